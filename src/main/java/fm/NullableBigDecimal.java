/*
 * Nullable wrapper for BigDecimal whose fallback, when no value is held, is a zero BigDecimal.
 */
package fm;

import java.math.BigDecimal;

public class NullableBigDecimal extends Nullable<BigDecimal> {
    public NullableBigDecimal() { }

    public NullableBigDecimal(BigDecimal value) { super(value); }

    public static NullableBigDecimal nullValue() {
        return new NullableBigDecimal(null);
    }

    public BigDecimal getValue() {
        return this.value;
    }

    public BigDecimal getValueOrDefault() {
        if (hasValue()) return this.value;
        // A new zero instance on each call, so toString of an empty wrapper prints 0.
        return new BigDecimal(0);
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public String toString() {
        return getValueOrDefault().toString();
    }
}
