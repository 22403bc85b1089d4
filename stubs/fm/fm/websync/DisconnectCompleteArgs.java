// Stand-in for fm.websync.DisconnectCompleteArgs of the real-time media SDK (not served by any
// registry): arguments passed when a disconnect has finished.
package fm.websync;

public class DisconnectCompleteArgs extends BaseOutputArgs {
    private Exception _exception;

    public Exception getException() {
        return _exception;
    }

    public void setException(Exception value) {
        _exception = value;
    }

}
