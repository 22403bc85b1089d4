// Stand-in for fm.Delegate of the real-time media SDK: combines and removes multicast delegates
// (BaseDelegate); null stands for "no delegate", as in the SDK.
package fm;

import java.util.ArrayList;

public class Delegate {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends BaseDelegate> T combine(T a, T b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        ArrayList list = a.flatten();
        list.addAll(b.flatten());
        return (T) BaseDelegate.fromList(a, list);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends BaseDelegate> T remove(T source, T value) {
        if (source == null || value == null) {
            return source;
        }
        ArrayList list = source.flatten();
        ArrayList removed = value.flatten();
        // each delegate of value removes its last occurrence in source
        for (Object d : removed) {
            int index = list.lastIndexOf(d);
            if (index >= 0) {
                list.remove(index);
            }
        }
        return (T) BaseDelegate.fromList(source, list);
    }
}
