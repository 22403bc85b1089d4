// Stand-in for fm.websync.ClientBindResponseArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a bind response arrives.
package fm.websync;

public class ClientBindResponseArgs extends BaseClientResponseEventArgs {
    private BindArgs _methodArgs;

    public BindArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(BindArgs value) {
        _methodArgs = value;
    }

}
