package com.ef.evc2015.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.ef.evc2015.R;

public class FontTextView extends BlurbTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        String fontName = a.getString(R.styleable.FontTextView_fontTextView_fontName);

        a.recycle();

        // A view without a font name keeps its typeface. Only "Georgia Italic" changes the
        // typeface, and it loads the font asset named by base_lib_circular_book.
        switch (fontName == null ? "" : fontName) {
            case "Georgia Italic":
                Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    context.getString(R.string.base_lib_circular_book));

                setTypeface(typeface);
                break;
        }
    }
}
