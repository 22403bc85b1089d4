/*
 * Drives a tips overlay with three moving parts: two stacked layouts cross-fade every five seconds
 * to the next frame from the provider, a progress bar creeps toward full on one-second ticks, and
 * an enter view pulses in alpha. One Handler carries both timers, and its messages read and swap
 * the layout and image fields that initTips sets up. The expected call order is construct (which
 * runs initTips), show, dismiss, destroy. Dismiss fills the bar, hides the view and ends the pulse
 * animation, and the animation's end listener invokes the callback passed to dismiss.
 */
package com.ef.evc.classroom.main.tipsview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ef.evc.classroom.R;
import com.ef.evc.classroom.base.ICallback;
import com.ef.evc.classroom.common.PerformanceMonitor;
import com.ef.evc.classroom.logs.FMLog;
import com.ef.evc.classroom.logs.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TipsView {
    /**
     * Message codes for the two self-rescheduling timers handled below.
     */
    private static final int MSG_UPDATE_TIPS = 1000;
    private static final int MSG_UPDATE_PROGRESS = 1001;
    /**
     * Milliseconds between frame switches; dismiss also uses it so the overlay stays up for about
     * this long after show.
     */
    private static final int FRAME_SWITCH_INTERVAL = 5000;

    private static String TAG = "TipsView";
    // Don't hold the activity reference here, directly use the context instead
    Context context;

    private View rootView;
    private View firstLayout;
    private View secondLayout;

    ImageView iconImage;
    ImageView bgImage;
    TextView  textView;

    View enterView;
    ProgressBar progressBar;

    /**
     * Wall-clock time of the last show(), which dismiss uses to work out how long to keep the view
     * up.
     */
    long showStartTime;

    /**
     * True from show() until the delayed hide in dismiss runs; it gates the progress ticks.
     */
    boolean visible;
    /**
     * Fraction from 0 to 1 that updateProgress scales to the bar's max.
     */
    float progress = 0.0f;
    TipsInfoProvider infoProvider;
    TipsFrameInfo currentFrame;
    ObjectAnimator fadeAnimator;
    /**
     * Decoded bitmaps keyed by resource id, created lazily and only when the provider enables
     * image caching.
     */
    Map<Integer, Bitmap> bgBitmaps;
    Map<Integer, Bitmap> iconBitmaps;
    /**
     * Set by dismiss and invoked from the fade animator's end listener.
     */
    private ICallback callback;

    /**
     * Created without a Looper argument, so messages run on the thread that constructs TipsView;
     * both message types reschedule themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_TIPS: {
                    if (infoProvider != null) {
                        // Swap so firstLayout names the layout that is currently hidden, then
                        // re-point the view fields at it so the new frame is loaded there before
                        // it fades in.
                        View v = firstLayout;
                        firstLayout = secondLayout;
                        secondLayout = v;
                        bgImage = (ImageView)firstLayout.findViewById(R.id.tip_bg);
                        iconImage = (ImageView)firstLayout.findViewById(R.id.tip_icon);
                        textView = (TextView)firstLayout.findViewById(R.id.tip_text);
                        // A null frame skips loading, but the swap and fade still run and bring
                        // back whatever the other layout showed before.
                        TipsFrameInfo next = infoProvider.getNext();
                        currentFrame = next;
                        if (next != null) {
                            try {
                                PerformanceMonitor.showAppMemoryInfo(context);
                                if (infoProvider.enableImageCache()) {
                                    if (bgBitmaps == null) {
                                        bgBitmaps = new HashMap<>();
                                    }
                                    if (iconBitmaps == null) {
                                        iconBitmaps = new HashMap<>();
                                    }
                                    // Each resource id is decoded once; a failed decode stores
                                    // nothing, so the image is set to null this time and decoding
                                    // is retried on a later switch.
                                    if (!bgBitmaps.containsKey(currentFrame.bgResId)) {
                                        Log.d(TAG, "setTipsFrameInfo: begin to decode bitmap base on resId");
                                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), currentFrame.bgResId);
                                        if (bitmap != null) {
                                            bgBitmaps.put(currentFrame.bgResId, bitmap);
                                        }
                                    }
                                    if (!iconBitmaps.containsKey(currentFrame.iconResId)) {
                                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), currentFrame.iconResId);
                                        if (bitmap != null) {
                                            iconBitmaps.put(currentFrame.iconResId, bitmap);
                                        }
                                    }

                                    Log.d(TAG, "setTipsFrameInfo: set bitmap from cache");
                                    bgImage.setImageBitmap(bgBitmaps.get(currentFrame.bgResId));
                                    iconImage.setImageBitmap(iconBitmaps.get(currentFrame.iconResId));
                                } else {
                                    bgImage.setImageResource(currentFrame.bgResId);
                                    iconImage.setImageResource(currentFrame.iconResId);
                                }
                                textView.setText(currentFrame.text);
                            } catch (Exception e) {
                                FMLog.getInstance().e(TAG, "setTipsFrameInfo failed: " + e.getMessage());
                            }
                        }
                    }

                    // 500 ms cross-fade; bringToFront keeps the layout being shown on top of the
                    // stack.
                    secondLayout.animate().alpha(0f).setDuration(500).start();
                    firstLayout.animate().alpha(1f).setDuration(500).start();
                    firstLayout.bringToFront();

                    // Rescheduled unconditionally, so frames keep switching until show, dismiss or
                    // destroy removes the handler's messages.
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_TIPS, FRAME_SWITCH_INTERVAL);
                    break;
                }
                case MSG_UPDATE_PROGRESS:
                    // Ticks stop once visible is false; show posts them again.
                    if (visible) {
                        // Steps shrink as the bar fills: about ten ticks of 0.05 reach 0.5, about
                        // twenty-five of 0.01 reach 0.75, then about eighty-six of 0.0029 bring it
                        // to 1.0, where it is held.
                        if (progress >= 1.0f) {
                            progress = 1.0f;
                        } else if (progress >= 0.75f) {
                            progress += 0.0029f;
                        } else if (progress >= 0.5f) {
                            progress += 1.0f / 100;
                        } else {
                            progress += 5.0f / 100;
                        }

                        updateProgress();
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                    }
                    break;
            }
        }
    };

    private void updateProgress() {
        Logger.d("TipsView", "next progress is " + progress);
        // Example: with a max of 100 and progress 0.55 the bar shows 55; the cast truncates any
        // fraction.
        progressBar.setProgress((int)(progressBar.getMax() * progress));
    }

    public TipsView(Context context, View rootView) {
        this.context = context.getApplicationContext();
        this.rootView = rootView;

        visible = false;
        // The singleton delegates to ClassroomContext's current provider.
        infoProvider = TipsInfoProvider.getInstance();

        progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.setInterpolator(new LinearInterpolator());
        updateProgress();

        // initTips calls getFirst, so constructing a TipsView starts a new frame cycle in the
        // provider.
        initTips(this.context);
    }

    public void destroy() {
        // Clearing all messages first stops both timers before the context and provider are nulled
        // below.
        handler.removeCallbacksAndMessages(null);
        progress = 0.0f;
        updateProgress();

        context = null;
        infoProvider = null;
        this.callback = null;
    }

    public void show() {
        FMLog.getInstance().i(TAG, "show TipsView");

        progress = 0.0f;
        updateProgress();
        progressBar.setVisibility(View.VISIBLE);

        visible = true;
        // Removing pending messages before posting keeps repeated show calls from stacking
        // duplicate timers. The first progress tick comes after 950 ms and later ones every 1000
        // ms.
        handler.removeCallbacksAndMessages(null);
        showStartTime = new Date().getTime();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 950);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TIPS, FRAME_SWITCH_INTERVAL);

        rootView.setVisibility(View.VISIBLE);
        Logger.d(TAG, "show end");
    }

    private void initTips(Context context) {
        Logger.d(TAG, "initTips: start");
        currentFrame = infoProvider.getFirst();

        firstLayout = rootView.findViewById(R.id.first_layout);
        secondLayout = rootView.findViewById(R.id.second_layout);

        // Let firstLayout on the top
        firstLayout.setAlpha(1f);
        secondLayout.setAlpha(0f);
        firstLayout.bringToFront();

        bgImage = firstLayout.findViewById(R.id.tip_bg);
        iconImage = firstLayout.findViewById(R.id.tip_icon);
        textView = firstLayout.findViewById(R.id.tip_text);
        // The second layout's text also gets the typeface because the two layouts swap roles on
        // each frame switch.
        TextView textView2 = secondLayout.findViewById(R.id.tip_text);

        enterView = rootView.findViewById(R.id.tip_enter);

        // Initial the progress with init value
        progress = 0.0f;
        updateProgress();

        bgImage.setImageResource(currentFrame.bgResId);
        iconImage.setImageResource(currentFrame.iconResId);
        textView.setText(currentFrame.text);

        // Apply custom fonts for text view if needed
        Typeface typeface = infoProvider.getTextTypeface(context);
        if (typeface != null) {
            textView.setTypeface(typeface);
            textView2.setTypeface(typeface);
        }

        // Pulses the enter view between full and 20% alpha over 2 s each way, repeating until
        // dismiss calls end().
        fadeAnimator = ObjectAnimator.ofFloat(enterView, "alpha", 1.0f, 0.2f);
        fadeAnimator.setDuration(2000);
        fadeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                Logger.w(TAG, ">>> Tips animation ends now");
                if (TipsView.this.callback != null) {
                    TipsView.this.callback.onSuccess(null);
                }
            }

        });

        fadeAnimator.start();

        Logger.d(TAG, "initTips: end");
    }

    public boolean isShowing() {
        return visible;
    }

    public void dismiss(ICallback callback) {
        // The callback is stored before the visibility check, so when the view is not showing it
        // is kept but this call returns without invoking it.
        this.callback = callback;

        FMLog.getInstance().i(TAG, "dismiss TipsView");
        if (!visible) {
            return;
        }

        // Keeps the overlay up until about FRAME_SWITCH_INTERVAL after show, with a floor of 1500
        // ms. Shown 1000 ms ago gives 4000 ms: the bar is full after 2000 and the view hides 2000
        // later. Shown 6000 ms ago gives -1000, which is raised to 1500 and split 750 + 750.
        long delay = FRAME_SWITCH_INTERVAL - (((new Date()).getTime()) - showStartTime);
        if (delay < 1500L) {
            delay = 1500L;
        }
        final long dismissDelay = delay;

        // Wait half the delay, then let the progress reach 1.0
        rootView.postDelayed(() -> {
            progress = 1.0f;
            updateProgress();

            // After the other half of the delay, hide the tips view
            rootView.postDelayed(() -> {
                visible = false;
                progress = 0.0f;
                updateProgress();
                rootView.setVisibility(View.GONE);
                // Stops both timers, then ends the pulse animation, whose end listener calls the
                // stored callback.
                handler.removeCallbacksAndMessages(null);
                fadeAnimator.end();
            }, (int)(dismissDelay * 0.5F));
        }, (int)(delay * 0.5F));
    }
}
