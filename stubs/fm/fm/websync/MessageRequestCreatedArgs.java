// Stand-in for fm.websync.MessageRequestCreatedArgs of the real-time media SDK (not served by
// any registry): raised when a batch of messages is about to be sent.
package fm.websync;

public class MessageRequestCreatedArgs {
    private Message[] _requests;
    private Object _sender;

    public Message[] getRequests() {
        return _requests;
    }

    public void setRequests(Message[] value) {
        _requests = value;
    }

    public Object getSender() {
        return _sender;
    }

    public void setSender(Object value) {
        _sender = value;
    }

}
