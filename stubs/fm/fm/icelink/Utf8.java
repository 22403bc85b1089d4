// Stand-in for fm.icelink.Utf8 of the real-time media SDK (not served by any registry).
package fm.icelink;

import java.nio.charset.StandardCharsets;

public class Utf8 {
    public static byte[] encode(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    public static String decode(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
