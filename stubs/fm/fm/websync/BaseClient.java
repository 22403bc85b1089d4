// Stand-in for fm.websync.BaseClient of the real-time media SDK (not served by any registry): the
// request URL, request timeout and concurrency settings the WebSync Client builds on.
package fm.websync;

import fm.Dynamic;
import fm.HttpRequestCreatedArgs;
import fm.HttpResponseReceivedArgs;

import java.util.HashMap;

public abstract class BaseClient extends Dynamic {
    private String requestUrl;
    private int requestTimeout = 15000;
    private ConcurrencyMode concurrencyMode = ConcurrencyMode.Low;
    private boolean disableBinary;

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String value) {
        requestUrl = value;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    /** Timeout of normal requests in milliseconds; 0 or less keeps the current value. */
    public void setRequestTimeout(int value) {
        if (value > 0) {
            requestTimeout = value;
        }
    }

    public ConcurrencyMode getConcurrencyMode() {
        return concurrencyMode;
    }

    public void setConcurrencyMode(ConcurrencyMode value) {
        concurrencyMode = value;
    }

    public boolean getDisableBinary() {
        return disableBinary;
    }

    public void setDisableBinary(boolean value) {
        disableBinary = value;
    }

    /** HTTP headers sent with every request of this client. */
    protected HashMap<String, String> createHeaders() {
        return new HashMap<String, String>();
    }

    /**
     * Offers an exception thrown by a user callback to the client's unhandled-exception handlers;
     * true when one took it. No such handler can be registered in this build, so none takes it.
     */
    public boolean raiseUnhandledException(Exception exception) {
        return false;
    }

    // Hooks raised around every message batch and HTTP request; this build registers no
    // request/response observers on the client, so nothing is forwarded.
    void internalOnRequestCreated(MessageRequestCreatedArgs e) {
    }

    void internalOnResponseReceived(MessageResponseReceivedArgs e) {
    }

    void internalOnHttpRequestCreated(HttpRequestCreatedArgs e) {
    }

    void internalOnHttpResponseReceived(HttpResponseReceivedArgs e) {
    }
}
