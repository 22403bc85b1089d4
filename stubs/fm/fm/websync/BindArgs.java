// Stand-in for fm.websync.BindArgs of the real-time media SDK (not served by any registry):
// arguments of Client.bind: the records to bind to the client.
package fm.websync;

import fm.NullableBoolean;
import fm.SingleAction;

public class BindArgs extends BaseInputArgs {
    Record[] __records;
    private SingleAction<BindCompleteArgs> _onComplete;
    private SingleAction<BindFailureArgs> _onFailure;
    private SingleAction<BindSuccessArgs> _onSuccess;
    private NullableBoolean _autoRebind = new NullableBoolean();
    private boolean _isRebind;

    public BindArgs(Record record) throws Exception {
        setRecord(record);
    }

    public BindArgs(Record[] records) throws Exception {
        setRecords(records);
    }

    public BindArgs(String key, String valueJson) throws Exception {
        this(new Record(key, valueJson));
    }

    public BindArgs(String key, String valueJson, boolean isPrivate) throws Exception {
        this(new Record(key, valueJson, isPrivate));
    }

    public SingleAction<BindCompleteArgs> getOnComplete() {
        return _onComplete;
    }

    public void setOnComplete(SingleAction<BindCompleteArgs> value) {
        _onComplete = value;
    }

    public SingleAction<BindFailureArgs> getOnFailure() {
        return _onFailure;
    }

    public void setOnFailure(SingleAction<BindFailureArgs> value) {
        _onFailure = value;
    }

    public SingleAction<BindSuccessArgs> getOnSuccess() {
        return _onSuccess;
    }

    public void setOnSuccess(SingleAction<BindSuccessArgs> value) {
        _onSuccess = value;
    }

    public NullableBoolean getAutoRebind() {
        return _autoRebind;
    }

    public void setAutoRebind(NullableBoolean value) {
        _autoRebind = value;
    }

    boolean getIsRebind() {
        return _isRebind;
    }

    void setIsRebind(boolean value) {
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

    public void setKey(String value) throws Exception {
        __records = Extensible.sharedSetKey(value);
    }

    public void setKeys(String[] value) throws Exception {
        __records = Extensible.sharedSetKeys(value);
    }

    public void setRecord(Record value) throws Exception {
        __records = Extensible.sharedSetRecord(value);
    }

    public void setRecords(Record[] value) throws Exception {
        __records = Extensible.sharedSetRecords(value);
    }

}
