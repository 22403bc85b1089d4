// Stand-in for fm.icelink.Promise of the real-time media SDK (not served by any registry).
package fm.icelink;

public class Promise<T> extends PromiseBase<T> {
    public Promise() {
    }
}
