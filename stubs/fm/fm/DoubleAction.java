// Stand-in for fm.DoubleAction of the real-time media SDK: a multicast action with two parameters.
package fm;

public class DoubleAction<T1, T2> extends BaseDelegate<DoubleAction<T1, T2>> {
    public void invoke(T1 p1, T2 p2) {
        for (DoubleAction<T1, T2> d : getDelegates()) {
            d.invoke(p1, p2);
        }
    }

    public DoubleAction<T1, T2> newInstance() {
        return new DoubleAction<T1, T2>();
    }

    public DoubleAction<T1, T2> self() {
        return this;
    }
}
