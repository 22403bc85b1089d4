// Stand-in for fm.icelink.ConnectionStats of the real-time media SDK (not served by any registry):
// a snapshot of a connection's statistics (per media stream, and the data stream).
package fm.icelink;

import java.util.Date;

public class ConnectionStats {
    private String id;
    private String externalId;
    private ConnectionState state;
    private Date timestamp;
    private MediaStreamStats[] mediaStreams = new MediaStreamStats[0];
    private DataStreamStats dataStream;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        id = value;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String value) {
        externalId = value;
    }

    public ConnectionState getState() {
        return state;
    }

    public void setState(ConnectionState value) {
        state = value;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date value) {
        timestamp = value;
    }

    public MediaStreamStats[] getMediaStreams() {
        return mediaStreams;
    }

    public void setMediaStreams(MediaStreamStats[] value) {
        mediaStreams = value;
    }

    public DataStreamStats getDataStream() {
        return dataStream;
    }

    public void setDataStream(DataStreamStats value) {
        dataStream = value;
    }

    private MediaStreamStats streamOfType(StreamType type) {
        for (MediaStreamStats s : mediaStreams) {
            if (s.getType() == type) {
                return s;
            }
        }
        return null;
    }

    /** The first audio stream's statistics, or null. */
    public MediaStreamStats getAudioStream() {
        return streamOfType(StreamType.Audio);
    }

    /** The first video stream's statistics, or null. */
    public MediaStreamStats getVideoStream() {
        return streamOfType(StreamType.Video);
    }
}
