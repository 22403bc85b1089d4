// Stand-in for fm.icelink.StreamState of the real-time media SDK (not served by any registry): the lifecycle states of a stream.
package fm.icelink;

public enum StreamState {
    New,
    Connecting,
    Connected,
    Closing,
    Closed,
    Failed
}
