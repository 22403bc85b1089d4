// Stand-in for fm.icelink.Binary of the real-time media SDK (not served by any registry): reads
// numbers from bytes.
package fm.icelink;

public class Binary {
    /** Eight bytes from the offset as a 64-bit value, big-endian unless littleEndian. */
    public static long fromBytes64(byte[] bytes, int offset, boolean littleEndian) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            int b = bytes[offset + (littleEndian ? 7 - i : i)] & 0xff;
            value = (value << 8) | b;
        }
        return value;
    }
}
