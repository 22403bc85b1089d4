// Stand-in for fm.icelink.RtpHeaderExtensionForm of the real-time media SDK (not served by any
// registry): one-byte or two-byte RTP header extension headers (RFC 8285).
package fm.icelink;

public enum RtpHeaderExtensionForm {
    OneByte,
    TwoByte
}
