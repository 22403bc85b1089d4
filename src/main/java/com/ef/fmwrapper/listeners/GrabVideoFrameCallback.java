package com.ef.fmwrapper.listeners;

/**
 * Either onSuccess or onFailutre reports the result of a frame grab.
 */
public interface GrabVideoFrameCallback {
    /**
     * Called when GrabVideoFrame() succeeded.
     * @param frame Frame bytes.
     */
    void onSuccess(byte[] frame);

    /**
     * Called when GrabVideoFrame() failed.
     * @param exception Exception.
     */
    void onFailutre(Exception exception);
}
