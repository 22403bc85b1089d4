/*
 * Optional char that tracks presence in a separate flag, so '\0' can still be a real stored value.
 */
package fm;

public class NullableCharacter
{
    boolean _hasValue;

    char _value;

    /**
     * Without a value, _hasValue stays false and _value stays '\0'.
     */
    public NullableCharacter() { }

    public NullableCharacter(char value) {
        _hasValue = true;
        _value = value;
    }

    public NullableCharacter(Character value) {
        if (value != null) {
            _hasValue = true;
            _value = (char)value;
        }
    }

    public static NullableCharacter nullValue() {
        return new NullableCharacter((Character)null);
    }

    public boolean getHasValue() {
        return _hasValue;
    }

    public char getValue() {
        // Returns the raw field whether or not a value is present.
        return _value;
    }

    public char getValueOrDefault() {
        if (_hasValue)
            return _value;
        return (char)0;
    }

    public boolean hasValue() {
        return getHasValue();
    }

    public void setValue(char value) {
        _value = value;
    }

    public String toString() {
        // An empty wrapper gives a one-character string holding char 0.
        return Character.toString(getValueOrDefault());
    }
}
