// Stand-in for fm.ArrayExtensions of the real-time media SDK (.NET-style array helpers).
package fm;

public class ArrayExtensions {
    public static int getLength(Object[] array) {
        return array.length;
    }

    public static int getLength(byte[] array) {
        return array.length;
    }
}
