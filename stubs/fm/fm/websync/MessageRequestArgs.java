// Stand-in for fm.websync.MessageRequestArgs of the real-time media SDK (not served by any
// registry): a batch of messages for a MessageTransfer.
package fm.websync;

import fm.Dynamic;
import fm.HttpRequestCreatedArgs;
import fm.HttpResponseReceivedArgs;
import fm.SingleAction;
import java.util.HashMap;

public class MessageRequestArgs extends Dynamic {
    private final HashMap<String, String> headers;
    private Message[] _messages;
    private SingleAction<MessageRequestCreatedArgs> _onRequestCreated;
    private SingleAction<MessageResponseReceivedArgs> _onResponseReceived;
    private SingleAction<HttpRequestCreatedArgs> _onHttpRequestCreated;
    private SingleAction<HttpResponseReceivedArgs> _onHttpResponseReceived;
    private Object _sender;
    private int _timeout;
    private String _url;

    public MessageRequestArgs(HashMap<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    public Message[] getMessages() {
        return _messages;
    }

    public void setMessages(Message[] value) {
        _messages = value;
    }

    public SingleAction<MessageRequestCreatedArgs> getOnRequestCreated() {
        return _onRequestCreated;
    }

    public void setOnRequestCreated(SingleAction<MessageRequestCreatedArgs> value) {
        _onRequestCreated = value;
    }

    public SingleAction<MessageResponseReceivedArgs> getOnResponseReceived() {
        return _onResponseReceived;
    }

    public void setOnResponseReceived(SingleAction<MessageResponseReceivedArgs> value) {
        _onResponseReceived = value;
    }

    public SingleAction<HttpRequestCreatedArgs> getOnHttpRequestCreated() {
        return _onHttpRequestCreated;
    }

    public void setOnHttpRequestCreated(SingleAction<HttpRequestCreatedArgs> value) {
        _onHttpRequestCreated = value;
    }

    public SingleAction<HttpResponseReceivedArgs> getOnHttpResponseReceived() {
        return _onHttpResponseReceived;
    }

    public void setOnHttpResponseReceived(SingleAction<HttpResponseReceivedArgs> value) {
        _onHttpResponseReceived = value;
    }

    public Object getSender() {
        return _sender;
    }

    public void setSender(Object value) {
        _sender = value;
    }

    public int getTimeout() {
        return _timeout;
    }

    public void setTimeout(int value) {
        _timeout = value;
    }

    public String getUrl() {
        return _url;
    }

    public void setUrl(String value) {
        _url = value;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /** True when every message of the batch carries binary data, so the batch goes in binary form. */
    public boolean getIsBinary() {
        Message[] messages = getMessages();
        if (messages == null || messages.length == 0) {
            return false;
        }
        for (Message message : messages) {
            if (!message.getIsBinary()) {
                return false;
            }
        }
        return true;
    }

}
