// Stand-in for fm.BaseDelegate of the real-time media SDK (not served by any registry): the base of
// the SDK's multicast delegates (SingleAction, SingleFunction, DoubleAction, FunctionN). A delegate
// built by Delegate.combine holds the delegates it stands for; a plain one holds none.
package fm;

import java.util.ArrayList;

public abstract class BaseDelegate<T extends BaseDelegate<T>> {
    private ArrayList<T> delegates = new ArrayList<T>();

    public abstract T newInstance();

    public abstract T self();

    /** The delegates a combined delegate invokes, in the order they were combined. */
    public ArrayList<T> getDelegates() {
        return delegates;
    }

    ArrayList<T> flatten() {
        ArrayList<T> list = new ArrayList<T>();
        if (delegates.isEmpty()) {
            list.add(self());
        } else {
            list.addAll(delegates);
        }
        return list;
    }

    static <T extends BaseDelegate<T>> T fromList(T template, ArrayList<T> list) {
        if (list.isEmpty()) {
            return null;
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        T result = template.newInstance();
        result.getDelegates().addAll(list);
        return result;
    }
}
