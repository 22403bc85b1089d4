// Stand-in for fm.websync.ConnectSuccessArgs of the real-time media SDK (not served by any
// registry): arguments of a successful connect.
package fm.websync;

public class ConnectSuccessArgs extends BaseSuccessArgs {
    private ConnectionType _connectionType;
    private boolean _isReconnect;

    public ConnectionType getConnectionType() {
        return _connectionType;
    }

    public void setConnectionType(ConnectionType value) {
        _connectionType = value;
    }

    public boolean getIsReconnect() {
        return _isReconnect;
    }

    public void setIsReconnect(boolean value) {
        _isReconnect = value;
    }

}
