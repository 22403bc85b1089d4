/*
 * Checks that a camera picture changes over time by comparing grabbed frames. startCheck starts a
 * HandlerThread, schedules a 20-second timeout and schedules grabs at 2 and 4 seconds. The first
 * frame delivered becomes the reference; each later frame is compared to it by mean absolute byte
 * difference, and the peak difference is tracked. A peak above 0.02 completes with success
 * immediately, otherwise another grab follows 2 seconds later; at the timeout the result depends
 * on the peak. Grabs run through the FrameGrabber, and results return as messages to the handler
 * thread, where the callback is called.
 */
package com.ef.evc.sdk.techcheck;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ef.fmwrapper.listeners.GrabVideoFrameCallback;

class VideoChecker {
    private static final float MINIMUM_REQUIRED_IMG_MAE_DIFFERENCE = 0.02f;
    private static final long CHECK_TIME_INTERVAL = 2 * 1000l;
    private static final long MAX_CHECK_DURATION = 20 * 1000l;

    private static final int MSG_ON_VIDEO_BUFFER = 1;
    private static final int MSG_CHECK_TIME_COMPLETE = 2;

    private float peakMae = 0;
    private String tag;

    /**
     * Reference frame against which every later frame is measured.
     */
    private byte[] firstFrame;

    private VideoCheckHandler handler;
    private HandlerThread handlerThread;
    private VideoCheckCallback callback;
    private FrameGrabber frameGrabber;

    public static interface VideoCheckCallback{
        public void onVideoCheckComplete(boolean succ);
    }

    interface FrameGrabber {
        void grabFrame(GrabVideoFrameCallback callback);
    }

    private class VideoCheckHandler extends Handler{
        VideoCheckHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_ON_VIDEO_BUFFER:
                    byte[] frame = (byte[]) msg.obj;
                    // The first frame only sets the reference and schedules nothing; the second
                    // grab queued in startCheck produces the first comparison.
                    if(firstFrame == null){
                        firstFrame = frame;
                        return;
                    }
                    float mae = meanAbsoluteError(firstFrame, frame);
                    peakMae = (mae > peakMae) ? mae : peakMae;
                    Log.i(tag, "peakMae=" + peakMae);
                    // Example: grabs at 2 s and 4 s give the first comparison; while the peak
                    // stays at or below 0.02 grabs continue at 6 s, 8 s and so on until a change
                    // or the 20 s timeout.
                    if(peakMae > MINIMUM_REQUIRED_IMG_MAE_DIFFERENCE){
                        callback.onVideoCheckComplete(true);
                        stopCheck();
                    }else {
                        grabFrameAfter(CHECK_TIME_INTERVAL);
                    }
                    break;
                case MSG_CHECK_TIME_COMPLETE: {
                    if(peakMae > MINIMUM_REQUIRED_IMG_MAE_DIFFERENCE) {
                        callback.onVideoCheckComplete(true);
                    }else{
                        callback.onVideoCheckComplete(false);
                    }
                    stopCheck();
                    break;
                }
            }
        };
    };

    public VideoChecker(String tag, FrameGrabber frameGrabber, VideoCheckCallback callback){
        this.tag = tag;
        this.frameGrabber = frameGrabber;
        this.callback = callback;
    }

    private void grabFrameAfter(long delayMilliseconds){
        Log.d(tag, "grab " + delayMilliseconds);
        // The runnable and frame callback keep this handler, so a frame that arrives after
        // stopCheck goes to the old handler rather than the nulled field.
        final VideoCheckHandler checkHandler = handler;
        checkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameGrabber.grabFrame(new GrabVideoFrameCallback() {
                    @Override
                    public void onSuccess(byte[] frame) {
                        Log.d(tag, "send rgb frame to handler");
                        checkHandler.obtainMessage(MSG_ON_VIDEO_BUFFER, frame).sendToTarget();
                    }

                    @Override
                    public void onFailutre(Exception e) {
                        // A failed grab posts no message, so no further grab follows from it and
                        // the timeout decides the result.
                        Log.e(tag, "failed to grab video frame", e);
                    }
                });
            }
        }, delayMilliseconds);
    }

    /**
     * Returns the average per-byte difference scaled to 0..1. Example: {0, 255} against {255, 255}
     * gives (1 + 0) / 2 = 0.5.
     */
    private float meanAbsoluteError(byte[] a, byte[] b){
        if (a.length != b.length) {
            Log.e(tag, "imageCompareMeanAbsoluteError, byte count mismatch!");
            // A size mismatch counts as maximal difference, which exceeds the 0.02 threshold and
            // so reads as a changed picture.
            return 1.0f;
        }
        float sum = 0;
        for (int i = 0; i < a.length; i++) {
            int p1 = a[i] & 0xFF;
            int p2 = b[i] & 0xFF;
            // Bytes are signed in Java, so they are read as unsigned 0..255 values before the
            // difference is taken.
            sum += Math.abs((p1 - p2) / 255.0f);
        }
        // Two empty frames give 0 / 0, which is NaN, and a NaN never raises peakMae.
        return sum / a.length;
    }

    public void startCheck(){
        Log.i(tag, "startCheck");
        this.peakMae = 0;

        handlerThread = new HandlerThread(this.tag);
        handlerThread.start();

        handler = new VideoCheckHandler(handlerThread.getLooper());
        handler.sendEmptyMessageDelayed(MSG_CHECK_TIME_COMPLETE, MAX_CHECK_DURATION);

        // Two grabs are needed up front: one becomes the reference frame and the next is compared
        // with it.
        grabFrameAfter(CHECK_TIME_INTERVAL);
        grabFrameAfter(CHECK_TIME_INTERVAL * 2);
    }

    public void stopCheck(){
        Log.i(tag, "stopCheck");
        if (handler != null){
            // Removes the timeout and any delayed grab runnables still queued, so nothing more is
            // scheduled from them.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null){
            handlerThread.quit();
            handlerThread = null;
        }
    }
}
