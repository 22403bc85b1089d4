// Stand-in for fm.Encoding of the real-time media SDK: text encodings.
package fm;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Encoding {
    private static final Encoding UTF8 = new Encoding(StandardCharsets.UTF_8);

    private final Charset charset;

    private Encoding(Charset charset) {
        this.charset = charset;
    }

    public static Encoding getUTF8() {
        return UTF8;
    }

    public String getString(byte[] bytes, int index, int count) {
        return new String(bytes, index, count, charset);
    }

    public byte[] getBytes(String s) {
        return s.getBytes(charset);
    }
}
