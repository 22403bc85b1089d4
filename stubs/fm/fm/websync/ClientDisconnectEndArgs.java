// Stand-in for fm.websync.ClientDisconnectEndArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a disconnect call has finished.
package fm.websync;

public class ClientDisconnectEndArgs extends BaseClientEndEventArgs {
    private DisconnectArgs _methodArgs;

    public DisconnectArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(DisconnectArgs value) {
        _methodArgs = value;
    }

}
