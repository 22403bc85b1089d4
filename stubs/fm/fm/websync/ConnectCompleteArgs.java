// Stand-in for fm.websync.ConnectCompleteArgs of the real-time media SDK (not served by any
// registry): arguments passed when a connect has finished.
package fm.websync;

public class ConnectCompleteArgs extends BaseOutputArgs {
    private boolean _isReconnect;

    public boolean getIsReconnect() {
        return _isReconnect;
    }

    public void setIsReconnect(boolean value) {
        _isReconnect = value;
    }

}
