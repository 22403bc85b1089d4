// Stand-in for fm.websync.UnbindFailureArgs of the real-time media SDK (not served by any
// registry): arguments of a failed unbind.
package fm.websync;

public class UnbindFailureArgs extends BaseFailureArgs {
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
