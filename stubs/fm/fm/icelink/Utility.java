// Stand-in for fm.icelink.Utility of the real-time media SDK (not served by any registry).
package fm.icelink;

import java.util.UUID;

public class Utility {
    /** A new random id (32 hex digits). */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
