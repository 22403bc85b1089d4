// Stand-in for fm.icelink.SignallingState of the real-time media SDK (not served by any registry): the offer/answer signalling states.
package fm.icelink;

public enum SignallingState {
    New,
    Stable,
    HaveLocalOffer,
    HaveRemoteOffer,
    Closed
}
