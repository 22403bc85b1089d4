// Stand-in for fm.icelink.DtlsTransportState of the real-time media SDK (not served by any registry): the lifecycle states of a DTLS transport.
package fm.icelink;

public enum DtlsTransportState {
    New,
    Connecting,
    Connected,
    Closed,
    Failed
}
