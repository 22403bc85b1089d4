/*
 * A TextView that sets its text at inflation from a blurb named in XML: the
 * blurbTextView_blurbName attribute is turned into a BlurbEnum and looked up in BlurbService.
 * FontTextView and TabView extend it.
 */
package com.ef.evc2015.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.ef.evc2015.R;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.blurb.BlurbService;

public class BlurbTextView extends TextView {

    private static final String TAG = BlurbTextView.class.getSimpleName();

    public BlurbTextView(Context context) {
        // Built from code there are no attributes, so no blurb is applied.
        super(context);
    }

    public BlurbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.BlurbTextView);
        String blurbName = typedArray.getString(R.styleable.BlurbTextView_blurbTextView_blurbName);
        typedArray.recycle();
        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // when the attribute is absent. Both are only logged, and the view keeps any text set
            // in XML.
            BlurbEnum blurb = BlurbEnum.valueOf(blurbName);
            String text = BlurbService.getInstance().getString(blurb);
            setText(text);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "The configured BlurbName is not valid:" + blurbName);
        } catch (NullPointerException nullPointerException) {
            Log.e(TAG, "The blurbTextView_blurbName is not configured:" + blurbName);
        }
    }
}
