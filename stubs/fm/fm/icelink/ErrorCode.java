// Stand-in for fm.icelink.ErrorCode of the real-time media SDK (not served by any registry): error codes of connection failures.
package fm.icelink;

public enum ErrorCode {
    ConnectionInternalError,
    ConnectionInvalidArchitecture,
    ConnectionNotEstablished,
    ConnectionTransportClosed,
    ConnectionTransportStartError,
    MediaTransportFailed,
    LicenseInvalid
}
