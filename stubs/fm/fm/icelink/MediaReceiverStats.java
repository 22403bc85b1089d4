// Stand-in for fm.icelink.MediaReceiverStats of the real-time media SDK (not served by any
// registry): what the receiving side of a media stream reports.
package fm.icelink;

public class MediaReceiverStats {
    private long packetsReceived;
    private long packetsLost;
    private long bytesReceived;

    public long getPacketsReceived() {
        return packetsReceived;
    }

    public void setPacketsReceived(long value) {
        packetsReceived = value;
    }

    public long getPacketsLost() {
        return packetsLost;
    }

    public void setPacketsLost(long value) {
        packetsLost = value;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public void setBytesReceived(long value) {
        bytesReceived = value;
    }
}
