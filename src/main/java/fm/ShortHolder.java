/*
 * Mutable box for a single short that can be read and replaced after construction; it defaults to
 * zero.
 */
package fm;

public class ShortHolder
{
    private short _value;

    public ShortHolder() { }

    public ShortHolder(short value) {
        setValue(value);
    }

    public short getValue()
    {
        return _value;
    }

    public void setValue(short value)
    {
        _value = value;
    }
}
