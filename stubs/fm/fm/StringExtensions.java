// Stand-in for fm.StringExtensions of the real-time media SDK: .NET-style string helpers, with
// composite formatting ("{0}", "{1}", ...).
package fm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringExtensions {
    public static final String empty = "";

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

    public static String format(String format, Object... args) {
        Matcher m = PLACEHOLDER.matcher(format);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int index = Integer.parseInt(m.group(1));
            Object arg = args != null && index < args.length ? args[index] : null;
            m.appendReplacement(sb, Matcher.quoteReplacement(arg == null ? "" : arg.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    public static String substring(String s, int start, int length) {
        return s.substring(start, start + length);
    }

    public static int indexOf(String s, String value) {
        return s.indexOf(value);
    }

    public static int indexOf(String s, String value, StringComparison comparison) {
        if (comparison == StringComparison.OrdinalIgnoreCase) {
            return s.toLowerCase().indexOf(value.toLowerCase());
        }
        return s.indexOf(value);
    }

    public static boolean startsWith(String s, String value, StringComparison comparison) {
        if (comparison == StringComparison.OrdinalIgnoreCase) {
            return s.toLowerCase().startsWith(value.toLowerCase());
        }
        return s.startsWith(value);
    }

    public static String join(String separator, String[] values) {
        return String.join(separator, values);
    }

    public static int getLength(String s) {
        return s.length();
    }

    public static String toUpper(String s) {
        return s.toUpperCase();
    }

    public static String toLower(String s) {
        return s.toLowerCase();
    }
}
