// Stand-in for fm.websync.ClientNotifyRequestArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised before a notify request is sent.
package fm.websync;

public class ClientNotifyRequestArgs extends BaseClientRequestEventArgs {
    private NotifyArgs _methodArgs;

    public NotifyArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(NotifyArgs value) {
        _methodArgs = value;
    }

}
