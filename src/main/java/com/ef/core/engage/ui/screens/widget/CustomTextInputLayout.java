package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The sign-in form's text input layout (floating hint and error line of the material one).
 */
public class CustomTextInputLayout extends TextInputLayout {

    /**
     * Adds nothing of its own; the constructors let it be built from code and from layouts, with
     * or without a style attribute.
     */
    public CustomTextInputLayout(Context context) {
        super(context);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
