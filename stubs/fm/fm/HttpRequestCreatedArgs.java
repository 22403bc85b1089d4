// Stand-in for fm.HttpRequestCreatedArgs of the real-time media SDK: raised when an HTTP request
// has been built, before it is sent.
package fm;

public class HttpRequestCreatedArgs {
    private final Object sender;
    private final HttpRequestArgs requestArgs;

    public HttpRequestCreatedArgs(Object sender, HttpRequestArgs requestArgs) {
        this.sender = sender;
        this.requestArgs = requestArgs;
    }

    public Object getSender() {
        return sender;
    }

    public HttpRequestArgs getRequestArgs() {
        return requestArgs;
    }
}
