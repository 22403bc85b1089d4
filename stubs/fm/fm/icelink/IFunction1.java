// Stand-in for fm.icelink.IFunction1 of the real-time media SDK (not served by any registry): a
// function with one parameter.
package fm.icelink;

public interface IFunction1<T, R> {
    R invoke(T p);
}
