/*
 * Text view that, when inflated from XML, sets its text from the blurbName attribute by resolving
 * it through TextProvider. The code-only constructor sets no text.
 */
package com.ef.evc.classroom.localization;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.ef.evc.classroom.R;

public class LocalizedTextView extends AppCompatTextView {

    private static final String TAG = LocalizedTextView.class.getSimpleName();

    public LocalizedTextView(Context context) {
        super(context);
    }

    public LocalizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LocalizedTextView);
        String blurbName = typedArray.getString(R.styleable.LocalizedTextView_blurbTextView_blurbName);
        // The typed array is released once the attribute string has been read.
        typedArray.recycle();

        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // when the attribute is absent. Both are caught and logged below, leaving whatever
            // text the XML supplied.
            BlurbEnum blurbEnum = BlurbEnum.valueOf(blurbName);
            ITextProvider textProvider = TextProvider.getInstance();
            String blurbText = textProvider.getString(blurbEnum.toString());
            setText(blurbText);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "The configured BlurbName is not valid:" + blurbName);
        } catch (NullPointerException e2) {
            Log.e(TAG, "The blurbTextView_blurbName is not configured:" + blurbName);
        }
    }
}
