// Stand-in for fm.AsyncException of the real-time media SDK: raises an exception that a user
// callback threw, and no handler took, on a thread of its own, so it surfaces as uncaught.
package fm;

public class AsyncException {
    public static void asyncThrow(final Exception exception, final String source) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                throw new RuntimeException(source, exception);
            }
        });
        thread.start();
    }
}
