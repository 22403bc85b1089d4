// Stand-in for fm.websync.BackoffArgs of the real-time media SDK (not served by any registry):
// arguments of the connect retry back-off callback.
package fm.websync;

public class BackoffArgs {
    private int _index;
    private int _lastTimeout;

    public int getIndex() {
        return _index;
    }

    public void setIndex(int value) {
        _index = value;
    }

    public int getLastTimeout() {
        return _lastTimeout;
    }

    public void setLastTimeout(int value) {
        _lastTimeout = value;
    }

}
