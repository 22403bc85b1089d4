/*
 * Optional long that tracks presence in a separate flag, so 0 can still be a real stored value.
 */
package fm;

public class NullableLong
{
    boolean _hasValue;

    long _value;

    public NullableLong() { }

    public NullableLong(long value) {
        _hasValue = true;
        _value = value;
    }

    /**
     * A null boxed value leaves the flag false and the value 0.
     */
    public NullableLong(Long value) {
        if (value != null) {
            _hasValue = true;
            _value = (long)value;
        }
    }

    public static NullableLong nullValue() {
        return new NullableLong((Long)null);
    }

    public boolean getHasValue() {
        return _hasValue;
    }

    public long getValue() {
        return _value;
    }

    public long getValueOrDefault() {
        if (_hasValue)
            return _value;
        return (long)0;
    }

    public boolean hasValue() {
        return getHasValue();
    }

    public void setValue(long value) {
        _value = value;
    }

    public String toString() {
        // An empty wrapper prints the default 0.
        return (new Long(getValueOrDefault())).toString();
    }
}
