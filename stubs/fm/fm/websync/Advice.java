// Stand-in for fm.websync.Advice of the real-time media SDK (not served by any registry): the
// server's reconnect/interval advice, with optional per-transport advice.
package fm.websync;

public class Advice extends BaseAdvice {
    private BaseAdvice webSocket;
    private BaseAdvice longPolling;
    private BaseAdvice callbackPolling;

    public BaseAdvice getWebSocket() {
        return webSocket;
    }

    public void setWebSocket(BaseAdvice value) {
        webSocket = value;
    }

    public BaseAdvice getLongPolling() {
        return longPolling;
    }

    public void setLongPolling(BaseAdvice value) {
        longPolling = value;
    }

    public BaseAdvice getCallbackPolling() {
        return callbackPolling;
    }

    public void setCallbackPolling(BaseAdvice value) {
        callbackPolling = value;
    }
}
