// Stand-in for fm.websync.BaseOutputArgs of the real-time media SDK (not served by any
// registry): the base of the arguments the client passes to success, failure, complete and
// receive callbacks.
package fm.websync;

import fm.NullableDate;

public abstract class BaseOutputArgs extends Extensible {
    private Client _client;
    private NullableDate _timestamp = new NullableDate();

    public Client getClient() {
        return _client;
    }

    public void setClient(Client value) {
        _client = value;
    }

    public NullableDate getTimestamp() {
        return _timestamp;
    }

    public void setTimestamp(NullableDate value) {
        _timestamp = value;
    }

}
