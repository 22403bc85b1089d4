// Stand-in for fm.websync.ClientConnectRequestArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised before a connect request is sent.
package fm.websync;

public class ClientConnectRequestArgs extends BaseClientRequestEventArgs {
    private ConnectArgs _methodArgs;

    public ConnectArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(ConnectArgs value) {
        _methodArgs = value;
    }

}
