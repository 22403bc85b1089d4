/*
 * Runs a SingleAction body on its own Java thread and passes this wrapper to the action, so the
 * body can read whatever was stored with setState. The thread is created in the constructor but
 * does nothing until start is called.
 */
package fm;

public class ManagedThread
{
    private Object state;

    private Thread thread;

    public ManagedThread(SingleAction<ManagedThread> runloop) {
        this(runloop, false);
    }

    public ManagedThread(final SingleAction<ManagedThread> runloop, boolean isBackgroundThread) {
        final ManagedThread self = this;
        // The anonymous thread captures self so that runloop receives the wrapper, not the raw
        // Thread.
        thread = new Thread() {
            public void run() {
                runloop.invoke(self);
            }
        };
    }

    public static String currentThreadId() {
        return (new Long(Thread.currentThread().getId())).toString();
    }

    /**
     * An interruption ends the sleep early without being rethrown.
     */
    public static void sleep(int millisecondsTimeout) {
        try {
            Thread.sleep(millisecondsTimeout);
        }
        catch (InterruptedException e) {
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getIsBackground() {
        return true;
    }

    public Object getState() {
        return state;
    }

    public void loopBegin() { }

    public void loopEnd() { }

    public void setIsBackground(boolean isBackground) { }

    public void setState(Object value) {
        state = value;
    }

    public void start() {
        thread.start();
    }
}
