// Stand-in for fm.icelink.DtlsProtocolVersion of the real-time media SDK (not served by any registry): DTLS protocol versions.
package fm.icelink;

public enum DtlsProtocolVersion {
    Dtls10,
    Dtls12
}
