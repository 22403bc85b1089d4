// Stand-in for fm.HttpResponseReceivedArgs of the real-time media SDK: raised when an HTTP response
// has arrived.
package fm;

public class HttpResponseReceivedArgs {
    private final Object sender;
    private final HttpResponseArgs responseArgs;

    public HttpResponseReceivedArgs(Object sender, HttpResponseArgs responseArgs) {
        this.sender = sender;
        this.responseArgs = responseArgs;
    }

    public Object getSender() {
        return sender;
    }

    public HttpResponseArgs getResponseArgs() {
        return responseArgs;
    }
}
