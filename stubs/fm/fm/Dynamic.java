// Stand-in for fm.Dynamic of the real-time media SDK: an object that carries named dynamic values
// (used by the SDK to pass state along requests and callbacks).
package fm;

import java.util.HashMap;

public abstract class Dynamic extends Serializable {
    private HashMap<String, Object> dynamicProperties;

    public HashMap<String, Object> getDynamicProperties() {
        if (dynamicProperties == null) {
            dynamicProperties = new HashMap<String, Object>();
        }
        return dynamicProperties;
    }

    public void setDynamicProperties(HashMap<String, Object> value) {
        dynamicProperties = value;
    }

    public Object getDynamicValue(String key) {
        synchronized (this) {
            return getDynamicProperties().get(key);
        }
    }

    public void setDynamicValue(String key, Object value) {
        synchronized (this) {
            getDynamicProperties().put(key, value);
        }
    }

    public boolean unsetDynamicValue(String key) {
        synchronized (this) {
            return getDynamicProperties().remove(key) != null;
        }
    }
}
