// Stand-in for fm.websync.ClientUnsubscribeRequestArgs of the real-time media SDK (not served by
// any registry): arguments of the client-wide event raised before a unsubscribe request is sent.
package fm.websync;

public class ClientUnsubscribeRequestArgs extends BaseClientRequestEventArgs {
    private UnsubscribeArgs _methodArgs;

    public UnsubscribeArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(UnsubscribeArgs value) {
        _methodArgs = value;
    }

}
