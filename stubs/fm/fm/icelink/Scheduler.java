// Stand-in for fm.icelink.Scheduler of the real-time media SDK (not served by any registry):
// runs scheduled items on a timer thread, under the lock of their owner.
package fm.icelink;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Scheduler {
  private final Object lock;
  private final HashMap<ScheduledItem, TimerTask> tasks = new HashMap<ScheduledItem, TimerTask>();
  private Timer timer;

  public Scheduler(Object lock) {
      this.lock = lock;
  }

  public synchronized void start() {
      if (timer == null) {
          timer = new Timer("fm.icelink.Scheduler", true);
      }
  }

  public Future<Object> stop() {
      synchronized (this) {
          if (timer != null) {
              timer.cancel();
              timer = null;
          }
          tasks.clear();
      }
      return PromiseBase.resolveNow();
  }

  public synchronized void add(final ScheduledItem item) {
      if (item == null || tasks.containsKey(item)) {
          return;
      }
      start();
      item.markStarted();
      TimerTask task = new TimerTask() {
          public void run() {
              boolean again;
              synchronized (lock) {
                  again = item.invoke();
              }
              if (!again) {
                  remove(item);
              }
          }
      };
      tasks.put(item, task);
      long delay = Math.max(0, item.getDueTime());
      if (item.getInterval() > 0) {
          timer.schedule(task, delay, item.getInterval());
      } else {
          timer.schedule(task, delay);
      }
  }

  public synchronized void remove(ScheduledItem item) {
      TimerTask task = item == null ? null : tasks.remove(item);
      if (task != null) {
          task.cancel();
      }
  }
}
