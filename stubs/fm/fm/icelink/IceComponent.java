// Stand-in for fm.icelink.IceComponent of the real-time media SDK (not served by any registry): the ICE components (RTP and RTCP).
package fm.icelink;

public enum IceComponent {
    Rtp,
    Rtcp
}
