/*
 * A mic indicator that shows a status icon for muted, disabled or blocked audio, or, for a live
 * mic, an animated bar whose height follows the volume level. The bar's full height is computed
 * from the view's size on the first layout, and setVolumeLevel scales that height by the level.
 * setAudioStatus and setVolumeLevel each cancel the running animation first, so only the latest
 * call drives the bar.
 */
package com.ef.evc.classroom.main.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ef.evc.classroom.R;
import com.ef.evc.classroom.rtcProviders.RtcManager;

public class VolumeIndicatorView extends ConstraintLayout {

    private final TextView backgroundIconView;
    private final TextView normalIconView;
    private final Group volumeGroup;
    private final View volumeBar;

    /**
     * Full bar height in pixels. It stays 0 until the first layout, so volume levels set before
     * then animate the bar to 0.
     */
    private int indicatorHeight = 0;
    private ValueAnimator volumeAnimator;
    private boolean sizeApplied;

    public VolumeIndicatorView(Context context) {
        this(context, null);
    }

    public VolumeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.evc_classroom_volume_indicator_view, this);

        backgroundIconView = findViewById(R.id.volume_indicator_bg);
        normalIconView = findViewById(R.id.volume_indicator_normal);
        volumeGroup = findViewById(R.id.volume_indicator_group);
        volumeBar = findViewById(R.id.volume_indicator);
    }

    private void cancelAnimation() {
        if (volumeAnimator != null) volumeAnimator.cancel();
    }

    /**
     * Writes each animated value into the same params object and reapplies it so the bar is laid
     * out again.
     */
    private void applyAnimatedHeight(ConstraintLayout.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        layoutParams.height = (int) valueAnimator.getAnimatedValue();
        volumeBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Sizing runs once per instance; sizeApplied stops later layouts from recomputing it.
        if (sizeApplied || volumeBar.getHeight() == indicatorHeight) return;

        // scale the volume bar relative to the icon, which is laid out on a 615-unit grid
        ConstraintLayout.LayoutParams params = (LayoutParams) volumeBar.getLayoutParams();
        // Example: a 60 × 60 px view gives a bar 60 × 145 / 615 = 14 px wide and 60 × 235 / 615 =
        // 22 px tall, raised 16 px from the bottom, since integer division rounds down.
        params.width = getMeasuredWidth() * 145 / 615;
        params.height = getMeasuredHeight() * 235 / 615;
        params.bottomMargin = getMeasuredHeight() * 170 / 615;
        volumeBar.setLayoutParams(params);
        indicatorHeight = params.height;
        sizeApplied = true;
    }

    /**
     * Hides the bar group and shows the matching icon; normal leaves both hidden. The argument
     * must not be null, because a switch on a null enum throws; VideoPodView maps null to normal
     * first.
     */
    public void setAudioStatus(RtcManager.MediaStatus audioStatus) {
        cancelAnimation();
        volumeGroup.setVisibility(GONE);
        switch (audioStatus) {
            case muted:
                normalIconView.setVisibility(VISIBLE);
                normalIconView.setText(VideoPodView.ICON_TTF_CODE.Mic_Off);
                normalIconView.setBackgroundResource(R.drawable.circle_gray);
                break;
            case disabled:
                normalIconView.setVisibility(VISIBLE);
                normalIconView.setText(VideoPodView.ICON_TTF_CODE.Mic_Off);
                normalIconView.setBackgroundResource(R.drawable.evc_lib_circle_pink);
                break;
            case invalid:
                normalIconView.setVisibility(VISIBLE);
                normalIconView.setText(VideoPodView.ICON_TTF_CODE.Mic_Block);
                normalIconView.setBackgroundResource(0);
                break;
            case normal:
                normalIconView.setVisibility(INVISIBLE);
                break;
        }
    }

    public void setIconSize(int size) {
        backgroundIconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        normalIconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setVolumeLevel(double level) {
        cancelAnimation();
        normalIconView.setVisibility(INVISIBLE);
        volumeGroup.setVisibility(VISIBLE);

        // Example: level 0.5 with a 22 px full height targets 11 px, and the bar animates there
        // from its current height over 1800 ms.
        int heightValue = (int) (level * indicatorHeight);
        LayoutParams layoutParams = (LayoutParams) volumeBar.getLayoutParams();

        volumeAnimator = ValueAnimator.ofInt(layoutParams.height, heightValue);
        volumeAnimator.setTarget(volumeBar);
        volumeAnimator.setDuration(1800);
        volumeAnimator.addUpdateListener(valueAnimator -> applyAnimatedHeight(layoutParams, valueAnimator));
        volumeAnimator.start();
    }
}
