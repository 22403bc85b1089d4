/*
 * A blurb text view that draws a solid bar along its bottom edge while selected. The bar's height
 * and colour come from XML attributes, defaulting to 3 dp and blue_main.
 */
package com.ef.evc2015.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ef.evc2015.R;
import com.ef.evc2015.utils.Utils;

public class TabView extends BlurbTextView {

    private static int defaultIndicatorHeight = 3;

    private static int defaultIndicatorColor = R.color.blue_main;

    private Paint indicatorPaint;

    private int indicatorHeight;

    private int indicatorColor;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabView);

        // Read with getInt, so an XML value is used as raw pixels, while the 3 dp default is
        // converted; at density 2.0 it becomes 6 px.
        indicatorHeight = typedArray.getInt(R.styleable.TabView_tabViewBottomIndicatorHeight,
            Utils.dpToPixels(context, defaultIndicatorHeight));

        indicatorColor = typedArray.getColor(R.styleable.TabView_tabViewBottomIndicatorColor,
            getResources().getColor(defaultIndicatorColor));

        typedArray.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isSelected()) {
            // The bar spans the full width and covers the bottom indicatorHeight pixels.
            canvas.drawRect(0, getHeight() - indicatorHeight, getWidth(), getBottom(), indicatorPaint);
        }
    }
}
