// Stand-in for fm.websync.BaseClientEventArgs of the real-time media SDK (not served by any
// registry): the base of the arguments of the client-wide (static) request, response and end
// events.
package fm.websync;

public abstract class BaseClientEventArgs {
    private Client _client;

    public Client getClient() {
        return _client;
    }

    public void setClient(Client value) {
        _client = value;
    }

}
