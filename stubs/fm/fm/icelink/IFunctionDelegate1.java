// Stand-in for fm.icelink.IFunctionDelegate1 of the real-time media SDK (not served by any
// registry): a one-parameter function with an id.
package fm.icelink;

public interface IFunctionDelegate1<T, R> extends IFunction1<T, R> {
    String getId();
}
