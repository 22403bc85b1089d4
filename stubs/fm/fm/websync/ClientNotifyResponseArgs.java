// Stand-in for fm.websync.ClientNotifyResponseArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a notify response arrives.
package fm.websync;

public class ClientNotifyResponseArgs extends BaseClientResponseEventArgs {
    private NotifyArgs _methodArgs;

    public NotifyArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(NotifyArgs value) {
        _methodArgs = value;
    }

}
