// Stand-in for fm.websync.ConnectFailureArgs of the real-time media SDK (not served by any
// registry): arguments of a failed connect.
package fm.websync;

public class ConnectFailureArgs extends BaseFailureArgs {
    private boolean _isReconnect;

    public boolean getIsReconnect() {
        return _isReconnect;
    }

    public void setIsReconnect(boolean value) {
        _isReconnect = value;
    }

}
