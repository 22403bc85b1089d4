// Stand-in for fm.websync.ClientNotifyEndArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a notify call has finished.
package fm.websync;

public class ClientNotifyEndArgs extends BaseClientEndEventArgs {
    private NotifyArgs _methodArgs;

    public NotifyArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(NotifyArgs value) {
        _methodArgs = value;
    }

}
