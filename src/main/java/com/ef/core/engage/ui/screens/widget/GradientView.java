/*
 * A plain View that reads a collapse offset and a rotation from styled attributes and exposes them
 * to animation code. It forces its measured size to its layout params and moves the horizontal
 * centre of its GradientDrawable background.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ef.core.engage.R;

public class GradientView extends View {

    /**
     * The vertical gradient centre is fixed at the middle, and only the horizontal centre can be
     * changed.
     */
    static final float DEFAULT_GRADIENT_Y = 0.5F;
    private float animRotation;
    private int collapseXOff;
    private float gradientCenterX = 0.0F;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GradientViewAnimation);
        if (attributes != null) {
            // Indexes 0 and 1 follow the attribute order in the GradientViewAnimation styleable,
            // and both default to 0 when unset.
            collapseXOff = attributes.getDimensionPixelSize(0, 0);
            animRotation = attributes.getFloat(1, 0);
            attributes.recycle();
        }
    }

    public float getAnimRotation() {
        return animRotation;
    }

    public int getCollapseXOff() {
        return collapseXOff;
    }

    public float getGradientCenterX() {
        return gradientCenterX;
    }

    @Override
    protected void onMeasure(final int paramInt1, final int paramInt2) {
        int width = MeasureSpec.getSize(paramInt1);
        int height = MeasureSpec.getSize(paramInt2);
        super.onMeasure(paramInt1, paramInt2);
        ViewGroup.LayoutParams lp = getLayoutParams();
        int w = lp.width;
        int h = lp.height;

        // When the size from the specs differs from the layout params in either dimension, the
        // params win, so specs of 300x200 with params 400x200 measure as 400x200.
        if (width != w || height != h) {
            setMeasuredDimension(w, h);
        }
    }

    public void resetPositionAndRotation() {
        this.setTranslationX(0F);
        this.setTranslationY(0F);
        this.setRotation(0F);
    }

    public void setGradientCenterX(float gradientCenterX) {
        // The background must be a GradientDrawable, or the cast throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) this.getBackground();
        drawable.setGradientCenter(gradientCenterX, DEFAULT_GRADIENT_Y);
        this.gradientCenterX = gradientCenterX;
    }
}
