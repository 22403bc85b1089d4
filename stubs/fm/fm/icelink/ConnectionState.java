// Stand-in for fm.icelink.ConnectionState of the real-time media SDK (not served by any registry): the lifecycle states of a Connection.
package fm.icelink;

public enum ConnectionState {
    New,
    Initializing,
    Connecting,
    Connected,
    Failing,
    Failed,
    Closing,
    Closed
}
