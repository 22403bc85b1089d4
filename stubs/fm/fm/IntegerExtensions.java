// Stand-in for fm.IntegerExtensions of the real-time media SDK.
package fm;

public class IntegerExtensions {
    public static String toString(Integer value) {
        return String.valueOf(value);
    }
}
