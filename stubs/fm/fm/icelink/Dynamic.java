// Stand-in for the dynamic-value base of the media engine classes of the real-time media SDK
// (fm.icelink, not served by any registry): named values callers attach to an object.
package fm.icelink;

import java.util.HashMap;

public abstract class Dynamic {
    private final HashMap<String, Object> dynamicProperties = new HashMap<String, Object>();

    public Object getDynamicValue(String key) {
        synchronized (dynamicProperties) {
            return dynamicProperties.get(key);
        }
    }

    public void setDynamicValue(String key, Object value) {
        synchronized (dynamicProperties) {
            dynamicProperties.put(key, value);
        }
    }

    public boolean unsetDynamicValue(String key) {
        synchronized (dynamicProperties) {
            return dynamicProperties.remove(key) != null;
        }
    }
}
