// Stand-in for fm.icelink.DtlsRole of the real-time media SDK (not served by any registry): the DTLS role of an endpoint (RFC 5763 setup).
package fm.icelink;

public enum DtlsRole {
    Auto,
    Client,
    Server
}
