/*
 * Makes a RelativeLayout whose measured size depends on its previous one: the width never shrinks,
 * and the height follows the spec mode compared with the last measured height.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChangableSizeLayout extends RelativeLayout {

    public ChangableSizeLayout(Context context) {
        this(context, null);
    }

    public ChangableSizeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangableSizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Defers fully to RelativeLayout.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int currentWidth = getMeasuredWidth();
        int currentHeight = getMeasuredHeight();

        // Children are measured only when both offered sizes exceed the current size, which always
        // happens on the first pass, when the current size is 0.
        if (widthSize > currentWidth && heightSize > currentHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        // The width is whichever is larger, the offered width or the current width.
        int width = widthSize < currentWidth ? currentWidth : widthSize;
        int maxHeight = heightSize < currentHeight ? currentHeight : heightSize;
        int height = heightSize;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Under AT_MOST with a prior height, the height can shrink to the spec but never grow past
        // it: with a current height of 800, a spec of 600 gives 600, and a spec of 1000 gives 800.
        if ((heightMode == MeasureSpec.AT_MOST) && (currentHeight > 0)) {
            height = Math.min(currentHeight, heightSize);
        } else if (heightMode != MeasureSpec.EXACTLY) {
            height = maxHeight;
        }

        // Must call this to store the measurements and make measured width and height become available
        setMeasuredDimension(width, height);
    }
}
