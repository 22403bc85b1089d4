// Stand-in for fm.websync.UnbindSuccessArgs of the real-time media SDK (not served by any
// registry): arguments of a successful unbind.
package fm.websync;

public class UnbindSuccessArgs extends BaseSuccessArgs {
    boolean __forced;
    Record[] __records;

    public boolean getForced() {
        return __forced;
    }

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
