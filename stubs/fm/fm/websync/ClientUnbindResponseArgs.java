// Stand-in for fm.websync.ClientUnbindResponseArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a unbind response arrives.
package fm.websync;

public class ClientUnbindResponseArgs extends BaseClientResponseEventArgs {
    private UnbindArgs _methodArgs;

    public UnbindArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(UnbindArgs value) {
        _methodArgs = value;
    }

}
