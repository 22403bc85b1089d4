/*
 * Function delegate that returns the result of the first delegate from getDelegates only, or null
 * when there are none.
 */
package fm;

public class SingleFunction<T, R> extends BaseDelegate<SingleFunction<T, R>>
{
    public R invoke(T parameter)
    {
        // The return inside the loop means later delegates are never called.
        for (SingleFunction<T, R> d : getDelegates())
            return d.invoke(parameter);
        return null;
    }

    public SingleFunction<T, R> newInstance() { return new SingleFunction<T, R>(); }

    public SingleFunction<T, R> self() { return this; }
}
