package com.ef.core.engage.start;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Robolectric's Visualizer reports no capture sizes or rate; the audio templates' wave form reads
 * them as a device reports them.
 */
@Implements(Visualizer.class)
public class ShadowCaptureVisualizer extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        // Smallest and largest capture size, powers of two like a device's.
        return new int[]{128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        // In milliHertz, as Visualizer reports it: 20 captures a second.
        return 20000;
    }
}
