// Stand-in for fm.icelink.TransportType of the real-time media SDK (not served by any registry): the transports a connection is built from (for error reports).
package fm.icelink;

public enum TransportType {
    Unset,
    Gatherer,
    IceTransport,
    DtlsTransport,
    SrtpTransport,
    MediaTransport,
    SctpTransport,
    ReliableDataTransport
}
