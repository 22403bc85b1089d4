// Stand-in for fm.websync.Record of the real-time media SDK (not served by any registry): a
// key/value pair bound to a client (the value is raw JSON); private records are not shown to
// other clients.
package fm.websync;

public class Record {
    private String key;
    private String valueJson;
    private boolean isPrivate;

    public Record(String key) {
        this(key, null, false);
    }

    public Record(String key, String valueJson) {
        this(key, valueJson, false);
    }

    public Record(String key, String valueJson, boolean isPrivate) {
        this.key = key;
        this.valueJson = valueJson;
        this.isPrivate = isPrivate;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        key = value;
    }

    public String getValueJson() {
        return valueJson;
    }

    public void setValueJson(String value) {
        valueJson = value;
    }

    public boolean getPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean value) {
        isPrivate = value;
    }

    public Record duplicate() {
        return new Record(key, valueJson, isPrivate);
    }
}
