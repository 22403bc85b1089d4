/*
 * Shows a lesson-result overlay: an image, a status line with an optional icon above it, and
 * feedback text, all inflated from one layout and filled in through the setters. The overlay can
 * be dismissed by tapping the collapse button or by flinging upward. On API 21 and up, the tap
 * first plays a circular reveal on the button. Both paths end in onCollapse, which fades the view,
 * tells any registered listener and then hides the view. Touch events reach the gesture detector
 * only through onTouchEvent, and only while the view is enabled.
 */
package com.ef.core.engage.ui.screens.widget;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.bumptech.glide.Glide;
import com.ef.core.engage.R;

import timber.log.Timber;

public class LessonOverviewForegroundLayout extends FrameLayout {
    private ForegroundEventListener mForegroundEventListener;
    private ImageView imageCollapse;
    private ImageView lessonMainImage;
    private RelativeLayout foregroundLayout;
    private TextView textViewStatus;
    private TextView textBody;
    private GestureDetectorCompat gestureDetector;

    public LessonOverviewForegroundLayout(Context context) {
        this(context, null);
    }

    public LessonOverviewForegroundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so the child views are inflated and bound however
     * the view is created.
     */
    public LessonOverviewForegroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewComponents();
    }

    private void initViewComponents() {
        Context ctx = getContext();

        // Passing this as root attaches the inflated children to this layout, so the findViewById
        // calls below look them up among them.
        LayoutInflater.from(ctx).inflate(R.layout.view_lesson_passed_celebration, this);
        lessonMainImage = (ImageView) findViewById(R.id.lesson_main_image);
        foregroundLayout = (RelativeLayout) findViewById(R.id.mask_foreground_layout);
        textViewStatus = (TextView) findViewById(R.id.lesson_result_view);
        textBody = (TextView) findViewById(R.id.text_body);
        imageCollapse = (ImageView) findViewById(R.id.image_collapse);

        imageCollapse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewAnimationUtils.createCircularReveal exists only from API 21, so older
                // devices skip straight to the fade.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    startRevealAnimation();
                } else {
                    onCollapse();
                }
            }
        });

        gestureDetector = new GestureDetectorCompat(ctx, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onTouchEvent always returns true, so the return values of these callbacks never
                // reach the view system.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            // An upward, mostly vertical fling collapses the foreground
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Screen y grows downward, so a positive diffY means the finger moved up. For
                // example, from (100,800) to (150,300) gives diffY=500 and diffX=-50; since 500 >
                // 50, it collapses. Fling velocity is not checked.
                float diffY = e1.getY() - e2.getY();
                float diffX = e1.getX() - e2.getX();
                if (diffY > 0
                        && Math.abs(diffY) > Math.abs(diffX)) {

                    onCollapse();
                    return true;
                }

                return false;
            }
        });
    }

    private void onCollapse() {
        // Fades only from full to half opacity; the view is hidden outright when the animation
        // ends.
        AlphaAnimation anim = new AlphaAnimation(1f, 0.5f);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener is optional and is notified before the view becomes GONE.
                if (mForegroundEventListener != null) {
                    mForegroundEventListener.onHideForegroundView();
                }
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim.setDuration(500);

        startAnimation(anim);
    }

    @TargetApi(21)
    private void startRevealAnimation() {
        int cx = imageCollapse.getWidth() / 2;
        int cy = imageCollapse.getHeight() / 2;

        // Takes the larger side of the button, e.g. 48x64 gives a radius of 64.
        float finalRadius = Math.max(imageCollapse.getWidth(), imageCollapse.getHeight());

        // The reveal grows from the button's top-left corner, starting at radius 0.
        Animator anim = ViewAnimationUtils.createCircularReveal(
                imageCollapse, 0, 0, 0, finalRadius);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains the 500 ms fade after the 500 ms reveal, so a tap on API 21 and up takes
                // about a second before the listener fires.
                onCollapse();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(500);
        anim.start();
    }

    public void disableInteraction() {
        imageCollapse.setEnabled(false);
        // Disables the collapse button and this view; onTouchEvent then keeps events from the
        // gesture detector, so a fling no longer collapses it.
        setEnabled(false);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, events are still consumed but ignored, so they do not pass to views
        // behind this overlay either.
        if (isEnabled()) {
            gestureDetector.onTouchEvent(event);
        }

        // Claiming the down event keeps the following move and up events coming here, which the
        // detector needs to recognise a fling.
        return true;
    }

    public void setForegroundEventListener(ForegroundEventListener foregroundEventListener) {
        // Holds a single listener; a later call replaces it, and null turns notifications off.
        mForegroundEventListener = foregroundEventListener;
    }

    public void setLessonImageUrl(String url) {
        // The width is read at call time, so before layout it is 0. Glide's single-size override
        // uses it for both width and height.
        int width = lessonMainImage.getWidth();
        Glide.with(getContext())
                .load(url)
                .error(R.drawable.bg_splash_image)
                .override(width)
                .into(lessonMainImage);
        Timber.d("<<< IMG view width: "+width+" Url:"+url);
    }

    public void setStatusInfo(String status, Drawable image, String feedback, boolean isTransparent) {
        // Chooses between a see-through and a tinted mask behind the status and text.
        if(isTransparent) {
            foregroundLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else {
            foregroundLayout.setBackgroundColor(getResources().getColor(R.color.lesson_passed_mask_color));
        }

        textViewStatus.setText(status);

        if (image != null) {
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is applied
            // first. The icon sits above the status text.
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            textViewStatus.setCompoundDrawables(null, image, null, null);
        } else {
            // Clears any icon left from an earlier call, so the overlay can be reused.
            textViewStatus.setCompoundDrawables(null, null, null, null);
        }

        textBody.setText(feedback);
    }

    /**
     * Called once the collapse fade has finished.
     */
    public interface ForegroundEventListener {
        void onHideForegroundView();
    }
}
