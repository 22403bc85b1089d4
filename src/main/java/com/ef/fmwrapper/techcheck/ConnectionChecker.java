/*
 * Verifies that a media connection comes up within 20 s. The delegate is asked to connect, and a
 * handler thread then polls the connected flag once a second. An outside caller reports the
 * outcome through setResult, and the polls read it. The first poll that sees a connection, or the
 * timeout, reports to the callback and calls stopCheck, which clears the callback so later
 * messages are ignored. startCheckFromFetcher first fetches the media state asynchronously and
 * reports a fetch failure directly.
 */
package com.ef.fmwrapper.techcheck;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ef.fmwrapper.model.MediaState;

class ConnectionChecker {

  public interface ConnectionCheckCallback {
    void onCheckComplete(boolean connectionOk, String failureReason);
  }

  private String tag;
  private HandlerThread handlerThread;
  private ConnectionHandler handler;
  private ConnectionCheckerDelegate delegate;
  private ConnectionCheckCallback callback;
  /**
   * Written by setResult from another thread and read on the handler thread, hence volatile.
   */
  private volatile boolean connected;
  private volatile String failureReason;

  public ConnectionChecker(String loggingTag, ConnectionCheckerDelegate delegate,
      ConnectionCheckCallback connectionCheckCallback) {
    this.tag = loggingTag;
    this.delegate = delegate;
    this.callback = connectionCheckCallback;
  }

  private void startThread() {
    handlerThread = new HandlerThread(tag);
    handlerThread.start();
    handler = new ConnectionHandler(handlerThread.getLooper());
  }

  /**
   * With no delegate, for example after stopCheck, nothing connects and no timeout is armed.
   */
  private void startConnection(MediaState mediaState) {
    if (delegate == null) {
      return;
    }
    delegate.connect(mediaState);
    // The timeout is queued before the first poll, so it stays pending while the polls repeat.
    handler.sendEmptyMessageDelayed(ConnectionHandler.CHECK_FAILED, 20000);
    handler.sendEmptyMessage(ConnectionHandler.CHECK_SUCCESS);
  }

  private boolean isConnected() {
    Log.d(tag, "checkConnection: " + connected);
    return connected;
  }

  /**
   * Clearing the callback first makes any queued or in-flight handler message return without
   * reporting.
   */
  public synchronized void stopCheck() {
    Log.i(tag, "stopCheck");
    callback = null;
    delegate = null;
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    if (handlerThread != null) {
      handlerThread.quit();
      handlerThread = null;
    }
  }

  public void startCheck(MediaState mediaState) {
    Log.i(tag, "startCheck");
    startThread();
    startConnection(mediaState);
  }

  public void startCheckFromFetcher(DefaultTechCheckController.IMediaStateFetcher mediaStateFetcher) {
    Log.i(tag, "startCheck");
    startThread();
    mediaStateFetcher.fetchMediaState(new DefaultTechCheckController.IMediaStateCallback() {
      @Override
      public void onFailure(String errorMsgId) {
        if (callback != null) {
          callback.onCheckComplete(false, errorMsgId);
        }
      }

      @Override
      public void onSuccess(MediaState mediaState) {
        startConnection(mediaState);
      }
    });
  }

  private class ConnectionHandler extends Handler {
    public static final int CHECK_SUCCESS = 1;
    public static final int CHECK_FAILED = 2;

    ConnectionHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      // Copied into a local so that a concurrent stopCheck cannot null it between the check and
      // the call.
      ConnectionCheckCallback callback = ConnectionChecker.this.callback;
      if (callback == null) {
        return;
      }
      switch (msg.what) {
      case CHECK_SUCCESS:
        if (isConnected()) {
          callback.onCheckComplete(true, null);
        } else {
          // check connection status again after 1s
          sendEmptyMessageDelayed(CHECK_SUCCESS, 1000);
          return;
        }
        break;
      case CHECK_FAILED:
        if (isConnected()) {
          callback.onCheckComplete(true, null);
        } else {
          // failureReason is whatever setResult last supplied, and null if setResult was never
          // called.
          callback.onCheckComplete(false, failureReason);
        }
        break;
      default:
        return;
      }
      stopCheck();
    }
  }

  public void setResult(boolean isConnected, String failureReason) {
    this.connected = isConnected;
    this.failureReason = failureReason;
  }

  public interface ConnectionCheckerDelegate {
    void connect(MediaState mediaState);
  }
}
