// Stand-in for fm.NullableBoolean of the real-time media SDK: a boolean that may be unset.
package fm;

public class NullableBoolean extends Nullable<Boolean> {
    public NullableBoolean() {
    }

    public NullableBoolean(Boolean value) {
        super(value);
    }

    public NullableBoolean(boolean value) {
        super(value);
    }

    public static NullableBoolean nullValue() {
        return new NullableBoolean((Boolean) null);
    }

    public boolean getValue() {
        return value;
    }

    public boolean getValueOrDefault() {
        return value != null && value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public String toString() {
        return String.valueOf(getValueOrDefault());
    }
}
