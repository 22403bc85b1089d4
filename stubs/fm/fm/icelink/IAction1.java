// Stand-in for fm.icelink.IAction1 of the real-time media SDK (not served by any registry): a
// callback with 1 parameter(s).
package fm.icelink;

public interface IAction1<T> {
    void invoke(T p);
}
