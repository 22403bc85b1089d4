// Stand-in for fm.WebSocketStreamFailureArgs of the real-time media SDK: an open WebSocket failed.
package fm;

public class WebSocketStreamFailureArgs {
    private final Exception exception;

    public WebSocketStreamFailureArgs(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
