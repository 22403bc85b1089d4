/*
 * Shows a message in a top-bar view with slide animations and hides it after AUTO_DISMISS_DELAY
 * milliseconds. Messages come from an error code mapped to blurb text, from a blurb key or from a
 * plain string; each path sets the text and then calls showWithTimer. A Timer thread schedules the
 * hide, which is posted back to the view's thread, and each new show replaces the pending timer so
 * only the latest message controls the hide.
 */
package com.ef.evc2015.notification;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.ef.evc2015.R;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.blurb.BlurbService;
import com.ef.evc2015.utils.Logger;
import com.ef.evc2015.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class TopBarNotification {

    private static final String TAG = "TopBarNotification";
    public static final int NO_ELEMENT_SELECTED = 10001;
    public static final int INVALID_NETWORK = 400;
    public static final int INVALID_USERNAME_PASSWORD = 1001;
    public static final int INNER_SERVER_ERROR = 500;
    public static final int AUTO_DISMISS_DELAY = 5000;
    TextView notificationText;

    View view;

    Context context;

    Animation showAnimation;
    Animation hideAnimation;
    Timer hideTimer;
    int errorCode = INVALID_NETWORK;

    /**
     * constructor
     *
     * @param view parent view
     */
    public TopBarNotification(Context context, View view) {
        this.view = view;
        // Only the application context is kept, and it is used just to load the two animations.
        this.context = context.getApplicationContext();
        hideTimer = new Timer();
        showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_up_in);
        hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_up_out);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // The view must contain a TextView with id notificationText; otherwise notificationText is
        // null and setting any message throws.
        bindViews();
    }

    private void bindViews() {
        notificationText = (TextView) view.findViewById(R.id.notificationText);
    }

    /**
     * Set error message for the current error code
     */
    private TopBarNotification showErrorMessage() {

        // INVALID_NETWORK and INNER_SERVER_ERROR share one text; an unmapped code such as 404
        // leaves the previous text showing.
        switch (errorCode) {
            case INVALID_NETWORK:
            case INNER_SERVER_ERROR:
                notificationText.setText(BlurbService.getInstance().getString(BlurbEnum.LOGIN_NETWORK_ERROR));
                break;
            case INVALID_USERNAME_PASSWORD:
                notificationText.setText(BlurbService.getInstance().getString(BlurbEnum.INVALID_USERNAME_PASSWORD));
                break;
            case NO_ELEMENT_SELECTED:
                notificationText.setText(BlurbService.getInstance().getString(BlurbEnum.SURVEY_SELECTED_HINT));
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Show hint with timer
     */
    private TopBarNotification showWithTimer() {

        view.bringToFront();

        if (view.getParent() != null) {
            view.getParent().requestLayout();
        }

        // Any visible notification is hidden and its timer cancelled before the show animation
        // starts, so repeated calls restart the bar instead of stacking.
        dismissNotification();

        view.setVisibility(View.VISIBLE);
        view.startAnimation(showAnimation);

        // A cancelled Timer cannot schedule again, so a fresh Timer is created after cancel; purge
        // drops the cancelled tasks.
        hideTimer.cancel();
        hideTimer.purge();

        hideTimer = new Timer();
        try {
            hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the dismissal is posted
                    // to the view's thread before touching the view.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissNotification();
                        }
                    });
                }
            }, AUTO_DISMISS_DELAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Dismiss the error view
     */
    public void dismissNotification() {

        // Returns early only when the view is neither shown nor VISIBLE, so an already hidden bar
        // is not animated again and its timer is left as is.
        if (!view.isShown() && view.getVisibility() != View.VISIBLE) {
            return;
        }

        view.startAnimation(hideAnimation);
        hideTimer.cancel();
        hideTimer.purge();
        view.setVisibility(View.GONE);
    }

    /**
     * Show the topbar notification and automatically dismiss in a few seconds
     *
     * @param errorCode the error code
     */
    public void showNotification(int errorCode) {
        Logger.d("TopNotification", "ErrorCode:" + errorCode);
        this.errorCode = errorCode;
        showErrorMessage();
        showWithTimer();
    }

    /**
     * Show topbar notification with String and automatically
     * dismiss in a few seconds
     *
     * @param message String to show
     */
    public void showNotification(String message) {
        notificationText.setText(message);
        showWithTimer();
    }

    /**
     * Resolves the key with Utils.getBlurbString and shows the text like a plain string message.
     */
    public void showNotification(BlurbEnum blurbKey) {
        showNotification(Utils.getBlurbString(blurbKey));
    }
}
