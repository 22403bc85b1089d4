package com.ef.evc.classroom.logs;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.retrofit.RetrofitManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is log collector.
 * All the logs in EVC will be collected here first.
 * And then logs will be send out.
 * The max sending interval is 2 seconds.
 * And there is no length limitation for one sending.
 * But after calling reset(), there is no log will be send out.
 */
public class FMLogCollector {
    /**
     * Buffers log items and posts them on a timer; items leave the buffer only after a successful
     * response, or on reset or stop.
     */
    private static final String TAG = "FMLogCollector";

    private static FMLogCollector sInstance;

    private boolean isInitialized = false; // If this is inited or not
    private boolean isStarted = false; // If this is started or not
    private Timer timer; // Timer used for sending log

    private IFMLogWebAPI fmLogWebAPI;
    /**
     * Both the first send and the gap between sends, in milliseconds.
     */
    private final static int SEND_LOG_INTERVAL = 2 * 1000; // Send log interval, 2 seconds

    private String mLoggingUrl; // Logging url, init by init()
    private String mAttendanceToken; // Attendance token, init by init()

    /**
     * Concurrent queue because log() runs on caller threads while sendLog() runs on the timer
     * thread.
     */
    private final ConcurrentLinkedQueue<LogItem> logItems = new ConcurrentLinkedQueue<>();

    @Keep
    public enum LogLevel {
        INFO,
        DEBUG,
        WARN,
        TRACE,
        ERROR
    }

    @Keep
    public static class LogMsg {
        String attendanceToken; // Attendance token
        String message; // Log message

        public LogMsg(String attendanceToken, String message) {
            this.attendanceToken = attendanceToken;
            this.message = message;
        }
    }

    @Keep
    public static class LogItem {
        String level; // [info, debug, warn, trace, error]
        String category;
        LogMsg data;
        /**
         * Fixed to "android" in the constructor.
         */
        String platform; // platform, "android" as default
        long logTime; // Log create time

        public LogItem(String level, String category, long logTime, LogMsg data) {
            this.level = level;
            this.category = category;
            this.logTime = logTime;
            this.data = data;

            this.platform = "android";
        }
    }

    @Keep
    public static class LogPayLoad {
        LogItem[] logs; // The items to send out

        public LogPayLoad(LogItem[] logs) {
            this.logs = logs;
        }
    }

    FMLogCollector() { }

    static FMLogCollector getInstance() {
        if (sInstance == null) {
            synchronized (FMLogCollector.class) {
                if (sInstance == null) {
                    sInstance = new FMLogCollector();
                }
            }
        }
        return sInstance;
    }

    /**
     * Remove invalid log items, i.e. those without data or attendance token.
     */
    private void removeInvalidLogItems() {
        // Items without a token are dropped, not kept, so tryFillAttendancenToken must run before
        // the first send to keep early logs.
        if(logItems.size() <= 0) return;

        ArrayList<LogItem> invalidItems = new ArrayList<>();

        for(LogItem logItem : logItems) {
            final LogMsg data = logItem.data;
            if(data == null || TextUtils.isEmpty(data.attendanceToken)) {
                invalidItems.add(logItem);
            }
        }

        if(invalidItems.size() > 0) {
            logItems.removeAll(invalidItems);
        }
    }

    /**
     * Remove processed items by sending out
     * @param items Items which have been sent out and are waiting to be removed
     */
    private void removeProcessedLogItems(LogItem[] items) {
        // Removes by identity; items added after the snapshot stay for the next send.
        if(items == null || items.length <= 0 || logItems.size() == 0) return;

        // Remove processed items
        try {
            for(LogItem item : items) {
                logItems.remove(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send log out to server
     */
    private void sendLog() {
        Log.d(TAG, MessageFormat.format("begin sendLog, isInited: {0}, isStarted: {1}", isInitialized, isStarted));
        if(!isInitialized) return;
        // Returns early only when both the buffer and the url are empty; otherwise it continues,
        // and the snapshot length check below stops empty sends.
        if(logItems.size() == 0 && TextUtils.isEmpty(mLoggingUrl)) return;

        // Remove invalid items first
        removeInvalidLogItems();
        // The snapshot is taken now, and the same array is removed on success, so items logged
        // during the request are not lost.
        final LogItem[] logData = logItems.toArray(new LogItem[]{});
        if(logData.length <= 0) return;

        Log.d(TAG, "sendLog, logData size=" + logData.length);

        // Async send
        fmLogWebAPI.logEvc(mLoggingUrl, new LogPayLoad(logData)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NotNull Call<Void> call, @NotNull Response<Void> response) {
                Log.d(TAG, "sendLog onResponse, code=" + response.code() + " " + response.message());
                // On a failed or non-2xx response the items stay and are sent again next tick, so
                // the server can receive duplicates.
                if(response.isSuccessful()) {
                    try {
                        removeProcessedLogItems(logData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<Void> call, @NotNull Throwable t) {
                Log.d(TAG, "sendLog onFailure", t);
            }
        });
    }

    /**
     * Try to fill attendance token to log items.
     *
     * Logs might be output when there is no attendance token yet.
     */
    private void tryFillAttendancenToken() {
        // Fills only items whose token is null or empty, so items logged before init carry the new
        // token.
        if(logItems.isEmpty())
            return;
        try {
            for(LogItem item : logItems) {
                if(item.data.attendanceToken == null || item.data.attendanceToken.isEmpty())
                    item.data.attendanceToken = mAttendanceToken;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Init fm log needed data.
     * @param loggingUrl Logging url
     * @param attendanceToken Attendance token
     */
    void init(final String loggingUrl, final String attendanceToken) {
        Log.d(TAG, MessageFormat.format("begin init, loggingUrl: {0}, hasAttendanceToken: {1}", loggingUrl, !TextUtils.isEmpty(attendanceToken)));

        // Empty arguments are still stored but leave the collector uninitialised, so sendLog and
        // start do nothing.
        if(TextUtils.isEmpty(loggingUrl) || TextUtils.isEmpty(attendanceToken)) {
            mLoggingUrl = loggingUrl;
            mAttendanceToken = attendanceToken;
            isInitialized = false;
            return;
        }

        // Compare against the previous values before they are replaced
        if(!TextUtils.equals(mLoggingUrl, loggingUrl) ||
                !TextUtils.equals(mAttendanceToken, attendanceToken) ||
                !isInitialized) {
            // On a url change the old buffer is dropped rather than sent to the new endpoint; the
            // notice is logged first and so is cleared with it.
            if(!TextUtils.isEmpty(mLoggingUrl) && logItems.size() > 0 && !TextUtils.equals(mLoggingUrl, loggingUrl)) {
                log(LogLevel.INFO, TAG, MessageFormat.format(
                                "Existing logItems cleared {0} logs, original loggingUrl: {1}, new loggingUrl: {2}",
                                logItems.size(), mLoggingUrl, loggingUrl));
                logItems.clear();
            }

            mLoggingUrl = loggingUrl;
            mAttendanceToken = attendanceToken;

            // The API is rebuilt for the new base url before the collector is marked initialised.
            fmLogWebAPI = RetrofitManager.build(Utils.fixBaseUrl(loggingUrl)).create(IFMLogWebAPI.class);
            tryFillAttendancenToken();

            isInitialized = true;
        }
    }

    /**
     * Log to local buffer, and then in sendLog,
     * these logs will be send to FM Logs service
     * @param level Log level in [info, debug, warn, trace, error]
     * @param tag Tag
     * @param message Log message
     */
    void log(LogLevel level, String tag, String message) {
        try {
            // Wall-clock epoch milliseconds, which are UTC regardless of the device time zone.
            final long utcTimeMs = Calendar.getInstance().getTimeInMillis();
            // The current token is captured now; it is empty before init and filled later by
            // tryFillAttendancenToken.
            LogItem logItem = new LogItem(level.name().toLowerCase(), tag, utcTimeMs, new LogMsg(mAttendanceToken, message));
            logItems.add(logItem);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send the left logs in buffer, then clear the buffer and reset all the data
     */
    synchronized void reset() {
        log(LogLevel.INFO, TAG, MessageFormat.format("begin reset, isInited: {0}, isStarted: {1}", isInitialized, isStarted));

        // The send is asynchronous and the buffer is cleared right after, so a success callback
        // finds nothing left to remove.
        sendLog(); // Send log first
        logItems.clear(); // Clear item

        // Reset all the data
        isInitialized = false;
        isStarted = false;
        mAttendanceToken = null;
        mLoggingUrl = null;
    }

    /**
     * Start log data sending
     */
    synchronized void start() {
        Log.d(TAG, MessageFormat.format("begin start, isInited: {0}, isStarted: {1}", isInitialized, isStarted));
        if (!isInitialized) return;
        // Repeated start calls keep a single timer.
        if (isStarted) return;

        isStarted = true;

        timer = new Timer();
        // Timer tasks run on one background thread; sendLog is not synchronized and can overlap
        // with reset or stop.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                sendLog();
            }
        }, SEND_LOG_INTERVAL, SEND_LOG_INTERVAL);
    }

    /**
     * Stop data sending to log service, send the left logs and clear the buffer
     */
    synchronized void stop() {
        log(LogLevel.INFO, TAG, MessageFormat.format("begin stop, isInited: {0}, isStarted: {1}", isInitialized, isStarted));
        isStarted = false;

        if(timer != null)
            timer.cancel();

        log(LogLevel.INFO, TAG, "Stop collecting FM Logs. current attendanceToken: " + mAttendanceToken);
        sendLog();

        logItems.clear();
        // Stop always ends in reset, so init must be called again before another start.
        reset();
    }
}
