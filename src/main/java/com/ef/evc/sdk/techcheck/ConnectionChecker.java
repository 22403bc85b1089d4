/*
 * Waits for an externally reported connection result with a deadline. A check starts through
 * startCheckWithState, or through startCheckWithFetcher, which first obtains a MediaState
 * asynchronously. Both start a HandlerThread, ask the delegate to connect, schedule a 20-second
 * timeout and poll once per second. Outside code reports the outcome through setResult; the poll
 * reports success as soon as connected is true, and the timeout reports the stored result and
 * failure reason. stopCheck clears the callback and delegate, which makes any message still
 * handled and any later fetch success do nothing.
 */
package com.ef.evc.sdk.techcheck;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ef.fmwrapper.model.MediaState;

class ConnectionChecker {
    public static final long CHECK_TIME_INTERVAL = 1 * 1000L;
    public static final long MAX_CHECK_DURATION = 20 * 1000L;

    private static final int MSG_CHECK_TICK = 1;
    private static final int MSG_CHECK_TIME_COMPLETE = 2;

    private String tag;
    private ConnectionCheckHandler handler;
    private HandlerThread handlerThread;
    /**
     * Both are written by setResult on the caller's thread and read on the handler thread, hence
     * volatile.
     */
    private volatile boolean connected;
    private volatile String failureReason;
    private ConnectionCheckerDelegate delegate;
    private ConnectionCheckCallback callback;

    public static interface ConnectionCheckCallback{
        public void onCheckComplete(boolean succ, String error);
    }

    public static interface ConnectionCheckerDelegate {
        void connect(MediaState mediaState);
    }

    private class ConnectionCheckHandler extends Handler{
        ConnectionCheckHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Copied to a local because stopCheck nulls the field; a null callback means the check
            // was already stopped.
            ConnectionCheckCallback callback = ConnectionChecker.this.callback;
            if (callback == null) {
                return;
            }
            switch (msg.what){
                case MSG_CHECK_TICK:
                    if(isConnected()) {
                        callback.onCheckComplete(true,null);
                        stopCheck();
                    }else {
                        // Re-schedules itself, so polling continues every second until connected
                        // or until the timeout stops the thread.
                        sendEmptyMessageDelayed(MSG_CHECK_TICK, CHECK_TIME_INTERVAL);
                    }
                    break;
                case MSG_CHECK_TIME_COMPLETE:
                    if(isConnected()){
                        callback.onCheckComplete(true,null);
                    }else{
                        // failureReason is whatever setResult last stored, or null if it was never
                        // called.
                        callback.onCheckComplete(false, failureReason);
                    }
                    stopCheck();
                    break;
            }
        };
    };

    public ConnectionChecker(String tag, ConnectionCheckerDelegate delegate, ConnectionCheckCallback callback){
        this.tag = tag;
        this.delegate = delegate;
        this.callback = callback;
    }

    private boolean isConnected(){
        Log.d(tag, "checkConnection: "+connected);
        return connected;
    }

    private void startHandlerThread() {
        handlerThread = new HandlerThread(this.tag);
        handlerThread.start();

        handler = new ConnectionCheckHandler(handlerThread.getLooper());
    }

    private void connectAndScheduleTimeout(MediaState mediaState){
        // After stopCheck the delegate is null, so a fetch that succeeds late neither connects nor
        // touches the cleared handler.
        if (null == delegate) {
            return;
        }

        delegate.connect(mediaState);
        // The timeout is queued before the first tick, which is sent at once, so an already-true
        // connected flag completes immediately.
        handler.sendEmptyMessageDelayed(MSG_CHECK_TIME_COMPLETE, MAX_CHECK_DURATION);
        handler.sendEmptyMessage(MSG_CHECK_TICK);
    }

    /**
     * Meant for the connection outcome; only read by the polling handler, and the message is
     * reported only when the check fails.
     */
    public void setResult(boolean connectSuccess, String message) {
        connected = connectSuccess;
        failureReason = message;
    }

    public void startCheckWithFetcher(final DefaultTechCheckController.IMediaStateFetcher mediaStateFetcher) {
        Log.i(tag, "startCheck");

        startHandlerThread();
        mediaStateFetcher.fetchMediaState(new DefaultTechCheckController.IMediaStateCallback() {
            @Override
            public void onFailure(String error) {
                // A failed fetch reports at once without calling the delegate or scheduling any
                // tick or timeout.
                if (callback != null) {
                    callback.onCheckComplete(false, error);
                }
            }

            @Override
            public void onSuccess(MediaState mediaState) {
                connectAndScheduleTimeout(mediaState);
            }
        });
    }

    public void startCheckWithState(MediaState mediaState) {
        Log.i(tag, "startCheck");

        startHandlerThread();
        connectAndScheduleTimeout(mediaState);
    }

    /**
     * Synchronized because it can be called both from the handler thread and from outside callers.
     */
    public synchronized void stopCheck(){
        Log.i(tag, "stopCheck");
        callback = null;
        delegate = null;
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null){
            handlerThread.quit();
            handlerThread = null;
        }
    }
}
