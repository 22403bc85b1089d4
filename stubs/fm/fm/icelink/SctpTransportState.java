// Stand-in for fm.icelink.SctpTransportState of the real-time media SDK (not served by any registry): the lifecycle states of an SCTP transport.
package fm.icelink;

public enum SctpTransportState {
    New,
    Connecting,
    Connected,
    Failing,
    Failed,
    Closing,
    Closed
}
