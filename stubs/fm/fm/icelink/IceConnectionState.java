// Stand-in for fm.icelink.IceConnectionState of the real-time media SDK (not served by any registry): the ICE connection states of a Connection.
package fm.icelink;

public enum IceConnectionState {
    New,
    Checking,
    Connected,
    Disconnected,
    Failed,
    Closed
}
