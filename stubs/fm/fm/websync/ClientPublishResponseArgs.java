// Stand-in for fm.websync.ClientPublishResponseArgs of the real-time media SDK (not served by
// any registry): arguments of the client-wide event raised when a publish response arrives.
package fm.websync;

public class ClientPublishResponseArgs extends BaseClientResponseEventArgs {
    private PublishArgs _methodArgs;

    public PublishArgs getMethodArgs() {
        return _methodArgs;
    }

    public void setMethodArgs(PublishArgs value) {
        _methodArgs = value;
    }

}
