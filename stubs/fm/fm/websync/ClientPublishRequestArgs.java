// Stand-in for fm.websync.ClientPublishRequestArgs of the real-time media SDK (not served by any
// registry): arguments of the client-wide event raised before a publish request is sent.
package fm.websync;

public class ClientPublishRequestArgs extends BaseClientRequestEventArgs {
    private PublishArgs _methodArgs;

    public PublishArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(PublishArgs value) {
        _methodArgs = value;
    }

}
