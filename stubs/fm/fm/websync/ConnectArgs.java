// Stand-in for fm.websync.ConnectArgs of the real-time media SDK (not served by any registry):
// arguments of Client.connect.
package fm.websync;

import fm.NullableGuid;
import fm.SingleAction;

public class ConnectArgs extends BaseInputArgs {
    private SingleAction<ConnectCompleteArgs> _onComplete;
    private SingleAction<ConnectFailureArgs> _onFailure;
    private SingleAction<ConnectSuccessArgs> _onSuccess;
    private SingleAction<StreamFailureArgs> _onStreamFailure;
    private SingleAction<StateRestoredArgs> _onStateRestored;
    private RetryBackoffCallback _retryBackoff;
    private ConnectRetryMode _retryMode = ConnectRetryMode.Intelligent;
    private boolean _isReconnect;
    private NullableGuid _lastClientId = new NullableGuid();
    private NullableGuid _lastSessionId = new NullableGuid();

    public SingleAction<ConnectCompleteArgs> getOnComplete() {
        return _onComplete;
    }

    public void setOnComplete(SingleAction<ConnectCompleteArgs> value) {
        _onComplete = value;
    }

    public SingleAction<ConnectFailureArgs> getOnFailure() {
        return _onFailure;
    }

    public void setOnFailure(SingleAction<ConnectFailureArgs> value) {
        _onFailure = value;
    }

    public SingleAction<ConnectSuccessArgs> getOnSuccess() {
        return _onSuccess;
    }

    public void setOnSuccess(SingleAction<ConnectSuccessArgs> value) {
        _onSuccess = value;
    }

    public SingleAction<StreamFailureArgs> getOnStreamFailure() {
        return _onStreamFailure;
    }

    public void setOnStreamFailure(SingleAction<StreamFailureArgs> value) {
        _onStreamFailure = value;
    }

    public SingleAction<StateRestoredArgs> getOnStateRestored() {
        return _onStateRestored;
    }

    public void setOnStateRestored(SingleAction<StateRestoredArgs> value) {
        _onStateRestored = value;
    }

    public RetryBackoffCallback getRetryBackoff() {
        return _retryBackoff;
    }

    public void setRetryBackoff(RetryBackoffCallback value) {
        _retryBackoff = value;
    }

    public ConnectRetryMode getRetryMode() {
        return _retryMode;
    }

    public void setRetryMode(ConnectRetryMode value) {
        _retryMode = value;
    }

    public boolean getIsReconnect() {
        return _isReconnect;
    }

    public void setIsReconnect(boolean value) {
        _isReconnect = value;
    }

    public NullableGuid getLastClientId() {
        return _lastClientId;
    }

    public void setLastClientId(NullableGuid value) {
        _lastClientId = value;
    }

    public NullableGuid getLastSessionId() {
        return _lastSessionId;
    }

    public void setLastSessionId(NullableGuid value) {
        _lastSessionId = value;
    }

}
