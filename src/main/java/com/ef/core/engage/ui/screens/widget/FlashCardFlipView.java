/*
 * Container that flips a flash card with a 3D rotation between a front layout and a back layout.
 * Callers add both layouts with addViews, register the tap targets with setFrontView and
 * setBackView, then enable flipping with setFlipable(true). flip picks the rotation direction from
 * whichever target was tapped. The animation reports progress back through interpolatedTime, and
 * past the halfway point setHint swaps which layout is visible. Only the front view gets this
 * class as its click listener; the back view only has its long clicks consumed.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 3D翻转容器
 *
 */
public class FlashCardFlipView extends LinearLayout implements View.OnClickListener, FlashCardRotateAnimation.InterpolatedTimeListener {
    private static final int ROTATE_ANIMATION_DURATION = 1000;
    private View frontView;
    private View backView;
    private View frontLayout;
    private View backLayout;
    /**
     * While false, flip returns at once, so taps are ignored until setFlipable(true) is called.
     */
    private boolean flipable = false;
    /**
     * Set by flip and cleared after the first swap, so the layouts swap once per animation rather
     * than on every frame past halfway.
     */
    private boolean enableRefresh;
    /**
     * Records the tapped view so setHint knows which direction to swap.
     */
    private View clickView;

    public FlashCardFlipView(Context context) {
        super(context);
    }

    public FlashCardFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addViews(View viewL, View viewR) {
        this.frontLayout = viewL;
        this.backLayout = viewR;
        addView(viewL, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(viewR, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public void flip(View view) {
        if (!flipable) {
            return;
        }

        enableRefresh = true;
        clickView = view;
        FlashCardRotateAnimation animation = null;
        // The rotation pivots around the centre of this container, using its current size.
        final float centerX = getWidth() / 2.0f;
        final float centerY = getHeight() / 2.0f;
        if (frontView == view) {
            // The front turns from 0 to 180 degrees and the back from 360 to 180, so the two flips
            // rotate in opposite directions.
            animation = new FlashCardRotateAnimation(centerX, centerY, 0, 180, ROTATE_ANIMATION_DURATION);

        } else if (backView == view) {
            // A view matching neither target leaves animation null, and nothing starts.
            animation = new FlashCardRotateAnimation(centerX, centerY, 360, 180, ROTATE_ANIMATION_DURATION);
        }

        if (null != animation) {
            animation.setInterpolatedTimeListener(this);
            // Keeps the final transform in place after the animation ends.
            animation.setFillAfter(true);
            startAnimation(animation);
        }
    }

    @Override
    public void interpolatedTime(float normalizedTime) {
        // Swapping once the card is edge-on, past half the duration, hides the change of content.
        if (enableRefresh && normalizedTime > 0.5f) {
            setHint();
            enableRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        flip(v);
    }

    public void setBackView(View v) {
        backView = v;
        // Returning true consumes long clicks so they go no further.
        backView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public void setFlipable(boolean flipable) {
        this.flipable = flipable;
    }

    public void setFrontView(View v) {
        frontView = v;
        frontView.setOnClickListener(this);
        frontView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * The front tap shows the back layout and the back tap shows the front; any other clickView
     * leaves visibility unchanged.
     */
    public void setHint() {
        if (clickView == frontView) {
            frontLayout.setVisibility(View.GONE);
            backLayout.setVisibility(View.VISIBLE);
        } else if (clickView == backView) {
            backLayout.setVisibility(View.GONE);
            frontLayout.setVisibility(View.VISIBLE);
        }
    }
}
