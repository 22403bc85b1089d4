/*
 * Fills an upward-pointing triangle in one color, with its base along the bottom edge and its tip
 * at the top center.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ef.core.engage.R;

public class TriangleView extends View {

    private int color;
    private Paint paint;
    private Path path;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TriangleView, defStyleAttr, 0);
        if (typedArray != null) {
            // Color from index 0 of the styleable array, black by default.
            color = typedArray.getColor(0, Color.BLACK);
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Reset and rebuilt on each draw so the triangle follows the current size; e.g. 40 x 20
        // gives (0,20), (40,20), (20,0), and integer division puts the tip at x 20 for width 41.
        path.reset();
        path.moveTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width / 2, 0);
        path.close();

        canvas.drawPath(path, paint);
    }
}
