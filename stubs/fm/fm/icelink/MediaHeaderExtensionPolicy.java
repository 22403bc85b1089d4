// Stand-in for fm.icelink.MediaHeaderExtensionPolicy of the real-time media SDK (not served by any registry): whether an RTP header extension is used.
package fm.icelink;

public enum MediaHeaderExtensionPolicy {
    Negotiated,
    Disabled
}
