// Stand-in for fm.icelink.ScheduledItem of the real-time media SDK (not served by any registry):
// a callback the Scheduler runs after a delay, then every interval, up to a number of times
// (unset values: -1).
package fm.icelink;

public class ScheduledItem {
  private final IAction1<ScheduledItem> action;
  private final int dueTime;
  private final int interval;
  private final int maxDuration;
  private final int maxInvocations;
  private int invocations;
  private long started;

  public ScheduledItem(IAction1<ScheduledItem> action, int dueTime, int interval, int maxDuration, int maxInvocations) {
      this.action = action;
      this.dueTime = dueTime;
      this.interval = interval;
      this.maxDuration = maxDuration;
      this.maxInvocations = maxInvocations;
  }

  public static int getUnset() {
      return -1;
  }

  public int getDueTime() {
      return dueTime;
  }

  public int getInterval() {
      return interval;
  }

  public int getInvocations() {
      return invocations;
  }

  void markStarted() {
      started = System.currentTimeMillis();
      invocations = 0;
  }

  /** Runs the callback; false once the item is done (invocation or duration limit). */
  boolean invoke() {
      invocations++;
      action.invoke(this);
      boolean done = (maxInvocations > 0 && invocations >= maxInvocations)
          || (maxDuration > 0 && System.currentTimeMillis() - started >= maxDuration)
          || interval <= 0;
      return !done;
  }
}
