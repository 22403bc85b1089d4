// Stand-in for fm.websync.ClientUnsubscribeEndArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a unsubscribe call has finished.
package fm.websync;

public class ClientUnsubscribeEndArgs extends BaseClientEndEventArgs {
    private UnsubscribeArgs _methodArgs;

    public UnsubscribeArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(UnsubscribeArgs value) {
        _methodArgs = value;
    }

}
