// Stand-in for fm.icelink.Constants of the real-time media SDK (not served by any registry).
package fm.icelink;

public class Constants {
    /** ManagedStopwatch ticks are 100 ns units. */
    public static long getTicksPerMillisecond() {
        return 10000L;
    }
}
