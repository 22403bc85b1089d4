// Stand-in for fm.icelink.License of the real-time media SDK (not served by any registry). The
// licence check stays in force: a key can be set, but this stand-in validates no key, so
// checkKey refuses every one and nothing that requires a licence (a Connection) can be made.
package fm.icelink;

public class License {
    private static volatile String key;

    public static void setKey(String value) {
        key = value;
    }

    public static void checkKey() {
        if (key == null || key.length() == 0) {
            throw new RuntimeException(new Exception("No IceLink licence key has been set."));
        }
        throw new RuntimeException(new Exception("The IceLink licence key is not valid."));
    }
}
