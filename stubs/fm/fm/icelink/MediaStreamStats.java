// Stand-in for fm.icelink.MediaStreamStats of the real-time media SDK (not served by any registry):
// the statistics of one audio or video stream (sender and receiver side).
package fm.icelink;

public class MediaStreamStats {
    private final StreamType type;
    private final String id;
    private final MediaSenderStats sender;
    private final MediaReceiverStats receiver;

    public MediaStreamStats(StreamType type, String id, MediaSenderStats sender, MediaReceiverStats receiver) {
        this.type = type;
        this.id = id;
        this.sender = sender;
        this.receiver = receiver;
    }

    public StreamType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public MediaSenderStats getSender() {
        return sender;
    }

    public MediaReceiverStats getReceiver() {
        return receiver;
    }
}
