package com.ef.core.engage.start;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Random;

/**
 * The phone's camera, in the start and the tests: Robolectric's camera keeps the preview callback but never
 * calls it; this one delivers preview frames (NV21 at the preview size) at the preview frame rate of the app's
 * clock while the preview runs, on the looper of the thread that started it (else the main looper), as a camera
 * does. It sees the learner before the phone, swaying a little, with a sensor's faint noise.
 */
@Implements(Camera.class)
public class ShadowPreviewCamera extends ShadowCamera {

    /** How long the learner takes to sway from one side and back. */
    private static final double SWAY_MS = 3000;

    /**
     * Unseeded, so the noise differs from run to run.
     */
    private final Random noise = new Random();
    /**
     * One Runnable, so removeCallbacks finds the frame that is waiting.
     */
    private final Runnable nextFrame = this::deliverFrame;
    private Handler handler;

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        // The starting thread's looper, or the main one when that thread has none.
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        handler.post(nextFrame);
    }

    @Implementation
    @Override
    protected void stopPreview() {
        // Null when the preview never started.
        if (handler != null) {
            handler.removeCallbacks(nextFrame);
        }
        super.stopPreview();
    }

    @Implementation
    @Override
    protected void release() {
        // Stops the frames first, so none arrives after the release.
        stopPreview();
        super.release();
    }

    private void deliverFrame() {
        Camera.Parameters parameters = getParameters();
        Camera.Size size = parameters.getPreviewSize();
        invokePreviewCallback(picture(size.width, size.height, SystemClock.uptimeMillis()));
        // Whole milliseconds: 30 frames a second give 33 ms. A rate of 0 counts as 1, a frame a
        // second.
        handler.postDelayed(nextFrame, 1000 / Math.max(1, parameters.getPreviewFrameRate()));
    }

    /** An NV21 picture at this time: the learner's face, a light disc, before a darker wall. */
    private byte[] picture(int width, int height, long time) {
        // NV21: a full-size brightness plane, then interleaved colour at a quarter of it. 640 by
        // 480 gives 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // The face swings a sixth of the width either side of the middle, once every SWAY_MS.
        double faceX = width / 2.0 + width / 6.0 * Math.sin(2 * Math.PI * time / SWAY_MS);
        double radius = height / 4.0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean face = Math.hypot(x - faceX, y - height / 2.0) < radius;
                // Face 180; the wall shades from 60 at the top towards 100 at the bottom; noise
                // from -2 to +2. Values over 127 keep their bits in the byte.
                nv21[y * width + x] = (byte) ((face ? 180 : 60 + 40 * y / height) + noise.nextInt(5) - 2);
            }
        }
        for (int i = width * height; i < nv21.length; i++) {
            // 128 is the zero point of each colour byte.
            nv21[i] = (byte) 128; // no colour
        }
        return nv21;
    }
}
