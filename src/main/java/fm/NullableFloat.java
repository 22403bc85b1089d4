/*
 * Optional float that tracks presence in a separate flag, so 0.0f can still be a real stored
 * value.
 */
package fm;

public class NullableFloat
{
    boolean _hasValue;

    float _value;

    public NullableFloat() { }

    public NullableFloat(float value) {
        _hasValue = true;
        _value = value;
    }

    /**
     * A null boxed value leaves the flag false and the value 0.0f.
     */
    public NullableFloat(Float value) {
        if (value != null) {
            _hasValue = true;
            _value = value;
        }
    }

    public static NullableFloat nullValue() {
        return new NullableFloat((Float)null);
    }

    public boolean getHasValue() {
        return _hasValue;
    }

    public float getValue() {
        return _value;
    }

    public float getValueOrDefault() {
        if (_hasValue)
            return _value;
        return (float)0;
    }

    public boolean hasValue() {
        return getHasValue();
    }

    public void setValue(float value) {
        _value = value;
    }

    public String toString() {
        // An empty wrapper prints the default 0.0.
        return (new Float(getValueOrDefault())).toString();
    }
}
