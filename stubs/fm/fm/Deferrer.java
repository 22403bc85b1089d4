// Stand-in for fm.Deferrer of the real-time media SDK: runs a callback once after a delay.
package fm;

import java.util.Timer;
import java.util.TimerTask;

public class Deferrer {
    private static final Timer timer = new Timer("fm.Deferrer", true);

    public static void defer(final SingleAction<Object> callback, int timeoutMillis, final Object state) {
        timer.schedule(new TimerTask() {
            public void run() {
                callback.invoke(state);
            }
        }, Math.max(0, timeoutMillis));
    }
}
