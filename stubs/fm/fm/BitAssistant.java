// Stand-in for fm.BitAssistant of the real-time media SDK: byte array helpers (network order is
// big-endian).
package fm;

public class BitAssistant {
    public static byte[] getIntegerBytesNetwork(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int toIntegerNetwork(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
            | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    public static byte[] subArray(byte[] bytes, int offset, int count) {
        byte[] result = new byte[count];
        System.arraycopy(bytes, offset, result, 0, count);
        return result;
    }

    public static void copy(byte[] source, int sourceIndex, byte[] destination, int destinationIndex, int length) {
        System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
    }
}
