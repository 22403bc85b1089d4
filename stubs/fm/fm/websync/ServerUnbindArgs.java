// Stand-in for fm.websync.ServerUnbindArgs of the real-time media SDK (not served by any
// registry): arguments passed when the server unbinds records from the client.
package fm.websync;

public class ServerUnbindArgs extends BaseSuccessArgs {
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
