package com.ef.core.engage.ui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches one activity's content for the soft keyboard: when the visible part of the window
 * shrinks by more than a quarter of the screen, the keyboard is taken as shown. One activity and
 * one listener at a time; dispose stops watching.
 */
public class KeyBoardVisibilityMonitor {

    public interface KeyBoardStateListener {
        void onKeyboardVisible();

        void onKeyboardHidden();
    }

    /**
     * Static, so there is one watched view for the whole app. It holds the activity's content view
     * until dispose.
     */
    private static View watchedView;
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private KeyBoardVisibilityMonitor() {
    }

    public static void assistActivity(Activity activity, final KeyBoardStateListener listener) {
        // The listener on the previous activity is removed first, so only one is ever attached.
        dispose();
        final View content = activity.findViewById(android.R.id.content);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so the first layout reports only if the keyboard is already up.
            private boolean keyboardVisible;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int screenHeight = content.getRootView().getHeight();
                // Screen 2000 px and visible bottom 1200: 800 > 500, so shown. A 100 px navigation
                // bar stays under the threshold.
                boolean visibleNow = screenHeight - visible.bottom > screenHeight / 4;
                if (visibleNow != keyboardVisible) {
                    keyboardVisible = visibleNow;
                    if (visibleNow) {
                        listener.onKeyboardVisible();
                    } else {
                        listener.onKeyboardHidden();
                    }
                }
            }
        };
        watchedView = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void dispose() {
        if (watchedView != null) {
            watchedView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        watchedView = null;
        layoutListener = null;
    }
}
