// Stand-in for fm.websync.ClientServiceRequestArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised before a service request is sent.
package fm.websync;

public class ClientServiceRequestArgs extends BaseClientRequestEventArgs {
    private ServiceArgs _methodArgs;

    public ServiceArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(ServiceArgs value) {
        _methodArgs = value;
    }

}
