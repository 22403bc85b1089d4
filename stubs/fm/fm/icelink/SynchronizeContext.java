// Stand-in for fm.icelink.SynchronizeContext of the real-time media SDK (not served by any
// registry): the clock a set of streams renders in step with.
package fm.icelink;

public class SynchronizeContext {
  private final long baseTimestamp = ManagedStopwatch.getTimestamp();

  public long getBaseTimestamp() {
      return baseTimestamp;
  }
}
