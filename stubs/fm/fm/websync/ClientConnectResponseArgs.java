// Stand-in for fm.websync.ClientConnectResponseArgs of the real-time media SDK (not served by
// any registry): arguments of the client-wide event raised when a connect response arrives.
package fm.websync;

public class ClientConnectResponseArgs extends BaseClientResponseEventArgs {
    private ConnectArgs _methodArgs;

    public ConnectArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(ConnectArgs value) {
        _methodArgs = value;
    }

}
