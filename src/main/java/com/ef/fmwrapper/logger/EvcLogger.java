package com.ef.fmwrapper.logger;

/**
 * The wrapper's logger: getLogger() gives the logger set with setLogger, or EvcLoggerImpl (the
 * Android log) until one is set.
 */
public class EvcLogger {

    public interface ILogger {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);
    }

    /**
     * Volatile so a logger set on one thread is seen by getLogger on every other thread.
     */
    private static volatile ILogger logger = new EvcLoggerImpl();

    public static ILogger getLogger() {
        return logger;
    }

    public static void setLogger(ILogger value) {
        logger = value;
    }
}
