// Stand-in for fm.websync.BindFailureArgs of the real-time media SDK (not served by any
// registry): arguments of a failed bind.
package fm.websync;

public class BindFailureArgs extends BaseFailureArgs {
    Record[] __records;
    private boolean _isRebind;

    public boolean getIsRebind() {
        return _isRebind;
    }

    public void setIsRebind(boolean value) {
        _isRebind = value;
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
