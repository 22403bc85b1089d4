package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ef.core.engage.R;

/**
 * Shows the loudness of the microphone while recording: a disc around the record button whose
 * radius grows with the level (0 silent, 1 loudest).
 */
public class MicrophoneVolumeView extends View {

    /**
     * Anti-aliasing keeps the disc edge smooth as the radius changes with every sample.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float proportion;

    public MicrophoneVolumeView(Context context) {
        this(context, null);
    }

    public MicrophoneVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MicrophoneVolumeView);
        // This colour applies when the layout sets no volumeColor.
        paint.setColor(a.getColor(R.styleable.MicrophoneVolumeView_volumeColor, Color.argb(96, 0, 160, 80)));
        a.recycle();
    }

    /**
     * The level as a share of the loudest sample; negative samples count by their size.
     */
    public void setProportion(float proportion) {
        // Abs handles negative samples and min caps loud ones: -0.3 gives 0.3, 1.7 gives 1. Abs
        // never goes below 0, so no lower bound is needed.
        this.proportion = Math.min(1f, Math.abs(proportion));
        // Redraws on every sample so the disc follows the level.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 200x120 view has maxRadius 60. Level 0 draws radius 30 and level 1 draws 60.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // the inner half is always covered by the button, so the level fills the outer half
        float radius = maxRadius * (0.5f + 0.5f * proportion);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
