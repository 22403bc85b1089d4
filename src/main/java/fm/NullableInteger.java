/*
 * Optional int that tracks presence in a separate flag, so 0 can still be a real stored value.
 */
package fm;

public class NullableInteger
{
    boolean _hasValue;

    int _value;

    public NullableInteger() { }

    public NullableInteger(int value) {
        _hasValue = true;
        _value = value;
    }

    /**
     * A null boxed value leaves the flag false and the value 0.
     */
    public NullableInteger(Integer value) {
        if (value != null) {
            _hasValue = true;
            _value = (int)value;
        }
    }

    public static NullableInteger nullValue() {
        return new NullableInteger((Integer)null);
    }

    public boolean getHasValue() {
        return _hasValue;
    }

    public int getValue() {
        return _value;
    }

    public int getValueOrDefault() {
        if (_hasValue)
            return _value;
        return (int)0;
    }

    public boolean hasValue() {
        return getHasValue();
    }

    public void setValue(int value) {
        _value = value;
    }

    public String toString() {
        // An empty wrapper prints the default 0.
        return (new Integer(getValueOrDefault())).toString();
    }
}
