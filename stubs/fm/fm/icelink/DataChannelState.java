// Stand-in for fm.icelink.DataChannelState of the real-time media SDK (not served by any registry): the lifecycle states of a data channel.
package fm.icelink;

public enum DataChannelState {
    New,
    Connecting,
    Connected,
    Closing,
    Closed,
    Failed
}
