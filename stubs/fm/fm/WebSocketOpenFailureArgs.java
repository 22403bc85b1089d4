// Stand-in for fm.WebSocketOpenFailureArgs of the real-time media SDK: a WebSocket could not open.
package fm;

public class WebSocketOpenFailureArgs {
    private final Exception exception;

    public WebSocketOpenFailureArgs(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
