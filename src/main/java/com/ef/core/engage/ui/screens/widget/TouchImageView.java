/*
 * A zoomable, pannable image whose whole position lives in one Matrix that the gesture callbacks,
 * fitImage and keepInside all change. Touch events go to a pinch detector and a gesture detector.
 * Pinch and double tap reach zoomBy, drags translate the matrix, and both then pass through
 * keepInside, which pushes the matrix back to the view's edges and applies it. fitImage resets the
 * matrix to the fitted, centred image with scale 1 each time the drawable or the view size
 * changes.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen image that the learner can zoom (pinch, double tap) and move around while zoomed.
 * The image starts fitted and centred; it is never zoomed out below that nor in beyond
 * {@link #MAX_SCALE} times, and never dragged away from the view's edges.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound for scale; zoomBy clamps scale to the range 1 to 4.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Changes to this matrix only show once setImageMatrix is called, which keepInside and
     * fitImage do at their end.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /** Zoom relative to the fitted image: 1 is fitted. */
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes ImageView draw with the matrix set here instead of computing its own
        // placement.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports distance as previous minus current position, so negating it
                // moves the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                keepInside();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: any zoom above fitted returns to fit, and a fitted image
                // zooms 2x around the tapped point.
                if (scale > 1f) {
                    fitImage();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture, whatever the
        // detectors did with the event.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable starts fitted with scale 1 again.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout the width is 0 and fitImage returns early, so this call does the first fit
        // once the size is known.
        fitImage();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The requested factor is clamped so scale stays in range; for example, scale 3 with
        // factor 2 gives target 4 and an applied factor of 4/3, and scale 1 with factor 0.5 gives
        // factor 1, which changes nothing.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        // Scaling about the focus point keeps the spot under the fingers or tap in place.
        matrix.postScale(factor, factor, focusX, focusY);
        keepInside();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, no intrinsic size (such as a plain colour drawable) or no laid-out
        // area, the matrix and scale are left as they are.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        RectF imageRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales the image uniformly to fit inside the area and centres it; this is what
        // scale 1 means.
        matrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    /**
     * Moves the image back so it covers the view where it is larger than the view, and stays
     * centred where it is smaller.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The drawable's bounds through the current matrix give where the image now sits on
        // screen.
        matrix.mapRect(rect);
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        matrix.postTranslate(correction(rect.left, rect.right, viewWidth),
                correction(rect.top, rect.bottom, viewHeight));
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, int viewSize) {
        // Example in a 1000-wide view: a 600-wide image starting at 100 gets 200 − 100 = 100,
        // which centres it at 200; a 1500-wide image at 50 gets −50, pulling its left edge to 0;
        // at −600 to 900 it gets +100, so its right edge meets 1000; otherwise the correction is
        // 0.
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
