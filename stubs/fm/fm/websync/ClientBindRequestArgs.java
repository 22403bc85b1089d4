// Stand-in for fm.websync.ClientBindRequestArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised before a bind request is sent.
package fm.websync;

public class ClientBindRequestArgs extends BaseClientRequestEventArgs {
    private BindArgs _methodArgs;

    public BindArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(BindArgs value) {
        _methodArgs = value;
    }

}
