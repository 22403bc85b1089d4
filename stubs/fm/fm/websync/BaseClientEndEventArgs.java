// Stand-in for fm.websync.BaseClientEndEventArgs of the real-time media SDK (not served by any
// registry): arguments of a client-wide end event (a call finished).
package fm.websync;

public abstract class BaseClientEndEventArgs extends BaseClientEventArgs {
    private Exception _exception;
    private Message _response;

    public Exception getException() {
        return _exception;
    }

    public void setException(Exception value) {
        _exception = value;
    }

    public Message getResponse() {
        return _response;
    }

    public void setResponse(Message value) {
        _response = value;
    }

}
