/*
 * Draws a determinate progress bar as a ring instead of a bar. The constructor reads the ring
 * width and colours from XML attributes into two stroke paints, and each onDraw fits an oval
 * inside the padding, paints the full track and then an arc for progress over max.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ef.core.engage.R;

/**
 * A progress bar drawn as a ring: a track circle and an arc from the top, clockwise, for the
 * progress share of the maximum.
 */
public class CircleProgress extends ProgressBar {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        // The horizontal style makes the bar a determinate one, so setProgress and setMax drive
        // the arc.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        // The default stroke is 3dp turned into pixels, e.g. 6px at density 2.
        float stroke = a.getDimension(R.styleable.CircleProgress_ringWidth, 3 * density);
        trackPaint.setColor(a.getColor(R.styleable.CircleProgress_ringBackgroundColor, Color.LTGRAY));
        progressPaint.setColor(a.getColor(R.styleable.CircleProgress_ringColor, Color.WHITE));
        a.recycle();
        for (Paint paint : new Paint[]{trackPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Half the stroke is inset so the line stays inside the view; a 6px stroke insets 3px.
        float inset = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // super.onDraw is not called, so only the ring is painted.
        canvas.drawOval(oval, trackPaint);
        int max = getMax();
        if (max > 0) {
            // Angle -90 is the top; e.g. progress 25 of max 100 sweeps 90 degrees clockwise,
            // ending at the right-hand side.
            canvas.drawArc(oval, -90, 360f * getProgress() / max, false, progressPaint);
        }
    }
}
