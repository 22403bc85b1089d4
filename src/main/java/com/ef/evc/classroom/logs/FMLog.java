/*
 * Takes log calls from EvcLogger as its ILogger, adds a rolling sequence number to each tag,
 * queues the entry in FMLogCollector for upload and forwards the same tag and message to
 * CustomizedLogger. init(true) registers the singleton with EvcLogger and turns on raw FM logging,
 * while init(false) only clears the enabled flag, so later calls are dropped without unregistering
 * anything. initLogCollector, startCollectLog and stopCollectLog drive the collector's lifecycle,
 * and stopCollectLog also restarts numbering at zero.
 */
package com.ef.evc.classroom.logs;

import android.util.Log;

import com.ef.fmwrapper.logger.EvcLogger;
import com.ef.fmwrapper.logger.LogUtilsKt;

import java.text.MessageFormat;

/**
 * EVC logging implementation of FMLog framework logging.
 */
public class FMLog implements EvcLogger.ILogger {
    /**
     * The counter goes back to 0 once it reaches this value, so the post-increment never comes
     * near int overflow.
     */
    private static final int MAX_SEQUENCE = Integer.MAX_VALUE / 2;

    private static FMLog instance;
    private static boolean enabled = true;
    private static boolean debugEnabled = false;
    /**
     * Shared by every log call and set to 0 by the constructor and by stopCollectLog.
     */
    private static volatile int sequenceNumber;
    private static boolean sequenceEnabled = true;

    private FMLog() {
        sequenceNumber = 0;
    }

    /**
     * Appends "-" and the current counter, then advances it: tag "Net" with the counter at 5
     * yields "Net-5" and leaves 6.
     */
    private static String withSequence(String tag) {
        if(!sequenceEnabled) return tag;
        if(sequenceNumber >= MAX_SEQUENCE) {
            sequenceNumber = 0;
        }

        return tag + "-" + sequenceNumber++;
    }

    /**
     * Collect logs
     * @param logLevel Log level in [debug, info, warn, error]
     * @param tag Tag
     * @param log Log content
     */
    private static void collectLog(FMLogCollector.LogLevel logLevel, String tag, String log) {
        FMLogCollector.getInstance().log(logLevel, tag, log);
    }

    public static FMLog getInstance() {
        // Lazy double-checked creation, so the constructor's counter reset happens only once.
        if(instance == null) {
            synchronized (FMLog.class) {
                if(instance == null) {
                    instance = new FMLog();
                }
            }
        }

        return instance;
    }

    /**
     * Init whether enable FMLog
     * @param enable Whether enable, default true
     */
    public static void init(boolean enable) {
        enabled = enable;
        // Registration happens only on enabling, so it can be repeated by calling init(true)
        // again.
        if(enabled) {
            LogUtilsKt.enableRawFMLog(true);
            EvcLogger.setLogger(getInstance());
        }
    }

    public static void initLogCollector(String loggingUrl, String attendanceToken) {
        // The attendance token is not written to the Android log.
        Log.i("FMLog", "initLogCollector");
        FMLogCollector.getInstance().init(loggingUrl, attendanceToken);
    }

    /**
     * Set whether log debug log
     * @param enable Whether log debug log, default false
     */
    public static void setEnableDebug(boolean enable) {
        debugEnabled = enable;
    }

    /**
     * Start to collect logs
     */
    public static void startCollectLog() {
        Log.i("FMLog", "startCollectLog");
        FMLogCollector.getInstance().start();
    }

    /**
     * Stop to collect logs
     */
    public static void stopCollectLog() {
        Log.i("FMLog", "stopCollectLog");
        // Numbering restarts so tags in the next collection session begin again at -0.
        sequenceNumber = 0;
        FMLogCollector.getInstance().stop();
    }

    @Override
    public void d(String tag, String msg) {
        // Debug entries need both flags, and setEnableDebug defaults to off.
        if(enabled && debugEnabled) {
            tag = withSequence(tag);
            collectLog(FMLogCollector.LogLevel.DEBUG, tag, msg);
            CustomizedLogger.logD(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if(enabled) {
            // The sequenced tag is used for both the collector and the customized logger, so their
            // entries can be matched.
            tag = withSequence(tag);
            collectLog(FMLogCollector.LogLevel.ERROR, tag, msg);
            CustomizedLogger.logE(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if(enabled) {
            tag = withSequence(tag);
            collectLog(FMLogCollector.LogLevel.INFO, tag, msg);
            CustomizedLogger.logI(tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if(enabled) {
            tag = withSequence(tag);
            collectLog(FMLogCollector.LogLevel.WARN, tag, msg);
            CustomizedLogger.logW(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        if(enabled) {
            tag = withSequence(tag);
            // With a throwable the message becomes, for example, "Connect failed, exception:
            // timeout". A null throwable leaves the message unchanged.
            if(e != null) {
                msg = MessageFormat.format("{0}, exception: {1}", msg, e.getMessage());
            }
            collectLog(FMLogCollector.LogLevel.ERROR, tag, msg);
            CustomizedLogger.logE(tag, msg);
        }
    }
}
