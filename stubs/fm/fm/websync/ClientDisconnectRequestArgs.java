// Stand-in for fm.websync.ClientDisconnectRequestArgs of the real-time media SDK (not served by
// any registry): arguments of the client-wide event raised before a disconnect request is sent.
package fm.websync;

public class ClientDisconnectRequestArgs extends BaseClientRequestEventArgs {
    private DisconnectArgs _methodArgs;

    public DisconnectArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(DisconnectArgs value) {
        _methodArgs = value;
    }

}
