// Stand-in for fm.icelink.ConnectionCollection of the real-time media SDK (not served by any
// registry): a thread-safe set of connections, with hooks subclasses run after an add or remove.
package fm.icelink;

import java.util.ArrayList;

public class ConnectionCollection {
    private final ArrayList<Connection> connections = new ArrayList<Connection>();

    public ConnectionCollection() {
    }

    public boolean add(Connection item) {
        synchronized (connections) {
            if (item == null || connections.contains(item)) {
                return false;
            }
            connections.add(item);
        }
        addSuccess(item);
        return true;
    }

    public boolean remove(Connection item) {
        synchronized (connections) {
            if (!connections.remove(item)) {
                return false;
            }
        }
        removeSuccess(item);
        return true;
    }

    public boolean contains(Connection item) {
        synchronized (connections) {
            return connections.contains(item);
        }
    }

    public int getCount() {
        synchronized (connections) {
            return connections.size();
        }
    }

    /** A snapshot of the connections. */
    public Connection[] getValues() {
        synchronized (connections) {
            return connections.toArray(new Connection[0]);
        }
    }

    protected void addSuccess(Connection item) {
    }

    protected void removeSuccess(Connection item) {
    }
}
