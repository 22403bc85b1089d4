/*
 * Draws two thin sine-wave lines whose height follows the loudness of an audio session, and slides
 * them sideways while audio plays. init() attaches a Visualizer to the session and builds the
 * shift animator. Each FFT capture is reduced to one average magnitude in updateVisualizer(),
 * which sets the wave amplitude and asks for a redraw. The AudioController callbacks set isWaving
 * and then call updateWavingStatus(), which enables or disables capture and starts, resumes or
 * pauses the animator. Until init() runs, both are null and only the drawing changes; release()
 * frees the Visualizer.
 */
package com.ef.core.engage.ui.screens.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.utils.AudioController;

public class AudioWaveFormView extends View implements AudioController.AudioEventListener {
    /**
     * The base amplitude is zero, so the wave height comes entirely from frequencyAverage.
     */
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.0f;
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;
    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f;
    private static final float LINE_WIDTH = 2.0f;
    /**
     * Divisor that scales the FFT average into an amplitude: with a height of 100 and an average
     * of 8, the amplitude is 100 * 0.5 * 8 / 16 = 25 pixels.
     */
    private static final int MAX_FFT_VALUE = 16;
    /**
     * Animator duration in milliseconds, so one pass of the shift ratio from 0 to 1 takes 100
     * seconds.
     */
    private static final int WAVE_SHIFT_ANIMATION_DURATION = 100000;

    private int firstLineColor, secondLineColor;
    private int frequencyAverage;
    private boolean isWaving;
    private Paint paint;
    private Visualizer mVisualizer;
    // ObjectAnimator for updating waveShiftRatio, created in initWaveShiftAnimation().
    private ObjectAnimator waveShiftAnim;
    // Horizontal shift of the wave, ranges of 0~1
    private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;
    // Y values of the first wave line
    private float[] waveY;

    public AudioWaveFormView(Context context) {
        this(context, null);
    }

    public AudioWaveFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is used only for the attribute lookup; the superclass gets just context and
     * attrs.
     */
    public AudioWaveFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        firstLineColor = ContextCompat.getColor(context, R.color.whiteColor);
        secondLineColor = ContextCompat.getColor(context, R.color.multichoice_option_container_bg);

        if (attrs != null) {
            // Indexes 0 and 1 are positions in the AudioWaveFormView styleable array, read as the
            // first and second line colors.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioWaveFormView, defStyleAttr, 0);
            firstLineColor = a.getColor(0,
                ContextCompat.getColor(context, R.color.whiteColor));
            secondLineColor = a.getColor(1,
                ContextCompat.getColor(context, R.color.multichoice_option_container_bg));
            a.recycle();
        }

        // Initialize paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f);
    }

    private void drawWavingLines(Canvas canvas, int firstLineColor, int secondLineColor) {
        // 2 PI
        double omega = 2 * Math.PI / getWidth() * DEFAULT_WAVE_LENGTH_RATIO;
        float amplitude =
            getHeight() * (DEFAULT_AMPLITUDE_RATIO + 0.5f * frequencyAverage / MAX_FFT_VALUE);
        // The y values of the first line are saved in waveY so the second line
        // can reuse them with an offset.
        float waterLevelHeight = getHeight() * DEFAULT_WATER_LEVEL_RATIO;
        // The count is width + 1, so x runs from 0 to the width inclusive.
        int halfWidth = getWidth() + 1;

        // The buffer is reallocated only when the width changes, not on every frame.
        if (waveY == null || waveY.length != halfWidth) {
            waveY = new float[halfWidth];
        }

        paint.setColor(firstLineColor);

        // Draw wave line
        for (int x = 0; x < halfWidth; x++) {
            // The phase offset is the width times the shift ratio, in radians, so the animator
            // moving the ratio from 0 to 1 slides the curve.
            float valueY1 =
                (float) (waterLevelHeight + amplitude * Math.sin(omega * x + getWidth() * mWaveShiftRatio));
            // Each column gets a vertical segment LINE_WIDTH pixels tall, starting at the curve,
            // which gives the line its thickness.
            canvas.drawLine(x, valueY1, x, valueY1 + LINE_WIDTH, paint);
            waveY[x] = valueY1;
        }

        paint.setColor(secondLineColor);

        // The second line reads the first line's values a quarter of the width ahead, wrapping
        // with the modulo. At a width of 400, x = 350 reads waveY[450 % 401], which is waveY[49].
        int offsetWidth = getWidth() / 4;

        for (int x = 0; x < halfWidth; x++) {
            canvas.drawLine(x, waveY[(x + offsetWidth) % halfWidth],
                x, waveY[(x + offsetWidth) % halfWidth] + LINE_WIDTH, paint);
        }
    }

    private void initWaveShiftAnimation() {
        // The animator finds its target through the property name, which maps to setWaveShiftRatio
        // and getWaveShiftRatio, so renaming those methods breaks the animation.
        waveShiftAnim = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, 1f);
        // The animator repeats without end, restarting each pass from 0, and the interpolator
        // slows the drift near both ends of each pass.
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(WAVE_SHIFT_ANIMATION_DURATION);
        waveShiftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void setupVisualizer(int audioSessionId) {
        mVisualizer = new Visualizer(audioSessionId);
        // Uses the smallest capture size the device allows.
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
        final int maxCR = Visualizer.getMaxCaptureRate();

        // Waveform capture is off and FFT capture is on, at half the maximum capture rate, so only
        // onFftDataCapture does any work.
        mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                              int samplingRate) {
            }

            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                updateVisualizer(bytes);
            }
        }, maxCR / 2, false, true);
    }

    private void updateVisualizer(byte[] fft) {
        final int length = fft.length;
        byte[] model = new byte[length];

        int total = 0;

        // Byte magnitudes are summed into an int.
        for (int i = 0; i < length; i++) {
            model[i] = (byte) Math.abs(fft[i]);
            total += model[i];
        }

        // A silent capture gives 1 rather than 0, so the wave keeps a small height (a height of 64
        // gives 64 * 0.5 / 16 = 2 pixels). Otherwise the division truncates: a total of 100 over
        // 32 bytes gives 3.
        frequencyAverage = (total == 0) ? 1 : (total / length);

        invalidate();
    }

    /**
     * Brings the Visualizer and the animator in line with isWaving; the null checks make it do
     * nothing for them before init().
     */
    private void updateWavingStatus() {
        if (mVisualizer != null) {
            mVisualizer.setEnabled(isWaving);
        }

        if (waveShiftAnim != null) {
            if (isWaving) {
                // resume() continues from the paused phase; start() runs on the first play.
                if (waveShiftAnim.isPaused()) {
                    waveShiftAnim.resume();
                } else {
                    waveShiftAnim.start();
                }
            } else {
                waveShiftAnim.pause();
            }
        }
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void init(int audioSessionId) {
        setupVisualizer(audioSessionId);
        initWaveShiftAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Colour 0 is fully transparent, so the lines are invisible while stopped, but waveY is
        // still refreshed.
        if (!isWaving) {
            drawWavingLines(canvas, 0, 0);
            return;
        }

        drawWavingLines(canvas, firstLineColor, secondLineColor);
    }

    @Override
    public void onFinished() {
        // Finishing and pausing both just stop the waving.
        stopWaving();
    }

    @Override
    public void onPaused() {
        stopWaving();
    }

    @Override
    public void onStarted() {
        isWaving = true;
        updateWavingStatus();
    }

    /**
     * Frees the Visualizer's capture; call this when the view is done with the audio session.
     */
    public void release() {
        if (mVisualizer != null) {
            mVisualizer.release();
        }
    }

    /**
     * Set the shift ratio of the wave.
     *
     * @param waveShiftRatio Should be 0~1. Default to be 0.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        // Redraws only when the ratio actually changes.
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void stopWaving() {
        isWaving = false;
        updateWavingStatus();
    }
}
