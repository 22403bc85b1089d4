// Stand-in for fm.icelink.IntegerExtensions of the real-time media SDK.
package fm.icelink;

public class IntegerExtensions {
    public static String toString(Integer value) {
        return String.valueOf(value);
    }
}
