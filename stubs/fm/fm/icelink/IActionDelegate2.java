// Stand-in for fm.icelink.IActionDelegate2 of the real-time media SDK (not served by any
// registry): a callback with an id, so an equal callback can be found and removed again.
package fm.icelink;

public interface IActionDelegate2<T1, T2> extends IAction2<T1, T2> {
    String getId();
}
