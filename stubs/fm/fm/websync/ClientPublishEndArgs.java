// Stand-in for fm.websync.ClientPublishEndArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised when a publish call has finished.
package fm.websync;

public class ClientPublishEndArgs extends BaseClientEndEventArgs {
    private PublishArgs _methodArgs;

    public PublishArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(PublishArgs value) {
        _methodArgs = value;
    }

}
