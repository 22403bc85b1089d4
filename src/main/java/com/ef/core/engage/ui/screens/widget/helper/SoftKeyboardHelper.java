/*
 * Detects the soft keyboard by watching layout changes of an activity's content view and resizes
 * that view to the space left above the keyboard. assistActivity attaches a global layout listener
 * to the first child of android.R.id.content; the observer keeps the listener and the helper it
 * captures alive, so callers hold no reference. Each layout pass compares the visible window
 * height with the previous one and, on change, sets the child's height, requests layout and
 * notifies the listener. The first pass fixes the system bar height as a baseline, so it assumes
 * the keyboard is closed then.
 */
package com.ef.core.engage.ui.screens.widget.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardHelper {

    public interface SoftKeyboardListener {
        void onSoftKeyboardStatusChanged(boolean open);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * -1 means not yet measured; both values are fixed once on the first layout pass and never
     * updated.
     */
    private int unusableHeight = -1;
    private int statusBarHeight = -1;
    boolean statusBarTransparent = false;

    SoftKeyboardListener listener;

    private SoftKeyboardHelper(Activity activity, boolean isStatusBarTransparent, SoftKeyboardListener listener) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The child's layout params are cast to FrameLayout.LayoutParams below, which holds
        // because its parent is the content FrameLayout.
        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });

        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        this.listener = listener;
        this.statusBarTransparent = isStatusBarTransparent;
    }

    public static void assistActivity(Activity activity, boolean statusBarTransparent, SoftKeyboardListener listener) {
        new SoftKeyboardHelper(activity, statusBarTransparent, listener);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int h = 0;

        if (statusBarTransparent) {
            // h starts at 0, so with a transparent status bar the usable height runs from the top
            // of the screen to the visible bottom.
            h += r.bottom;
        } else {
            h = (r.bottom - r.top);
        }

        return h;
    }

    private int getUsableTopHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int h = 0;

        if (statusBarTransparent) {
            h += r.top;
        }

        return h;
    }

    private void possiblyResizeChildOfContent() {
        int useableHeight = computeUsableHeight();

        int rootHeight = mChildOfContent.getRootView().getHeight();

        // Example: root height 2000 and usable height 1900 on the first pass give an unusable
        // height of 100.
        if (unusableHeight < 0) {
            unusableHeight = rootHeight - useableHeight;
        }

        if (statusBarHeight < 0) {
            statusBarHeight = getUsableTopHeight();
        }

        // Acting only on change matters because requestLayout triggers another layout pass;
        // without it the callback would resize on every pass.
        if (useableHeight != usableHeightPrevious) {

            int totalDisplay = rootHeight - unusableHeight;
            int keyboardHeight = totalDisplay - useableHeight;

            // With totalDisplay 1900 and usable 1100, keyboardHeight is 800, above 475, so the
            // height becomes 1100; a gap of 50 stays under the quarter and keeps 1900.
            if (keyboardHeight > (totalDisplay) / 4) {
                frameLayoutParams.height = totalDisplay - keyboardHeight;

            } else {
                frameLayoutParams.height = totalDisplay;
            }

            mChildOfContent.requestLayout();
            usableHeightPrevious = useableHeight;

            if (listener != null) {
                // Open is reported for any nonzero gap, not the quarter threshold, so a 50 pixel
                // gap reports open while the content keeps full height.
                listener.onSoftKeyboardStatusChanged(keyboardHeight != 0);
            }
        }
    }
}
