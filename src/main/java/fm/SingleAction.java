/*
 * Multicast action that passes one argument to each delegate returned by getDelegates, in the
 * order they are returned.
 */
package fm;

public class SingleAction<T> extends BaseDelegate<SingleAction<T>>
{
    public void invoke(T parameter)
    {
        for (SingleAction<T> d : getDelegates())
            d.invoke(parameter);
    }

    public SingleAction<T> newInstance() { return new SingleAction<T>(); }

    public SingleAction<T> self() { return this; }
}
