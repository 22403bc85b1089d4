// Stand-in for fm.websync.MessageResponseReceivedArgs of the real-time media SDK (not served by
// any registry): raised when a batch of response messages has arrived.
package fm.websync;

public class MessageResponseReceivedArgs {
    private Message[] _responses;
    private Object _sender;

    public Message[] getResponses() {
        return _responses;
    }

    public void setResponses(Message[] value) {
        _responses = value;
    }

    public Object getSender() {
        return _sender;
    }

    public void setSender(Object value) {
        _sender = value;
    }

}
