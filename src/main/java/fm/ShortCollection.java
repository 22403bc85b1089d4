/*
 * Growable list of short values kept in a private array plus a separate count, so the array's
 * capacity can exceed the number of stored elements. Single adds start with four slots. Bulk adds
 * and inserts into an empty collection take over the given array directly, and later growth
 * doubles capacity through createBiggerArray. Public mutators wrap the private workers and log any
 * exception through Log.error instead of throwing. toArray returns the backing array when it is
 * exactly full and a trimmed copy otherwise.
 */
package fm;

import java.util.Arrays;

public class ShortCollection
{
    /**
     * Number of stored elements; slots at or past this index in _list are spare capacity.
     */
    private int _length;

    private short[] _list;

    public ShortCollection() { }

    public ShortCollection(short[] values) {
        addRange(values);
    }

    /**
     * The first add allocates four slots. After that, capacity grows only when the new count
     * exceeds it: the fifth add grows 4 to 8 and copies the old elements across.
     */
    private void append(final short value)
    {
        if (_list == null) {
            _list = new short[4];
            _list[0] = value;
            _length = 1;
        }
        else {
            int newLength = _length + 1;
            if (newLength > _list.length) {
                short[] newArray = createBiggerArray(newLength);
                System.arraycopy(_list, 0, newArray, 0, _list.length);
                _list = newArray;
            }
            _list[_length] = value;
            _length++;
        }
    }

    /**
     * With no array yet, the given array itself becomes the backing store with count length, so it
     * is shared rather than copied. Otherwise the values are copied after the current last
     * element, growing first if needed.
     */
    private void append(final short[] values, int length)
    {
        if (values != null) {
            if (_list == null) {
                _list = values;
                _length = length;
            }
            else {
                int newLength = _length + length;
                if (newLength > _list.length) {
                    short[] newArray = createBiggerArray(newLength);
                    System.arraycopy(_list, 0, newArray, 0, _list.length);
                    _list = newArray;
                }
                System.arraycopy(values, 0, _list, _length, length);
                _length += length;
            }
        }
    }

    /**
     * Doubles the current capacity until it reaches length: capacity 4 and length 9 go 4, 8, 16.
     * Math.max with 1 stops a zero-length adopted array from doubling 0 forever.
     */
    private short[] createBiggerArray(int length) {
        int capacity = Math.max(_list.length, 1);
        while (capacity < length) capacity *= 2;
        return new short[capacity];
    }

    /**
     * Inserts values before index and shifts the tail right. When growth is needed, the prefix,
     * new values and tail are copied into the new array in that order. Otherwise the tail is moved
     * first so the new values don't overwrite it. On an empty collection index is not used and the
     * array is adopted as in append.
     */
    private void insert(final short[] values, int length, int index) {
        if (values != null) {
            if (_list == null) {
                _list = values;
                _length = length;
            }
            else
            {
                int offset = _length - index;
                int newLength = _length + length;
                if (newLength > _list.length) {
                    short[] newArray = createBiggerArray(newLength);
                    System.arraycopy(_list, 0, newArray, 0, (int)index);
                    int num = 0 + index;
                    System.arraycopy(values, 0, newArray, num, (int)length);
                    num += length;
                    System.arraycopy(_list, index, newArray, num, (int)offset);
                    _list = newArray;
                }
                else {
                    System.arraycopy(_list, index, _list, index + length, (int)offset);
                    System.arraycopy(values, 0, _list, index, (int)length);
                }
                _length += length;
            }
        }
    }

    /**
     * Closes the gap by copying the elements after the removed span down to index. The count drops
     * only after the copy, so a copy that throws leaves it unchanged; slots past the new count
     * keep their old values.
     */
    private void remove(int length, int index) {
        if (_list != null) {
            int num1 = index + length;
            int num2 = _length - num1;
            System.arraycopy(_list, num1, _list, index, (int)num2);
            _length -= length;
        }
    }

    public void add(final short value)
    {
        try {
            append(value);
        }
        catch (Exception e) {
            Log.error("Could not add(short).", e);
        }
    }

    public void addRange(final ShortCollection source)
    {
        // Passes the source's backing array and count, so an empty target ends up sharing storage
        // with the source.
        if (source != null) {
            try {
                append(source._list, source._length);
            }
            catch (Exception e) {
                Log.error("Could not addRange(ShortCollection).", e);
            }
        }
    }

    public void addRange(final short[] source)
    {
        if (source != null) {
            try {
                append(source, source.length);
            }
            catch (Exception e) {
                Log.error("Could not addRange(short[]).", e);
            }
        }
    }

    public short get(int index)
    {
        // Yields 0 when no array has been allocated or when index is at or past the array's
        // capacity.
        return (_list != null && index < _list.length) ? _list[index] : (short)0;
    }

    public int getCount()
    {
        return _length;
    }

    public short[] getRange(int index, int length)
    {
        return Arrays.copyOfRange(_list, index, index + length);
    }

    public void insertRange(int index, final ShortCollection source)
    {
        if (source != null) {
            try {
                insert(source._list, source._length, index);
            }
            catch (Exception e) {
                Log.error("Could not insertRange(int,ShortCollection).", e);
            }
        }
    }

    public void insertRange(int index, final short[] source)
    {
        if (source != null) {
            try {
                insert(source, source.length, index);
            }
            catch (Exception e) {
                Log.error("Could not insertRange(int,short[]).", e);
            }
        }
    }

    public void removeRange(int index, int length)
    {
        try {
            remove(length, index);
        }
        catch (Exception e) {
            Log.error("Could not removeRange(int,int).", e);
        }
    }

    public short[] toArray()
    {
        // An exactly full array is returned itself, so writes to the result show in the
        // collection; otherwise only the first _length elements are copied out.
        if (_list == null)
            return new short[] { };
        else if (_list.length == _length)
            return _list;
        else
            return getRange(0, _length);
    }
}
