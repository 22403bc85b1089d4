// Stand-in for fm.icelink.RtpHeaderExtensionType of the real-time media SDK (not served by any
// registry): the RTP header extensions the SDK knows.
package fm.icelink;

public enum RtpHeaderExtensionType {
    Unknown,
    SdesMid,
    SdesRtpStreamId,
    SdesRepairedRtpStreamId
}
