// Stand-in for fm.websync.DeferredStreamState of the real-time media SDK (not served by any
// registry): state of a stream request waiting for the advised interval.
package fm.websync;

public class DeferredStreamState {
    private ConnectArgs _connectArgs;
    private boolean _receivedMessages;

    public ConnectArgs getConnectArgs() {
        return _connectArgs;
    }

    public void setConnectArgs(ConnectArgs value) {
        _connectArgs = value;
    }

    public boolean getReceivedMessages() {
        return _receivedMessages;
    }

    public void setReceivedMessages(boolean value) {
        _receivedMessages = value;
    }

}
