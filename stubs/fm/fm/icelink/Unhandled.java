// Stand-in for fm.icelink.Unhandled of the real-time media SDK (not served by any registry): logs
// an exception that a user callback threw.
package fm.icelink;

public class Unhandled {
    public static void logException(Exception exception, String source) {
        Log.error(StringExtensions.format("Unhandled exception in {0}.", source), exception);
    }
}
