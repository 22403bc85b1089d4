/*
 * Makes a RelativeLayout that reads a normal and a process text color from XML attributes when it
 * is built and exposes them through getters; each color falls back to its default when the
 * attribute is not set.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ef.core.engage.R;

public class ButtonLayout extends RelativeLayout {
    /**
     * Opaque white and opaque black in ARGB form.
     */
    static final int DEFAULT_NORMAL_TEXT_COLOR = 0xFFFFFFFF;
    static final int DEFAULT_PROCESS_TEXT_COLOR = 0xFF000000;

    private int normalTextColor;
    private int processTextColor;

    public ButtonLayout(Context context) {
        this(context, null);
    }

    public ButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The attributes are read with the EditBoxLayout styleable, taking the colors from its
        // positions 0 and 1; the defStyle value is not used in this lookup.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EditBoxLayout);
        if (array != null) {
            normalTextColor = array.getColor(0,
                DEFAULT_NORMAL_TEXT_COLOR);
            processTextColor = array.getColor(1,
                DEFAULT_PROCESS_TEXT_COLOR);
            // The TypedArray is recycled once both colors are copied into fields.
            array.recycle();
        }
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getProcessTextColor() {
        return processTextColor;
    }
}
