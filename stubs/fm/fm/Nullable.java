// Stand-in for fm.Nullable of the real-time media SDK: the base of the nullable value wrappers.
package fm;

public class Nullable<T> {
    protected T value;

    public Nullable() {
    }

    public Nullable(T value) {
        this.value = value;
    }

    public boolean hasValue() {
        return value != null;
    }

    public boolean getHasValue() {
        return hasValue();
    }
}
