// Stand-in for fm.websync.DeferredRetryConnectState of the real-time media SDK (not served by
// any registry): state of a connect retry waiting for its back-off.
package fm.websync;

public class DeferredRetryConnectState {
    private ConnectArgs _connectArgs;
    private int _backoffTimeout;

    public ConnectArgs getConnectArgs() {
        return _connectArgs;
    }

    public void setConnectArgs(ConnectArgs value) {
        _connectArgs = value;
    }

    public int getBackoffTimeout() {
        return _backoffTimeout;
    }

    public void setBackoffTimeout(int value) {
        _backoffTimeout = value;
    }

}
