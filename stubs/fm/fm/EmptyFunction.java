// Stand-in for fm.EmptyFunction of the real-time media SDK: a delegate with no parameters that
// returns a value (used as a factory by the JSON serializer).
package fm;

public class EmptyFunction<R> extends BaseDelegate<EmptyFunction<R>> {
    public R invoke() {
        for (EmptyFunction<R> d : getDelegates()) {
            return d.invoke();
        }
        return null;
    }

    public EmptyFunction<R> newInstance() {
        return new EmptyFunction<R>();
    }

    public EmptyFunction<R> self() {
        return this;
    }
}
