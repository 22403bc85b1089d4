// Stand-in for fm.Crypto of the real-time media SDK: base64 coding.
package fm;

import java.util.Base64;

public class Crypto {
    public static String base64Encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static boolean tryBase64Decode(String s, Holder<byte[]> result) {
        try {
            result.setValue(Base64.getDecoder().decode(s));
            return true;
        } catch (Exception e) {
            result.setValue(null);
            return false;
        }
    }
}
