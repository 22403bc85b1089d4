// Stand-in for fm.LongExtensions of the real-time media SDK.
package fm;

public class LongExtensions {
    public static String toString(Long value) {
        return String.valueOf(value);
    }
}
