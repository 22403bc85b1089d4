/*
 * An ImageView whose height always follows the width it is given divided by 1.61, whatever height
 * its layout asks for.
 */
package com.ef.evc2015.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 *  The ImageView will resize its height to optimize for an aspect ratio.
 */
@SuppressWarnings ("unused")
public class FixWidthKeepAspectRatioImageView extends ImageView {

    private static final float DEFAULT_ASPECT_RATIO = 1.61f;

    public FixWidthKeepAspectRatioImageView(Context context) {
        super(context);
    }

    public FixWidthKeepAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the width spec size divided by 1.61, forced with EXACTLY; the int cast
        // rounds down, so a width of 500 px gives 310 px.
        int measureHeight = (int) (measureWidth / DEFAULT_ASPECT_RATIO);

        super.onMeasure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
    }
}
