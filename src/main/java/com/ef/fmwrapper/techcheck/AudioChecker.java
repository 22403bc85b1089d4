/*
 * Decides whether a stream carries audio by tracking the peak of the submitted levels on a
 * dedicated handler thread. startCheck creates the thread and arms a timeout. submitLevel forwards
 * readings as messages, and the handler raises the peak. The check completes once the peak exceeds
 * 0.001 after at least 2 s, or when the timeout fires. Both completion paths call stopCheck before
 * the callback runs.
 */
package com.ef.fmwrapper.techcheck;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class AudioChecker {

  public interface AudioCheckCallback {
    void onAudioCheckComplete(boolean hasAudio, double peakAudioLevel);
  }

  private AudioCheckCallback callback;
  private String tag;
  private HandlerThread handlerThread;
  private volatile AudioHandler handler;
  /**
   * Default is 20 s. setTimeoutMillis must run before startCheck, because the timeout message is
   * queued there.
   */
  private long timeoutMillis = 20000;
  private double peakAudioLevel = 0;
  private long startTime = 0;
  private long lastSubmitTime = 0;
  private volatile boolean finished = false;

  public AudioChecker(String loggingTag, AudioCheckCallback audioCheckCallback) {
    this.tag = loggingTag;
    this.callback = audioCheckCallback;
  }

  public void startCheck() {
    Log.i(tag, "startCheck");
    finished = false;
    peakAudioLevel = 0;
    startTime = System.currentTimeMillis();

    handlerThread = new HandlerThread(tag);
    handlerThread.start();
    handler = new AudioHandler(handlerThread.getLooper());

    handler.sendEmptyMessageDelayed(AudioHandler.CHECK_FAILED, timeoutMillis);
  }

  /**
   * Readings that arrive within 100 ms of the last forwarded one are dropped, so at most about ten
   * per second reach the handler.
   */
  public void submitLevel(double audioLevel) {
    AudioHandler currentHandler = handler;
    if (currentHandler != null && !finished) {
      long currentTime = System.currentTimeMillis();
      if (currentTime - lastSubmitTime > 100) {
        lastSubmitTime = currentTime;
        Message message =
            currentHandler.obtainMessage(AudioHandler.CHECK_AUDIO_LEVEL, audioLevel);
        message.sendToTarget();
      }
    }
  }

  public void setTimeoutMillis(int timeoutMillis) {
    if (timeoutMillis > 0) {
      this.timeoutMillis = timeoutMillis;
    }
  }

  public void stopCheck() {
    Log.i(tag, "stopCheck");
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    if (handlerThread != null) {
      handlerThread.quit();
      handlerThread = null;
    }
  }

  public double getPeakAudioLevel() {
    return peakAudioLevel;
  }

  private class AudioHandler extends Handler {
    public static final int CHECK_AUDIO_LEVEL = 1;
    public static final int CHECK_FAILED = 2;

    AudioHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case CHECK_AUDIO_LEVEL:
        double audioLevel = (double) msg.obj;
        peakAudioLevel = peakAudioLevel > audioLevel ? peakAudioLevel : audioLevel;
        Log.i(tag, "peakAudioLevel=" + peakAudioLevel);
        // Both conditions must hold. For example, a peak of 0.002 at 1.5 s after start is
        // recorded, but the check keeps waiting for a later level or for the timeout.
        if (peakAudioLevel > 0.001f
            && System.currentTimeMillis() - startTime > 2000) {
          finished = true;
          stopCheck();
        } else {
          return;
        }
        break;
      case CHECK_FAILED:
        finished = true;
        stopCheck();
        // On timeout, a peak above the threshold still counts as audio and is reported by the
        // shared call at the end.
        if (peakAudioLevel > 0.001f) {
          break;
        } else {
          callback.onAudioCheckComplete(false, peakAudioLevel);
          return;
        }
      default:
        return;
      }
      callback.onAudioCheckComplete(true, peakAudioLevel);
    }
  }
}
