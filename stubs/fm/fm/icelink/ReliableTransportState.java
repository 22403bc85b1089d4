// Stand-in for fm.icelink.ReliableTransportState of the real-time media SDK (not served by any registry): the lifecycle states of a reliable (data) transport.
package fm.icelink;

public enum ReliableTransportState {
    New,
    Opening,
    Connected,
    Closing,
    Closed,
    Failed
}
