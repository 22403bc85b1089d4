// Stand-in for fm.Global of the real-time media SDK: null-safe equality and checked casts.
package fm;

public class Global {
    public static boolean equals(Object a, Object b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /** The object as T, or null when it is not a T (the C# "as" operator). */
    public static <T> T tryCast(Object o, Class<T> type) {
        return type.isInstance(o) ? type.cast(o) : null;
    }
}
