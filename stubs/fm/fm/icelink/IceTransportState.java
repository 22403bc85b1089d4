// Stand-in for fm.icelink.IceTransportState of the real-time media SDK (not served by any registry): the lifecycle states of an ICE transport.
package fm.icelink;

public enum IceTransportState {
    New,
    Checking,
    Connected,
    Disconnected,
    Failed,
    Closed
}
