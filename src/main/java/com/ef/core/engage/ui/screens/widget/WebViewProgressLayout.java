package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Page shown over a web view while it loads: a spinner in the middle of whatever the layout puts
 * in it.
 */
public class WebViewProgressLayout extends RelativeLayout {

    public WebViewProgressLayout(Context context) {
        this(context, null);
    }

    public WebViewProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(spinner, params);
        // Clickable, so touches on this layout stop here and do not reach the web view underneath
        // while it loads.
        setClickable(true);
    }
}
