/*
 * Decides whether a camera feed shows change by comparing grabbed RGB frames. startCheck starts a
 * handler thread, arms a 20 s failure timeout and schedules grabs at 2 s and 4 s. Each grabbed
 * frame comes back through the grabber callback as a message. The first frame becomes the
 * reference, and each later frame's mean absolute error against it can raise peakMae. A peak above
 * 0.02 reports video at once; otherwise another grab follows. On timeout the peak decides the
 * result, and both paths end in stopCheck.
 */
package com.ef.fmwrapper.techcheck;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ef.fmwrapper.listeners.GrabVideoFrameCallback;

class VideoChecker {
  public interface VideoCheckCallback {
    void onVideoCheckComplete(boolean hasVideo);
  }

  interface FrameGrabber {
    void grabFrame(GrabVideoFrameCallback callback);
  }

  private String tag;
  private HandlerThread handlerThread;
  private VideoHandler handler;
  private FrameGrabber frameGrabber;
  private VideoCheckCallback callback;
  /**
   * Set only by the first grabbed frame, so every later frame is compared with that same
   * reference.
   */
  private byte[] lastFrame;
  private float peakMae = 0;

  public VideoChecker(String loggingTag, FrameGrabber frameGrabber,
                      VideoCheckCallback videoCheckCallback) {
    this.tag = loggingTag;
    this.frameGrabber = frameGrabber;
    this.callback = videoCheckCallback;
  }

  /**
   * get the mean absolute error between two images (the byte arrays contain RGB pixel values)
   *
   * @param left  first image
   * @param right second image
   * @return normalized mean absolute error (between zero and one)
   */
  private float meanAbsoluteError(byte[] left, byte[] right) {
    // Frames of different sizes count as a full change, which is above the 0.02 threshold.
    if (left.length != right.length) {
      Log.e(tag, "imageCompareMeanAbsoluteError, byte count mismatch!");
      return 1f;
    }
    float mae = 0;
    // With 0-255 values, a full change on every byte gives 1.0, and one byte in 100 changing by
    // 255 gives 0.01. Bytes are read as unsigned values.
    for (int i = 0; i < left.length; i++) {
      // convert byte to float range [0,1]
      mae += Math.abs((((left[i] & 0xff) - (right[i] & 0xff)) / 255f));
    }
    // Dividing by the byte count normalizes the sum. For example, 300 bytes that each differ by 51
    // give 300 × 0.2 / 300 = 0.2.
    mae /= left.length;
    return mae;
  }

  private void scheduleGrab(long delayInMilliSecond) {
    Log.d(tag, "grab " + delayInMilliSecond);
    // The grab runs on the handler thread after the delay, and stopCheck removes any grab that has
    // not yet run.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        frameGrabber.grabFrame(new GrabVideoFrameCallback() {
          @Override
          public void onFailutre(Exception e) {
            Log.e(tag, "failed to grab video frame", e);
          }

          @Override
          public void onSuccess(byte[] image) {
            Log.d(tag, "send rgb frame to handler");
            // Read once into a local because the frame may arrive after stopCheck has nulled the
            // handler. In that case the frame is dropped.
            Handler currentHandler = handler;
            if (currentHandler != null) {
              currentHandler.obtainMessage(VideoHandler.CHECK_VIDEO_CHANGE, image).sendToTarget();
            }
          }
        });
      }
    }, delayInMilliSecond);
  }

  public void startCheck() {
    Log.i(tag, "startCheck");
    peakMae = 0;
    handlerThread = new HandlerThread(tag);
    handlerThread.start();
    handler = new VideoHandler(handlerThread.getLooper());

    handler.sendEmptyMessageDelayed(VideoHandler.CHECK_FAILED, 20000);
    scheduleGrab(2000);
    scheduleGrab(4000);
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

  private class VideoHandler extends Handler {
    public static final int CHECK_VIDEO_CHANGE = 1;
    public static final int CHECK_FAILED = 2;

    VideoHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case CHECK_VIDEO_CHANGE:
          byte[] frame = (byte[]) msg.obj;
          if (lastFrame == null) {
            // first frame
            lastFrame = frame;
            return;
          }
          float mae = meanAbsoluteError(lastFrame, frame);
          peakMae = mae > peakMae ? mae : peakMae;
          Log.i(tag, "peakMae=" + peakMae);
          // 0.02 equals an average change of about 5.1 out of 255 per byte between the reference
          // and the current frame.
          if (peakMae > 0.02f) {
            callback.onVideoCheckComplete(true);
            stopCheck();
          } else {
            // With no change yet, one more grab is chained, so grabs continue every 2 s until a
            // change appears or the timeout fires.
            scheduleGrab(2000);
          }
          break;
        case CHECK_FAILED:
          if (peakMae > 0.02f) {
            callback.onVideoCheckComplete(true);
          } else {
            callback.onVideoCheckComplete(false);
          }
          stopCheck();
          break;
      }
    }
  }
}
