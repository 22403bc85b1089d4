// Stand-in for fm.Holder of the real-time media SDK: an out-parameter box.
package fm;

public class Holder<T> {
    private T value;

    public Holder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
