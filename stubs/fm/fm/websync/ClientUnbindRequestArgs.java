// Stand-in for fm.websync.ClientUnbindRequestArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised before a unbind request is sent.
package fm.websync;

public class ClientUnbindRequestArgs extends BaseClientRequestEventArgs {
    private UnbindArgs _methodArgs;

    public UnbindArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(UnbindArgs value) {
        _methodArgs = value;
    }

}
