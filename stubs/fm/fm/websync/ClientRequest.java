// Stand-in for fm.websync.ClientRequest of the real-time media SDK (not served by any registry):
// one queued client request: its message and the callback for its response.
package fm.websync;

import fm.Dynamic;
import fm.SingleAction;

public class ClientRequest extends Dynamic {
    private Message _message;
    private SingleAction<ClientResponseArgs> _callback;

    public Message getMessage() {
        return _message;
    }

    public void setMessage(Message value) {
        _message = value;
    }

    public SingleAction<ClientResponseArgs> getCallback() {
        return _callback;
    }

    public void setCallback(SingleAction<ClientResponseArgs> value) {
        _callback = value;
    }

}
