// Stand-in for fm.icelink.JsonSerializer of the real-time media SDK (not served by any registry):
// JSON values (via Gson).
package fm.icelink;

import com.google.gson.JsonPrimitive;

public class JsonSerializer {
    public static String serializeString(String value) {
        return value == null ? "null" : new JsonPrimitive(value).toString();
    }
}
