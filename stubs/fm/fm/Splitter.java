// Stand-in for fm.Splitter of the real-time media SDK: splits on a literal separator.
package fm;

import java.util.regex.Pattern;

public class Splitter {
    public static String[] split(String s, String separator) {
        return s.split(Pattern.quote(separator), -1);
    }
}
