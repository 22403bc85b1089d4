// Stand-in for fm.icelink.PromiseBase of the real-time media SDK (not served by any registry): a
// future that its owner settles (resolve or reject).
package fm.icelink;

public abstract class PromiseBase<T> extends Future<T> {
    public boolean resolve(T value) {
        return settle(FutureState.Resolved, value, null);
    }

    public boolean reject(Exception exception) {
        return settle(FutureState.Rejected, null, exception);
    }

    /** A future that is resolved (with null) already. */
    public static <T> Future<T> resolveNow() {
        Promise<T> promise = new Promise<T>();
        promise.resolve(null);
        return promise;
    }

    /** A future that resolves (with the results, in order) once all resolve, or rejects with the first rejection. */
    public static <T> Future<Object> all(final Future<T>[] futures) {
        final Promise<Object> promise = new Promise<Object>();
        final Object[] results = new Object[futures.length];
        final int[] remaining = new int[] {futures.length};
        if (futures.length == 0) {
            promise.resolve(results);
            return promise;
        }
        for (int i = 0; i < futures.length; i++) {
            final int index = i;
            futures[i].then(new IAction1<T>() {
                public void invoke(T value) {
                    synchronized (remaining) {
                        results[index] = value;
                        remaining[0]--;
                        if (remaining[0] > 0) {
                            return;
                        }
                    }
                    promise.resolve(results);
                }
            }, new IAction1<Exception>() {
                public void invoke(Exception e) {
                    promise.reject(e);
                }
            });
        }
        return promise;
    }
}
