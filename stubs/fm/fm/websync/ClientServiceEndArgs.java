// Stand-in for fm.websync.ClientServiceEndArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a service call has finished.
package fm.websync;

public class ClientServiceEndArgs extends BaseClientEndEventArgs {
    private ServiceArgs _methodArgs;

    public ServiceArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(ServiceArgs value) {
        _methodArgs = value;
    }

}
