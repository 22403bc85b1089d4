// Stand-in for fm.websync.ClientUnsubscribeResponseArgs of the real-time media SDK (not served
// by any registry): arguments of the client-wide event raised when a unsubscribe response
// arrives.
package fm.websync;

public class ClientUnsubscribeResponseArgs extends BaseClientResponseEventArgs {
    private UnsubscribeArgs _methodArgs;

    public UnsubscribeArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(UnsubscribeArgs value) {
        _methodArgs = value;
    }

}
