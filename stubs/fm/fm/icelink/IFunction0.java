// Stand-in for fm.icelink.IFunction0 of the real-time media SDK (not served by any registry): a
// function without parameters.
package fm.icelink;

public interface IFunction0<R> {
    R invoke();
}
