package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ef.core.engage.R;

/**
 * Holds a titled text field (title, field and stroke line, see EditTextHelper) and the look of
 * its stroke: how much thicker it grows on focus and its focus and error colours.
 */
public class EditTextLayout extends LinearLayout {

    private final float focusThickness;
    private final int focusColor;
    private final int errorColor;

    public EditTextLayout(Context context) {
        this(context, null);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextLayout);
        // Read as a plain number, not a dimension, so it is not scaled by density; defaults are
        // 2.0, blue and red.
        focusThickness = a.getFloat(R.styleable.EditTextLayout_focusThickness, 2.0f);
        focusColor = a.getColor(R.styleable.EditTextLayout_focusColor, Color.BLUE);
        errorColor = a.getColor(R.styleable.EditTextLayout_errorColor, Color.RED);
        a.recycle();
    }

    public float getFocusThickness() {
        return focusThickness;
    }

    public int getFocusColor() {
        return focusColor;
    }

    public int getErrorColor() {
        return errorColor;
    }
}
