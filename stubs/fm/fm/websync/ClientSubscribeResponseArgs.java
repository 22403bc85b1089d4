// Stand-in for fm.websync.ClientSubscribeResponseArgs of the real-time media SDK (not served by
// any registry): arguments of the client-wide event raised when a subscribe response arrives.
package fm.websync;

public class ClientSubscribeResponseArgs extends BaseClientResponseEventArgs {
    private SubscribeArgs _methodArgs;

    public SubscribeArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(SubscribeArgs value) {
        _methodArgs = value;
    }

}
