// Stand-in for fm.websync.ClientSendState of the real-time media SDK (not served by any
// registry): the requests of one batch sent to the server, keyed by message id.
package fm.websync;

import java.util.HashMap;

public class ClientSendState {
    private ClientRequest[] _requests;
    private HashMap<String, ClientRequest> _requestMapping;
    private boolean _isStream;

    public ClientRequest[] getRequests() {
        return _requests;
    }

    public void setRequests(ClientRequest[] value) {
        _requests = value;
    }

    public HashMap<String, ClientRequest> getRequestMapping() {
        return _requestMapping;
    }

    public void setRequestMapping(HashMap<String, ClientRequest> value) {
        _requestMapping = value;
    }

    public boolean getIsStream() {
        return _isStream;
    }

    public void setIsStream(boolean value) {
        _isStream = value;
    }

}
