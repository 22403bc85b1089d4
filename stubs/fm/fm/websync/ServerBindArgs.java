// Stand-in for fm.websync.ServerBindArgs of the real-time media SDK (not served by any
// registry): arguments passed when the server binds records to the client.
package fm.websync;

public class ServerBindArgs extends BaseSuccessArgs {
    Record[] __records;

    public String getKey() {
        return Extensible.sharedGetKey(__records);
    }

    public String[] getKeys() {
        return Extensible.sharedGetKeys(__records);
    }

    public Record getRecord() {
        return Extensible.sharedGetRecord(__records);
    }

    public Record[] getRecords() {
        return Extensible.sharedGetRecords(__records);
    }

}
