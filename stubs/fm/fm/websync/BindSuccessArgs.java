// Stand-in for fm.websync.BindSuccessArgs of the real-time media SDK (not served by any
// registry): arguments of a successful bind.
package fm.websync;

public class BindSuccessArgs extends BaseSuccessArgs {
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
