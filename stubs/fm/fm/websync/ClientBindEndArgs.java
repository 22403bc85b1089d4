// Stand-in for fm.websync.ClientBindEndArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a bind call has finished.
package fm.websync;

public class ClientBindEndArgs extends BaseClientEndEventArgs {
    private BindArgs _methodArgs;

    public BindArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(BindArgs value) {
        _methodArgs = value;
    }

}
