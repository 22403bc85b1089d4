/*
 * Paints a vertical gradient over the whole view, shaded at the top and bottom and transparent in
 * between. The gradient is rebuilt only when the view's height changes.
 */
package com.ef.evc.classroom.main.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class VideoPodShadowView extends View {

    private LinearGradient gradient;
    private Paint paint;
    private int topColor, middleColor, bottomColor, lastHeight;

    public VideoPodShadowView(Context context) {
        super(context);
        initialize();
    }

    public VideoPodShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VideoPodShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        paint = new Paint();

        topColor = Color.parseColor("#90000000");
        middleColor = Color.TRANSPARENT;
        bottomColor = Color.parseColor("#90000000");
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (height != lastHeight) {
            // With null positions the five colors are spaced evenly at 0, 0.25, 0.5, 0.75 and 1 of
            // the height, so the shading fades out over the top and bottom quarters; a 200 px view
            // gets 50 px of fade at each end.
            gradient = new LinearGradient(0, 0, 0, height, new int[]{topColor, middleColor, middleColor, middleColor, bottomColor}, null, Shader.TileMode.CLAMP);
        }
        paint.setShader(gradient);
        canvas.drawRect(0, 0, width, height, paint);
        // Stored after drawing so the next onDraw reuses the shader unless the height has changed.
        lastHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
