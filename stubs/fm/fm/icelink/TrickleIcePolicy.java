// Stand-in for fm.icelink.TrickleIcePolicy of the real-time media SDK (not served by any registry): whether candidates are exchanged as they are found (RFC 8838).
package fm.icelink;

public enum TrickleIcePolicy {
    FullTrickle,
    HalfTrickle,
    NotSupported
}
