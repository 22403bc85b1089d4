// Stand-in for fm.websync.BaseInputArgs of the real-time media SDK (not served by any registry):
// the base of the arguments given to client methods (connect, bind, subscribe, publish, ...).
package fm.websync;

import fm.NullableBoolean;
import fm.NullableInteger;

public abstract class BaseInputArgs extends Extensible {
    private String _requestUrl;
    private NullableInteger _requestTimeout = new NullableInteger();
    private NullableBoolean _synchronous = new NullableBoolean();
    private boolean _isRetry;

    public String getRequestUrl() {
        return _requestUrl;
    }

    public void setRequestUrl(String value) {
        _requestUrl = value;
    }

    public NullableInteger getRequestTimeout() {
        return _requestTimeout;
    }

    public void setRequestTimeout(NullableInteger value) {
        _requestTimeout = value;
    }

    public NullableBoolean getSynchronous() {
        return _synchronous;
    }

    public void setSynchronous(NullableBoolean value) {
        _synchronous = value;
    }

    public boolean getIsRetry() {
        return _isRetry;
    }

    public void setIsRetry(boolean value) {
        _isRetry = value;
    }

}
