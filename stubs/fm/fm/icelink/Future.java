// Stand-in for fm.icelink.Future of the real-time media SDK (not served by any registry): the
// result of an asynchronous operation. Continuations run at once on the calling thread when the
// result is already there, else on the thread that settles it; each then/fail returns a new
// future for chaining (a rejection passes down the chain after its handler ran; a result is
// consumed by a resolve action, and passes on through fail).
package fm.icelink;

import java.util.ArrayList;

public abstract class Future<T> {
    private final Object lock = new Object();
    private FutureState state = FutureState.Pending;
    private T result;
    private Exception exception;
    private ArrayList<Runnable> continuations = new ArrayList<Runnable>();

    public FutureState getState() {
        synchronized (lock) {
            return state;
        }
    }

    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** Settles the future once; false when it was settled already. */
    boolean settle(FutureState newState, T value, Exception error) {
        ArrayList<Runnable> toRun;
        synchronized (lock) {
            if (state != FutureState.Pending) {
                return false;
            }
            state = newState;
            result = value;
            exception = error;
            toRun = continuations;
            continuations = null;
            lock.notifyAll();
        }
        for (Runnable r : toRun) {
            r.run();
        }
        return true;
    }

    private void whenSettled(Runnable continuation) {
        synchronized (lock) {
            if (state == FutureState.Pending) {
                continuations.add(continuation);
                return;
            }
        }
        continuation.run();
    }

    public Future<T> then(IAction1<T> resolveAction) {
        return then(resolveAction, null);
    }

    public Future<T> then(final IAction1<T> resolveAction, final IAction1<Exception> rejectAction) {
        final Promise<T> next = new Promise<T>();
        whenSettled(new Runnable() {
            public void run() {
                if (getState() == FutureState.Resolved) {
                    try {
                        if (resolveAction != null) {
                            // the action consumes the result; the chained future carries none
                            resolveAction.invoke(getResult());
                            next.resolve(null);
                        } else {
                            next.resolve(getResult());
                        }
                    } catch (Exception e) {
                        next.reject(e);
                    }
                } else {
                    try {
                        if (rejectAction != null) {
                            rejectAction.invoke(getException());
                        }
                    } catch (Exception e) {
                        Log.error("Unhandled exception in rejection handler.", e);
                    }
                    next.reject(getException());
                }
            }
        });
        return next;
    }

    public <R> Future<R> then(IFunction1<T, Future<R>> resolveFunction) {
        return then(resolveFunction, null);
    }

    public <R> Future<R> then(final IFunction1<T, Future<R>> resolveFunction, final IAction1<Exception> rejectAction) {
        final Promise<R> next = new Promise<R>();
        whenSettled(new Runnable() {
            public void run() {
                if (getState() == FutureState.Resolved) {
                    try {
                        Future<R> inner = resolveFunction.invoke(getResult());
                        if (inner == null) {
                            next.resolve(null);
                        } else {
                            inner.then(new IAction1<R>() {
                                public void invoke(R value) {
                                    next.resolve(value);
                                }
                            }, new IAction1<Exception>() {
                                public void invoke(Exception e) {
                                    next.reject(e);
                                }
                            });
                        }
                    } catch (Exception e) {
                        next.reject(e);
                    }
                } else {
                    try {
                        if (rejectAction != null) {
                            rejectAction.invoke(getException());
                        }
                    } catch (Exception e) {
                        Log.error("Unhandled exception in rejection handler.", e);
                    }
                    next.reject(getException());
                }
            }
        });
        return next;
    }

    public Future<T> fail(IAction1<Exception> rejectAction) {
        return then((IAction1<T>) null, rejectAction);
    }

    /** Blocks until the future is settled; a rejection is thrown (wrapped in a RuntimeException). */
    public T waitForResult() {
        synchronized (lock) {
            while (state == FutureState.Pending) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new RuntimeException(e);
                }
            }
            if (state == FutureState.Rejected) {
                throw exception instanceof RuntimeException ? (RuntimeException) exception : new RuntimeException(exception);
            }
            return result;
        }
    }
}
