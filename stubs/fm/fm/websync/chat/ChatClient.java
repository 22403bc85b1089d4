// Stand-in for fm.websync.chat.ChatClient of the real-time media SDK (not served by any
// registry): one client (connection) of a chat user, with the records bound to it.
package fm.websync.chat;

import fm.Guid;
import fm.websync.Record;
import java.util.HashMap;

public class ChatClient {
    private final Guid clientId;
    private final HashMap<String, Record> boundRecords;

    public ChatClient(Guid clientId, HashMap<String, Record> boundRecords) {
        this.clientId = clientId;
        this.boundRecords = boundRecords;
    }

    public Guid getClientId() {
        return clientId;
    }

    public HashMap<String, Record> getBoundRecords() {
        return boundRecords;
    }

}
