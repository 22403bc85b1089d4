// Stand-in for fm.icelink.MultiplexPolicy of the real-time media SDK (not served by any registry): whether RTP and RTCP share a transport (RFC 5761).
package fm.icelink;

public enum MultiplexPolicy {
    Negotiated,
    Required
}
