// Stand-in for fm.websync.ClientSubscribeRequestArgs of the real-time media SDK (not served by
// any registry): arguments of the client-wide event raised before a subscribe request is sent.
package fm.websync;

public class ClientSubscribeRequestArgs extends BaseClientRequestEventArgs {
    private SubscribeArgs _methodArgs;

    public SubscribeArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(SubscribeArgs value) {
        _methodArgs = value;
    }

}
