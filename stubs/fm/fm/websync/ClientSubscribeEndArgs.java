// Stand-in for fm.websync.ClientSubscribeEndArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a subscribe call has finished.
package fm.websync;

public class ClientSubscribeEndArgs extends BaseClientEndEventArgs {
    private SubscribeArgs _methodArgs;

    public SubscribeArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(SubscribeArgs value) {
        _methodArgs = value;
    }

}
