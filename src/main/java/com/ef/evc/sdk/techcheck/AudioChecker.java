/*
 * Decides whether a microphone delivers audible sound within a time window. startCheck resets the
 * peak, starts a HandlerThread and schedules a timeout message for checkDuration; onAudioLevel,
 * callable from any thread, posts levels to that thread at most every 100 ms. The handler keeps
 * the running peak and reports success early once the peak exceeds 0.001 and more than 2 seconds
 * have passed since start; otherwise the timeout reports success or failure by the peak. Levels
 * fed before startCheck or after completion are dropped, and the callback runs on the handler
 * thread.
 */
package com.ef.evc.sdk.techcheck;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class AudioChecker {
    public static final float MINIMUM_REQUIRED_AUDIO_LEVEL = 0.001f;
    public static final long CHECK_TIME_INTERVAL = 100;
    public static final long MIN_CHECK_DURATION = 2 * 1000l;
    public static final long MAX_CHECK_DURATION = 20 * 1000l;

    private static final int MSG_ON_AUDIO_LEVEL = 1;
    private static final int MSG_CHECK_TIME_COMPLETE = 2;

    private double peakAudioLevel = 0;
    private long startTimeMillis = 0;
    private long lastReportMillis = 0;
    private String tag;
    /**
     * Volatile because the handler thread sets it while onAudioLevel reads it from the caller's
     * thread, so posting stops as soon as a result is out.
     */
    private volatile boolean completed = false;

    private volatile AudioCheckHandler handler;
    private HandlerThread handlerThread;
    private AudioCheckCallback callback;

    private long checkDuration = MAX_CHECK_DURATION;

    public static interface AudioCheckCallback{
        public void onAudioCheckComplete(boolean succ, double peakAudioLevel);
    }

    private class AudioCheckHandler extends Handler{
        AudioCheckHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_ON_AUDIO_LEVEL: {
                    double level = (double)msg.obj;
                    // Example: levels 0.0005 then 0.002 give a peak of 0.002; if that arrives 1.5
                    // s after start nothing is reported, and the next report after 2 s completes
                    // with true.
                    peakAudioLevel = peakAudioLevel > level ? peakAudioLevel : level;
                    Log.i(tag, "peakAudioLevel=" + peakAudioLevel);
                    if(peakAudioLevel > MINIMUM_REQUIRED_AUDIO_LEVEL) {
                        if( (System.currentTimeMillis() - startTimeMillis) > MIN_CHECK_DURATION){
                            completed = true;
                            stopCheck();
                            callback.onAudioCheckComplete(true,peakAudioLevel);
                        }
                    }
                    break;
                }
                case MSG_CHECK_TIME_COMPLETE: {
                    completed = true;
                    stopCheck();
                    if(peakAudioLevel > MINIMUM_REQUIRED_AUDIO_LEVEL) {
                        callback.onAudioCheckComplete(true,peakAudioLevel);
                    }else{
                        callback.onAudioCheckComplete(false,peakAudioLevel);
                    }
                    break;
                }
            }


        }
    };

    public AudioChecker(String tag, AudioCheckCallback callback){
        this.tag = tag;
        this.callback = callback;
    }

    public double getPeakAudioLevel(){
        return peakAudioLevel;
    }

    public void onAudioLevel(double level){
        // Reads the volatile field once so a concurrent stopCheck setting it to null cannot break
        // the null check and the send apart.
        AudioCheckHandler currentHandler = handler;
        if(currentHandler != null && !completed ) {
            // report at most once per CHECK_TIME_INTERVAL
            if (System.currentTimeMillis() - lastReportMillis > CHECK_TIME_INTERVAL) {
                lastReportMillis = System.currentTimeMillis();
                // check only when all conditions are ok
                currentHandler.obtainMessage(MSG_ON_AUDIO_LEVEL, level).sendToTarget();
            }
        }
    }

    public void setCheckDuration(int duration){
        // Zero or negative durations are ignored, and a new value only affects the timeout
        // scheduled by the next startCheck.
        if(duration > 0) {
            checkDuration = duration;
        }
    }

    public void startCheck(){
        Log.i(tag, "startCheck");
        completed = false;
        peakAudioLevel = 0;
        startTimeMillis = System.currentTimeMillis();

        handlerThread = new HandlerThread(this.tag);
        handlerThread.start();

        handler = new AudioCheckHandler(handlerThread.getLooper());
        // The timeout is the only message scheduled here; all other messages come from
        // onAudioLevel.
        handler.sendEmptyMessageDelayed(MSG_CHECK_TIME_COMPLETE, checkDuration);
    }

    public void stopCheck(){
        Log.i(tag, "stopCheck");
        if (handler != null){
            // Removing every pending message means a timeout still queued after an early success
            // is never delivered.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null){
            handlerThread.quit();
            handlerThread = null;
        }
    }
}
