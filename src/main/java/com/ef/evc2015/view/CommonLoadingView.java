/*
 * Animates four item views as a loading indicator by stepping each item's background drawable
 * level every 150 ms. A Handler drives the loop: each message advances one frame and posts the
 * next. This continues only while this view, every View ancestor and its window are visible;
 * otherwise pending messages are dropped. Becoming visible again restarts the loop through
 * onVisibilityChanged, while frameIndex and reverseOrder decide which level each item gets.
 */
package com.ef.evc2015.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ef.evc2015.R;

public class CommonLoadingView extends LinearLayout {

    private static final String TAG = CommonLoadingView.class.getName();

    private static final int MAX_ITEMS_COUNT = 4;

    private static final int MAX_LEVEL_COUNT = 5;

    private static final int AUTO_INTERVAL_TIME_MS = 150;

    View rootView;

    private View[] itemViews;

    int frameIndex = 0;

    boolean reverseOrder = true;

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that constructs the view.
     */
    @SuppressLint ("CheckResult") private Handler animationHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getVisibility() == VISIBLE
                    && isVisibleInWindow()
                    && getWindowVisibility() == VISIBLE) {

                advanceFrame();
                scheduleNextFrame();
            } else {
                removeMessages(0);
            }
        }
    };

    public CommonLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonLoadingView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * With reverseOrder the levels cycle 5, 4, 3, 2, 1; without it they cycle 0, 1, 2, 3, 4. The
     * parameter shadows the field of the same name.
     */
    private int levelForFrame(int frameIndex) {
        int i = frameIndex % MAX_LEVEL_COUNT;
        if (reverseOrder) {
            return MAX_LEVEL_COUNT - i;
        } else {
            return i;
        }
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.common_loading, this, true);
        bindItemViews(rootView);
        // Starts the loop at once; the first frame only advances if the visibility checks pass
        // when the message arrives.
        scheduleNextFrame();
    }

    private void bindItemViews(View rootView) {
        itemViews = new View[MAX_ITEMS_COUNT];
        itemViews[0] = rootView.findViewById(R.id.common_loading_item1);
        itemViews[1] = rootView.findViewById(R.id.common_loading_item2);
        itemViews[2] = rootView.findViewById(R.id.common_loading_item3);
        itemViews[3] = rootView.findViewById(R.id.common_loading_item4);
    }

    private boolean isVisibleInWindow() {
        ViewParent parent = getParent();
        // Walks up while parents are Views and stops at the first parent that is not; any
        // non-VISIBLE ancestor makes the result false.
        while (parent != null) {
            if (parent instanceof View) {
                if (((View) parent).getVisibility() != VISIBLE) {
                    return false;
                }
                parent = parent.getParent();
            } else {
                parent = null;
            }
        }
        return true;
    }

    @SuppressLint ("CheckResult") private void scheduleNextFrame() {
        // animationHandler is set by a field initializer, which runs only after the superclass
        // constructor returns, so a call arriving earlier sees null and does nothing.
        if (animationHandler == null) return;

        // Removing pending message 0 first keeps at most one frame queued, so repeated calls never
        // speed the animation up.
        animationHandler.removeMessages(0);
        animationHandler.sendEmptyMessageDelayed(0, AUTO_INTERVAL_TIME_MS);
    }

    private void advanceFrame() {
        for (int i = 0; i < MAX_ITEMS_COUNT; i++) {
            // Item i gets the level for frameIndex + i, so neighbours are one step apart. With
            // reverseOrder at frameIndex 0, views 3, 2, 1 and 0 get levels 5, 4, 3 and 2, and the
            // next frame shifts each one down by one.
            int level = levelForFrame(frameIndex + i);

            int viewIndex = reverseOrder ? MAX_ITEMS_COUNT - i - 1 : i;
            itemViews[viewIndex].getBackground().setLevel(level);
        }

        frameIndex++;
        // Wrapping well below Integer.MAX_VALUE keeps the counter positive, and since 100000000 is
        // a multiple of 5 the level cycle continues without a jump.
        if (frameIndex == 100000000) {
            frameIndex = 0;
        }
    }

    @Override protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only the visible case needs handling; otherwise the loop stops by itself at the next
        // message's visibility check.
        if (visibility == VISIBLE) {
            scheduleNextFrame();
        }
    }
}
