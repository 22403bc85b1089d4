// Stand-in for fm.icelink.StreamDirection of the real-time media SDK (not served by any registry): the direction a stream sends and receives in.
package fm.icelink;

public enum StreamDirection {
    SendReceive,
    SendOnly,
    ReceiveOnly,
    Inactive
}
