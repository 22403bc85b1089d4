// Stand-in for fm.icelink.IcePolicy of the real-time media SDK (not served by any registry): whether ICE is used.
package fm.icelink;

public enum IcePolicy {
    Required,
    Negotiated,
    Disabled
}
