// Stand-in for fm.icelink.IAction0 of the real-time media SDK (not served by any registry): a
// callback with 0 parameter(s).
package fm.icelink;

public interface IAction0 {
    void invoke();
}
