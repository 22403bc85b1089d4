/*
 * Nullable wrapper for Guid that keeps "no value" (null) apart from an explicitly empty Guid, and
 * falls back to Guid.empty when no value is held.
 */
package fm;

public class NullableGuid extends Nullable<Guid> {
    public NullableGuid() { }

    public NullableGuid(Guid value) {
        super(value);
    }

    /**
     * Wraps the Guid.empty instance, unlike nullValue, which wraps null.
     */
    public static NullableGuid emptyValue() {
        return new NullableGuid(Guid.empty);
    }

    public static NullableGuid nullValue() {
        return new NullableGuid(null);
    }

    public Guid getValue() {
        return this.value;
    }

    public Guid getValueOrDefault() {
        if (hasValue()) return this.value;
        return Guid.empty;
    }

    public void setValue(Guid value) {
        this.value = value;
    }

    public String toString() {
        // An empty wrapper is formatted as Guid.empty.
        return Guid.toString(getValueOrDefault());
    }
}
