// Stand-in for fm.websync.ClientServiceResponseArgs of the real-time media SDK (not served by
// any registry): arguments of the client-wide event raised when a service response arrives.
package fm.websync;

public class ClientServiceResponseArgs extends BaseClientResponseEventArgs {
    private ServiceArgs _methodArgs;

    public ServiceArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(ServiceArgs value) {
        _methodArgs = value;
    }

}
