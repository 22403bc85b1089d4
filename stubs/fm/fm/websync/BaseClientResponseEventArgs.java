// Stand-in for fm.websync.BaseClientResponseEventArgs of the real-time media SDK (not served by
// any registry): arguments of a client-wide response event.
package fm.websync;

public abstract class BaseClientResponseEventArgs extends BaseClientEventArgs {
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
