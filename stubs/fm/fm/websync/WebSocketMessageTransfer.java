// Stand-in for fm.websync.WebSocketMessageTransfer of the real-time media SDK (not served by any
// registry). This build carries no WebSocket transport: open() reports an open failure, so the
// client goes on with HTTP long polling (the only connection type the local WebSync stand-in
// server offers).
package fm.websync;

import fm.HttpRequestCreatedArgs;
import fm.HttpResponseReceivedArgs;
import fm.SingleAction;
import fm.WebSocketOpenFailureArgs;
import fm.WebSocketOpenSuccessArgs;
import fm.WebSocketStreamFailureArgs;

import java.util.HashMap;

public class WebSocketMessageTransfer extends MessageTransfer {
    private final String requestUrl;
    /**
     * The timeouts, the sender and every callback except onOpenFailure are only stored and never
     * read here, while the SDK class uses them to run its WebSocket.
     */
    private int handshakeTimeout;
    private int streamTimeout;
    private Object sender;
    private SingleAction<HttpRequestCreatedArgs> onRequestCreated;
    private SingleAction<HttpResponseReceivedArgs> onResponseReceived;
    private SingleAction<WebSocketOpenSuccessArgs> onOpenSuccess;
    private SingleAction<WebSocketOpenFailureArgs> onOpenFailure;
    private SingleAction<WebSocketStreamFailureArgs> onStreamFailure;

    public WebSocketMessageTransfer(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setHandshakeTimeout(int value) {
        handshakeTimeout = value;
    }

    public void setStreamTimeout(int value) {
        streamTimeout = value;
    }

    public void setSender(Object value) {
        sender = value;
    }

    public void setOnRequestCreated(SingleAction<HttpRequestCreatedArgs> value) {
        onRequestCreated = value;
    }

    public void setOnResponseReceived(SingleAction<HttpResponseReceivedArgs> value) {
        onResponseReceived = value;
    }

    public void setOnOpenSuccess(SingleAction<WebSocketOpenSuccessArgs> value) {
        onOpenSuccess = value;
    }

    public void setOnOpenFailure(SingleAction<WebSocketOpenFailureArgs> value) {
        onOpenFailure = value;
    }

    public void setOnStreamFailure(SingleAction<WebSocketStreamFailureArgs> value) {
        onStreamFailure = value;
    }

    /**
     * If no open failure handler is set, this does nothing, unlike the SDK class, which tries to
     * connect.
     */
    public void open(HashMap<String, String> headers) {
        if (onOpenFailure != null) {
            onOpenFailure.invoke(new WebSocketOpenFailureArgs(new Exception("No WebSocket transport for " + requestUrl + ".")));
        }
    }

    public MessageResponseArgs sendMessages(MessageRequestArgs args) {
        MessageResponseArgs response = new MessageResponseArgs(args);
        response.setException(new Exception("The WebSocket is not open."));
        return response;
    }

    public void sendMessagesAsync(MessageRequestArgs args, SingleAction<MessageResponseArgs> callback) {
        callback.invoke(sendMessages(args));
    }

    public void shutdown() {
    }
}
