// Stand-in for fm.icelink.SessionDescriptionType of the real-time media SDK (not served by any registry): offer or answer.
package fm.icelink;

public enum SessionDescriptionType {
    Offer,
    Answer
}
