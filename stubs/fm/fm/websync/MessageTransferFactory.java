// Stand-in for fm.websync.MessageTransferFactory of the real-time media SDK (not served by any
// registry): makes the transports the client sends its messages with.
package fm.websync;

public class MessageTransferFactory {
    public static MessageTransfer getHttpMessageTransfer() {
        return new HttpMessageTransfer();
    }

    public static WebSocketMessageTransfer getWebSocketMessageTransfer(String requestUrl) {
        return new WebSocketMessageTransfer(requestUrl);
    }
}
