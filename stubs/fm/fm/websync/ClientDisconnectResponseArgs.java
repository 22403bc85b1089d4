// Stand-in for fm.websync.ClientDisconnectResponseArgs of the real-time media SDK (not served by
// any registry): arguments of the client-wide event raised when a disconnect response arrives.
package fm.websync;

public class ClientDisconnectResponseArgs extends BaseClientResponseEventArgs {
    private DisconnectArgs _methodArgs;

    public DisconnectArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(DisconnectArgs value) {
        _methodArgs = value;
    }

}
