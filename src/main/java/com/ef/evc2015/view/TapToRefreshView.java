/*
 * A linear layout whose tap-to-refresh image and label are looked up once inflation finishes, then
 * shown or hidden as a whole with an optional 200 ms alpha fade. The two content children can also
 * be toggled on their own, and they keep their layout space while hidden.
 */
package com.ef.evc2015.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ef.evc2015.R;

public class TapToRefreshView extends LinearLayout {

    private ImageView tapImage;
    private TextView tapText;

    public TapToRefreshView(Context context) {
        this(context, null);
    }

    public TapToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows or hides the whole view, fading over 200 ms when animate is true. A show with no
     * animation stops a running fade and makes the view opaque.
     */
    public void animateShow(boolean show, boolean animate) {
        if (show) {
            showContent(true);
            if (animate) {
                // Content is made visible first, and the view itself becomes VISIBLE only when the
                // fade starts, so it fades in from whatever alpha it had.
                animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setVisibility(VISIBLE);
                    }
                });
            } else {
                animate().cancel();
                setAlpha(1);
                setVisibility(VISIBLE);
            }
        } else {
            if (animate) {
                // Visibility switches to GONE only at the end of the fade, so the view stays laid
                // out while its alpha drops.
                animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(GONE);
                    }
                });
            } else {
                setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children are found only when the view is inflated from XML, and every show call
        // dereferences them.
        tapImage = (ImageView) findViewById(R.id.img_tap_to_refresh);
        tapText = (TextView) findViewById(R.id.tv_tap_to_refresh);
    }

    public void show(boolean show) {
        animateShow(show, false);
    }

    public void showContent(boolean show) {
        // INVISIBLE rather than GONE keeps the children's space, so the layout size does not
        // change when the content is hidden.
        tapImage.setVisibility(show ? VISIBLE : INVISIBLE);
        tapText.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
