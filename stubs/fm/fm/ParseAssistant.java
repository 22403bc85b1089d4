// Stand-in for fm.ParseAssistant of the real-time media SDK.
package fm;

public class ParseAssistant {
    public static int parseIntegerValue(String s) {
        return Integer.parseInt(s.trim());
    }

    public static boolean tryParseIntegerValue(String s, IntegerHolder result) {
        try {
            result.setValue(Integer.parseInt(s.trim()));
            return true;
        } catch (Exception e) {
            result.setValue(0);
            return false;
        }
    }

    public static Guid parseGuidValue(String s) {
        return new Guid(s);
    }
}
