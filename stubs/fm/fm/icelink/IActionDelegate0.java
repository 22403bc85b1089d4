// Stand-in for fm.icelink.IActionDelegate0 of the real-time media SDK (not served by any
// registry): a callback with an id, so an equal callback can be found and removed again.
package fm.icelink;

public interface IActionDelegate0 extends IAction0 {
    String getId();
}
