// Stand-in for the data stream statistics of the real-time media SDK (fm.icelink, not served by any
// registry).
package fm.icelink;

public class DataStreamStats {
    private final String id;
    private final long messagesSent;
    private final long messagesReceived;

    public DataStreamStats(String id, long messagesSent, long messagesReceived) {
        this.id = id;
        this.messagesSent = messagesSent;
        this.messagesReceived = messagesReceived;
    }

    public String getId() {
        return id;
    }

    public long getMessagesSent() {
        return messagesSent;
    }

    public long getMessagesReceived() {
        return messagesReceived;
    }
}
