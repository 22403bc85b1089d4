/*
 * Optional double that tracks presence in a separate flag, so 0.0 can still be a real stored
 * value.
 */
package fm;

public class NullableDouble
{
    boolean _hasValue;

    double _value;

    public NullableDouble() { }

    public NullableDouble(double value) {
        _hasValue = true;
        _value = value;
    }

    /**
     * A null boxed value leaves the flag false and the value 0.0.
     */
    public NullableDouble(Double value) {
        if (value != null) {
            _hasValue = true;
            _value = value;
        }
    }

    public static NullableDouble nullValue() {
        return new NullableDouble((Double)null);
    }

    public boolean getHasValue() {
        return _hasValue;
    }

    public double getValue() {
        return _value;
    }

    public double getValueOrDefault() {
        if (_hasValue)
            return _value;
        return (double)0;
    }

    public boolean hasValue() {
        return getHasValue();
    }

    public void setValue(double value) {
        _value = value;
    }

    public String toString() {
        // An empty wrapper prints the default 0.0.
        return (new Double(getValueOrDefault())).toString();
    }
}
