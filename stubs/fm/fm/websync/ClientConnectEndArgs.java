// Stand-in for fm.websync.ClientConnectEndArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a connect call has finished.
package fm.websync;

public class ClientConnectEndArgs extends BaseClientEndEventArgs {
    private ConnectArgs _methodArgs;

    public ConnectArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(ConnectArgs value) {
        _methodArgs = value;
    }

}
