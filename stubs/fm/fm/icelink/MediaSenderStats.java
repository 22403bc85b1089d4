// Stand-in for fm.icelink.MediaSenderStats of the real-time media SDK (not served by any registry):
// what the sending side of a media stream reports.
package fm.icelink;

public class MediaSenderStats {
    private long packetsSent;
    private long bytesSent;
    private int roundTripTime = -1;

    public long getPacketsSent() {
        return packetsSent;
    }

    public void setPacketsSent(long value) {
        packetsSent = value;
    }

    public long getBytesSent() {
        return bytesSent;
    }

    public void setBytesSent(long value) {
        bytesSent = value;
    }

    /** Milliseconds; -1 while unknown. */
    public int getRoundTripTime() {
        return roundTripTime;
    }

    public void setRoundTripTime(int value) {
        roundTripTime = value;
    }
}
