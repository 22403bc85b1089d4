// Stand-in for fm.icelink.LongExtensions of the real-time media SDK.
package fm.icelink;

public class LongExtensions {
    public static String toString(Long value) {
        return String.valueOf(value);
    }
}
