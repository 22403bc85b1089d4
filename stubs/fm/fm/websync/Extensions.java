// Stand-in for fm.websync.Extensions of the real-time media SDK (not served by any registry): the
// "ext" object of a message or call: extension name to raw JSON value.
package fm.websync;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Extensions {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public int getCount() {
        return values.size();
    }

    public ArrayList<String> getNames() {
        return new ArrayList<String>(values.keySet());
    }

    public String getValueJson(String name) {
        return values.get(name);
    }

    public void setValueJson(String name, String valueJson) throws Exception {
        setValueJson(name, valueJson, true);
    }

    /** A null value removes the extension; with validate the value must be valid JSON. */
    public void setValueJson(String name, String valueJson, boolean validate) throws Exception {
        if (name == null || name.length() == 0) {
            throw new Exception("Extension name cannot be null or empty.");
        }
        if (valueJson == null || "null".equals(valueJson)) {
            values.remove(name);
            return;
        }
        if (validate && !fm.Serializer.isValidJson(valueJson)) {
            throw new Exception("The extension value is not valid JSON.");
        }
        values.put(name, valueJson);
    }
}
