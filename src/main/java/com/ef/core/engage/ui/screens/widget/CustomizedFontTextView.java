/*
 * Applies a named font to a TextView built from XML: the attribute constructors read customFont
 * and pass the name, with this view, to FontManager.applyTo.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.utils.FontManager;

/**
 * TextView in one of the app's fonts, named by the customFont attribute (see FontManager).
 */
public class CustomizedFontTextView extends TextView {

    /**
     * A view built from code has no attributes, so no font is applied here.
     */
    public CustomizedFontTextView(Context context) {
        super(context);
    }

    public CustomizedFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public CustomizedFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        // The array is recycled as soon as the name is read; the name is passed on even when the
        // attribute is absent and getString gave null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomizedFontTextView);
        String fontName = a.getString(R.styleable.CustomizedFontTextView_customFont);
        a.recycle();
        FontManager.getInstance().applyTo(this, fontName);
    }
}
