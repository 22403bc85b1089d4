// Stand-in for fm.websync.ClientUnbindEndArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a unbind call has finished.
package fm.websync;

public class ClientUnbindEndArgs extends BaseClientEndEventArgs {
    private UnbindArgs _methodArgs;

    public UnbindArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(UnbindArgs value) {
        _methodArgs = value;
    }

}
