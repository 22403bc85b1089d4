// Stand-in for fm.icelink.Holder of the real-time media SDK: the box of fm.Holder.
package fm.icelink;

public class Holder<T> extends fm.Holder<T> {
    public Holder(T value) {
        super(value);
    }
}
