// Stand-in for fm.icelink.ManagedStopwatch of the real-time media SDK (not served by any
// registry): a monotonic timestamp in ticks (100 ns).
package fm.icelink;

public class ManagedStopwatch {
    public static long getTimestamp() {
        return System.nanoTime() / 100L;
    }
}
