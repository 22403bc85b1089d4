// Stand-in for fm.icelink.DataBuffer of the real-time media SDK (not served by any registry): a
// view on a byte array (offset and length), with bit and byte reads/writes in network order.
package fm.icelink;

import java.nio.charset.StandardCharsets;

public class DataBuffer {
    private final byte[] data;
    private final int index;
    private final int length;
    private int keepCount;
    private boolean freed;

    private DataBuffer(byte[] data, int index, int length) {
        this.data = data;
        this.index = index;
        this.length = length;
    }

    public static DataBuffer fromBytes(byte[] bytes) {
        return new DataBuffer(bytes, 0, bytes.length);
    }

    public static DataBuffer allocate(int length) {
        return new DataBuffer(new byte[length], 0, length);
    }

    /** The bytes of this buffer (a copy when the buffer is a part of a larger array). */
    public byte[] getData() {
        if (index == 0 && length == data.length) {
            return data;
        }
        return toArray();
    }

    public int getLength() {
        return length;
    }

    public byte[] toArray() {
        byte[] copy = new byte[length];
        System.arraycopy(data, index, copy, 0, length);
        return copy;
    }

    public DataBuffer subset(int offset, int count) {
        return new DataBuffer(data, index + offset, count);
    }

    /** Four bits at the byte position, starting at the bit offset (0 = high nibble). */
    public int read4(int position, int bitOffset) {
        return (data[index + position] >> (4 - bitOffset)) & 0x0f;
    }

    public int read8(int position) {
        return data[index + position] & 0xff;
    }

    public String readUtf8String(int position, int count) {
        return new String(data, index + position, count, StandardCharsets.UTF_8);
    }

    public void write4(int value, int position, int bitOffset) {
        int shift = 4 - bitOffset;
        int mask = 0x0f << shift;
        data[index + position] = (byte) ((data[index + position] & ~mask) | ((value & 0x0f) << shift));
    }

    public void write8(int value, int position) {
        data[index + position] = (byte) value;
    }

    public void writeBytes(byte[] bytes, int position) {
        System.arraycopy(bytes, 0, data, index + position, bytes.length);
    }

    /** Keeps the buffer alive past the next free (reference count). */
    public void keep() {
        synchronized (this) {
            keepCount++;
        }
    }

    public void free() {
        synchronized (this) {
            if (keepCount > 0) {
                keepCount--;
            } else {
                freed = true;
            }
        }
    }

    public boolean getIsFreed() {
        synchronized (this) {
            return freed;
        }
    }
}
