// Stand-in for fm.websync.StreamFailureArgs of the real-time media SDK (not served by any
// registry): arguments passed when the stream to the server has failed.
package fm.websync;

public class StreamFailureArgs extends BaseFailureArgs {
    private ConnectArgs _connectArgs;

    public ConnectArgs getConnectArgs() {
        return _connectArgs;
    }

    public void setConnectArgs(ConnectArgs value) {
        _connectArgs = value;
    }

}
