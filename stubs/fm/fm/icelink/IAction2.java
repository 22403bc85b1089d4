// Stand-in for fm.icelink.IAction2 of the real-time media SDK (not served by any registry): a
// callback with 2 parameter(s).
package fm.icelink;

public interface IAction2<T1, T2> {
    void invoke(T1 p1, T2 p2);
}
