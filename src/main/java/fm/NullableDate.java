/*
 * Nullable wrapper for Date whose fallback, when no value is held, is the current time.
 */
package fm;

import java.util.Date;

public class NullableDate extends Nullable<Date> {
    public NullableDate() { }

    public NullableDate(Date value) { super(value); }

    public static NullableDate nullValue() {
        return new NullableDate(null);
    }

    public Date getValue() {
        return this.value;
    }

    public Date getValueOrDefault() {
        if (hasValue()) return this.value;
        // A fresh Date, so each call on an empty wrapper returns the time of that call.
        return new Date();
    }

    public void setValue(Date value) {
        this.value = value;
    }
}
