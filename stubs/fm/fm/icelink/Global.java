// Stand-in for fm.icelink.Global of the real-time media SDK (not served by any registry):
// null-safe equality, checked casts, and lookup of id-carrying delegates in event lists.
package fm.icelink;

import java.util.List;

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

    /** The handler in the list that is a delegate with the given id, or null. */
    public static IAction0 findIActionDelegate0WithId(List<IAction0> list, String id) {
        for (IAction0 action : list) {
            if (action instanceof IActionDelegate0 && Global.equals(((IActionDelegate0) action).getId(), id)) {
                return action;
            }
        }
        return null;
    }

    public static <T> IAction1<T> findIActionDelegate1WithId(List<IAction1<T>> list, String id) {
        for (IAction1<T> action : list) {
            if (action instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<T>) action).getId(), id)) {
                return action;
            }
        }
        return null;
    }

    public static <T1, T2> IAction2<T1, T2> findIActionDelegate2WithId(List<IAction2<T1, T2>> list, String id) {
        for (IAction2<T1, T2> action : list) {
            if (action instanceof IActionDelegate2 && Global.equals(((IActionDelegate2<T1, T2>) action).getId(), id)) {
                return action;
            }
        }
        return null;
    }
}
