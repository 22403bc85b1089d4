/*
 * Makes a RelativeLayout that only grows: each measure pass keeps the largest width and height the
 * parent has ever offered and reports them, whatever the spec mode.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class BackgroundLayout extends RelativeLayout {
    private int maxHeightSize = 0;
    private int maxWidthSize = 0;

    public BackgroundLayout(Context context) {
        this(context, null);
    }

    public BackgroundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignore original measures
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // RelativeLayout's own measuring is never called, so this method measures no children.
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        if (maxWidthSize < widthSize) {
            maxWidthSize = widthSize;
        }

        if (maxHeightSize < heightSize) {
            maxHeightSize = heightSize;
        }

        // The reported size never shrinks, even when a later spec offers less room.
        setMeasuredDimension(maxWidthSize, maxHeightSize);
    }
}
