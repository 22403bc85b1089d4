/*
 * A video tile for one classroom participant. It hosts the video surface in a container and
 * overlays a name bar, mic and camera icons, a raise-hand bounce, and a placeholder panel that
 * shows when no video is playing. Callers build it with a factory method and then drive it with
 * updateStatusIcon, which sets the icons and picks between a placeholder mode and the live video;
 * onVolumeChanged feeds the mic level bar in between. The stored audioStatus is shared by these
 * paths, and the placeholder's background color is remembered so fullscreen can be switched on and
 * off without losing it.
 */
package com.ef.evc.classroom.main.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ef.evc.classroom.R;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.indicators.IndicatorView;
import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.rtcProviders.RtcManager;

public class VideoPodView extends ConstraintLayout {

    private static final String TAG = VideoPodView.class.getSimpleName();

    /**
     * Placeholder states chosen by showPlaceHolder; each one sets the background color and the
     * name bar visibility, and adjusts the icon and info text.
     */
    public enum PlaceHolderMode {
        Loading, TeacherNotIn, ListenOnly, CameraOff,
    }

    /**
     * Text set into the icon TextViews below and in VolumeIndicatorView; which glyph each one
     * shows depends on the font of those views.
     */
    public static class ICON_TTF_CODE {
        public static final String Teacher_Icon = "\ue917";
        public static final String Camera_On = "\ue910";
        public static final String Camera_Off = "\ue90f";
        public static final String Mic_On = "\ue91f";
        public static final String Mic_Off = "\ue91e";
        public static final String Mic_Block = "\ue91d";
        public static final String Camera_Block = "\ue904";
        public static final String Listen_Only = "\ue919";
        public static final String Raise_Hand = "\ue920";
        public static final String Free_Draw = "\ue935";
        public static final String Mic_On_2 = "\ue941";
        public static final String Hide_All = "\ue940";
    }

    /**
     * Last audio status applied to the mic icon. onVolumeChanged and the CameraOff placeholder
     * reuse it, and it is never null because setAudioStatusIcon maps null to normal.
     */
    private RtcManager.MediaStatus audioStatus = RtcManager.MediaStatus.normal;

    private ViewGroup videoContainer;
    private VolumeIndicatorView volumeIndicator;
    /**
     * Package-private so RaiseHandAnimatorListener can show and hide it.
     */
    TextView raiseHandIcon;
    private TextView teacherIcon;
    private TextView participantNameView;
    private TextView videoStatusIcon;
    private ViewGroup participantNameContainer;
    private TextView debugInfoView;

    private ViewGroup placeHolderContainer, videoShadowContainer;
    private TextView placeHolderIcon, placeHolderInfo;
    private IndicatorView waitingIndicator;

    private View innerVideoView;

    private String userId;
    private float defaultTextSize;
    private int defaultHeight;
    /**
     * currentBackgroundColor holds the color chosen by the last placeholder mode, so leaving
     * fullscreen can restore it.
     */
    private int placeholderColor, cameraOffColor, fullscreenColor, currentBackgroundColor;
    /**
     * Filled by reserveInnerVideoViewLayoutParams and put back by
     * restoreInnerVideoViewLayoutParams.
     */
    private ViewGroup.LayoutParams savedLayoutParams;

    private String participantName;
    /**
     * Created the first time a hand is raised and reused afterwards; null means the hand has never
     * been raised on this tile.
     */
    private ObjectAnimator raiseHandAnimator;
    private RtcManager.Role userRole;
    private boolean fullscreen;

    protected VideoPodView(Context context) {
        this(context, null);
    }

    protected VideoPodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.evc_classroom_videopod_view, this);
        videoContainer = findViewById(R.id.videoContainer);
        videoShadowContainer = findViewById(R.id.videoShadowContainer);

        participantNameContainer = findViewById(R.id.participantNameContainer);
        teacherIcon = findViewById(R.id.tv_teacher_icon);
        participantNameView = findViewById(R.id.tv_participant_name);
        raiseHandIcon = findViewById(R.id.tv_raisehand_icon);
        volumeIndicator = findViewById(R.id.tv_audio_Status_icon);
        videoStatusIcon = findViewById(R.id.tv_video_Status_icon);
        debugInfoView = findViewById(R.id.video_info_debug);
        // Hidden by default; showDebugInfo only sets its text and does not make it visible.
        debugInfoView.setVisibility(GONE);

        placeHolderContainer = findViewById(R.id.videoPlaceHolder);
        placeHolderIcon = findViewById(R.id.tv_placeholder_waiting_icon);
        placeHolderInfo = findViewById(R.id.tv_placeholder_waiting_info);
        waitingIndicator = findViewById(R.id.waitingIndicator);
        placeHolderContainer.setVisibility(INVISIBLE);
        // The first child after inflation is the root of the inflated layout; callers get and
        // resize it through getInnerVideoView and the reserve/restore pair.
        innerVideoView = getChildAt(0);

        // The icon's starting size in pixels is the base that showFullscreenMode scales from.
        defaultTextSize = placeHolderIcon.getTextSize();
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.video_view_default_height);

        placeholderColor = Color.parseColor("#e9f0fe");
        cameraOffColor = Color.parseColor("#003c64");
        fullscreenColor = Color.parseColor("#FF333333");
        currentBackgroundColor = placeholderColor;
    }

    /**
     * Order matters: the participant is set before Loading so the placeholder can show the
     * participant's name instead of the waiting text.
     */
    public static VideoPodView createForParticipant(Context context, RtcManager.Participant participant) {
        VideoPodView view = new VideoPodView(context);
        view.applyCardStyle(true);
        view.setParticipant(participant);
        view.applyDefaultLayout();
        view.showPlaceHolder(PlaceHolderMode.Loading);
        return view;
    }

    /**
     * An empty tile with no participant: the shadow is on, the name bar and raise hand are hidden,
     * and the mic icon is cleared. No placeholder mode is applied, so the placeholder container
     * stays hidden as the constructor left it.
     */
    public static VideoPodView createForPlaceHolder(Context context, boolean hasBorderRadius) {
        VideoPodView view = new VideoPodView(context);
        view.applyCardStyle(hasBorderRadius);
        view.setShadowVisible(true);
        view.setNameContainerVisible(false);
        view.setRaiseHandVisible(false);
        view.setAudioStatusIcon(RtcManager.MediaStatus.normal);
        view.applyDefaultLayout();
        return view;
    }

    /**
     * Uses a fixed width from resources and the full parent height, aligned to the bottom. The
     * params are LinearLayout ones, so they apply when the parent is a LinearLayout.
     */
    private void applyDefaultLayout() {
        int width = getResources().getDimensionPixelSize(R.dimen.video_view_default_width);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
    }

    private void setAudioStatusIcon(RtcManager.MediaStatus audioStatus) {
        Log.d(TAG, "setAudioStatusIcon : " + audioStatus);
        // A null status is treated as normal, which also keeps VolumeIndicatorView's switch from
        // receiving null.
        if (audioStatus == null) audioStatus = RtcManager.MediaStatus.normal;
        this.audioStatus = audioStatus;
        volumeIndicator.setAudioStatus(audioStatus);
    }

    private void setParticipantName(String participantName) {
        this.participantName = participantName;
        participantNameView.setText(participantName);
    }

    private void setNameContainerVisible(boolean visible) {
        participantNameContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    private void setRaiseHandVisible(boolean visible) {
        raiseHandIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    private void setTeacherIconVisible(boolean visible) {
        teacherIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Without a radius the tile keeps its background and only gets the 8 dp elevation. With a
     * radius, clipping to the outline crops the video to the rounded background shape.
     */
    private void applyCardStyle(boolean hasBorderRadius) {
        if (hasBorderRadius) {
            setBackgroundResource(R.drawable.rectangle_transparent_radius);
            setClipToOutline(true);
        }
        setElevation(Utils.dpToPixels(getContext(), 8));
    }

    private void setShadowVisible(boolean visible) {
        videoShadowContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public View getInnerVideoView() {
        return innerVideoView;
    }

    public String getUserId() {
        return userId;
    }

    public RtcManager.Role getUserRole() {
        return userRole;
    }

    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bounce pauses while the tile is off screen and resumes when it is attached again,
        // keeping its place in the cycle.
        if (raiseHandAnimator != null) raiseHandAnimator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (raiseHandAnimator != null) raiseHandAnimator.pause();
        super.onDetachedFromWindow();
    }

    public void onVolumeChanged(double rate) {
        // The level bar shows only for a normal mic at a rate of 0.1 or more; otherwise the status
        // icon is re-applied, which also stops any running bar animation. Example: rate 0.05 with
        // normal status hides both the icon and the bar, while rate 0.4 animates the bar to 40% of
        // its full height.
        boolean shouldShowIcon = audioStatus != RtcManager.MediaStatus.normal || rate < 0.1;
        if (shouldShowIcon) {
            setAudioStatusIcon(audioStatus);
        } else {
            Log.d(TAG, "showAudioVolumeAnimation level: " + rate);
            volumeIndicator.setVolumeLevel(rate);
        }
    }

    public void reserveInnerVideoViewLayoutParams() {
        // Call this before restoreInnerVideoViewLayoutParams; the restore puts back whatever this
        // last saved.
        savedLayoutParams = innerVideoView.getLayoutParams();
    }

    public void restoreInnerVideoViewLayoutParams() {
        innerVideoView.setLayoutParams(savedLayoutParams);
    }

    public void setLayoutByClassroomTypeAndRole(RtcManager.ClassroomType type, RtcManager.Role role) {
        // Only adults_spaces changes the layout; any other classroom type leaves the tile as
        // inflated.
        switch (type) {
            case adults_spaces:
                int margin = getResources().getDimensionPixelSize(R.dimen.space_video_margin);
                int marginTeacher = getResources().getDimensionPixelSize(R.dimen.space_video_teacher_margin);
                // the name and volume margins grow for the host; the icon margins stay the default
                int nameMargin = role == RtcManager.Role.host ? marginTeacher : margin;
                // Host names use 16 dip text, and everyone else uses 14 dip.
                int textSize = role == RtcManager.Role.host ? 16 : 14;

                participantNameContainer.setPaddingRelative(nameMargin, nameMargin, nameMargin, 0);
                participantNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

                MarginLayoutParams volumeIndParams = (MarginLayoutParams) volumeIndicator.getLayoutParams();
                // The left and bottom margins place the indicator in the corner; the start margin
                // keeps the same spacing in right-to-left layouts.
                volumeIndParams.setMargins(nameMargin, 0, 0, nameMargin);
                volumeIndParams.setMarginStart(nameMargin);
                ((MarginLayoutParams) teacherIcon.getLayoutParams()).setMarginEnd(margin);
                ((MarginLayoutParams) videoStatusIcon.getLayoutParams()).setMarginStart(margin);
                teacherIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                videoStatusIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                volumeIndicator.setIconSize(18);
                break;
        }
    }

    /**
     * The participant must be non-null. The teacher icon is only ever hidden here, for non-hosts,
     * so a host tile keeps the visibility the layout gives it.
     */
    public void setParticipant(RtcManager.Participant participant) {
        // set Name & RtcId
        setParticipantName(participant.name);
        setUserId(participant.rtcId);
        setUserRole(participant.role);
        // set audio status icon
        setAudioStatusIcon(participant.audioState);
        // set teacher icon (isHost)
        if (participant.role != RtcManager.Role.host) {
            setTeacherIconVisible(false);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(RtcManager.Role userRole) {
        this.userRole = userRole;
    }

    public void showDebugInfo(String debugInfo) {
        debugInfoView.setText(debugInfo);
    }

    /**
     * While fullscreen is on, the placeholder takes the fullscreen color; when it is off, it takes
     * the last mode's color. The icon then scales with the container height, and the cast before
     * dividing keeps the fraction. For a 300 px container and a 150 px default height, rate = 300
     * / 150 × 1.6 = 3.2, so the icon grows to 3.2 times its starting size. Before layout the
     * height is 0, and the size is left alone.
     */
    public void showFullscreenMode(boolean isFullscreen) {
        this.fullscreen = isFullscreen;
        if (isFullscreen) {
            placeHolderContainer.setBackgroundColor(fullscreenColor);
        } else {
            placeHolderContainer.setBackgroundColor(currentBackgroundColor);
        }
        if (placeHolderContainer.getHeight() > 0) {
            float rate = (float) placeHolderContainer.getHeight() / defaultHeight * 1.6f;
            float size = rate * defaultTextSize;
            placeHolderIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Hides the shadow, shows the placeholder, then sets it up for the mode. TeacherNotIn,
     * ListenOnly and Loading reset the mic icon and the stored audioStatus to normal, so
     * onVolumeChanged treats the mic as normal until updateStatusIcon runs again; CameraOff keeps
     * the stored status.
     */
    public void showPlaceHolder(PlaceHolderMode mode) {
        Logger.d(TAG, ">>> show placeholder : " + mode);
        videoShadowContainer.setVisibility(INVISIBLE);
        placeHolderContainer.setVisibility(VISIBLE);

        switch (mode) {
            case TeacherNotIn:
                placeHolderIcon.setVisibility(VISIBLE);
                placeHolderInfo.setVisibility(VISIBLE);
                currentBackgroundColor = placeholderColor;

                placeHolderIcon.setText(ICON_TTF_CODE.Teacher_Icon);
                placeHolderIcon.setVisibility(VISIBLE);
                placeHolderInfo.setText("Waiting...");
                waitingIndicator.hide();

                setNameContainerVisible(false);
                setAudioStatusIcon(RtcManager.MediaStatus.normal);
                break;
            case CameraOff:
                placeHolderIcon.setVisibility(GONE);
                placeHolderInfo.setVisibility(GONE);
                currentBackgroundColor = cameraOffColor;

                // show mic status/name, hide waiting
                waitingIndicator.hide();
                setNameContainerVisible(true);
                setAudioStatusIcon(audioStatus);
                break;
            case ListenOnly:
                videoStatusIcon.setVisibility(GONE);
                currentBackgroundColor = placeholderColor;

                placeHolderIcon.setText(ICON_TTF_CODE.Listen_Only);
                placeHolderIcon.setVisibility(VISIBLE);
                // The participant's name replaces the label when one is set.
                placeHolderInfo.setText(TextUtils.isEmpty(participantName) ? "Listen Only" : participantName);
                placeHolderInfo.setVisibility(VISIBLE);
                waitingIndicator.hide();

                setNameContainerVisible(false);
                setAudioStatusIcon(RtcManager.MediaStatus.normal);
                break;
            case Loading:
                videoStatusIcon.setVisibility(GONE);
                setNameContainerVisible(false);
                placeHolderIcon.setVisibility(INVISIBLE);
                placeHolderInfo.setVisibility(VISIBLE);
                currentBackgroundColor = placeholderColor;

                // show name loading
                waitingIndicator.smoothToShow();
                placeHolderInfo.setText(!TextUtils.isEmpty(participantName) ? participantName : "Waiting...");
                // hide mic/camera icon and name container
                setNameContainerVisible(false);
                setAudioStatusIcon(RtcManager.MediaStatus.normal);
                break;
        }

        // Applied after the switch so fullscreen overrides the mode's color while
        // currentBackgroundColor still keeps it.
        if (fullscreen)
            placeHolderContainer.setBackgroundColor(fullscreenColor);
        else
            placeHolderContainer.setBackgroundColor(currentBackgroundColor);
    }

    /**
     * Counterpart of showPlaceHolder: hides the placeholder, brings back the shadow and name bar,
     * and re-applies the stored mic status.
     */
    public void showVideoView() {
        Logger.d(TAG, ">>> show VideoView now");

        placeHolderContainer.setVisibility(INVISIBLE);

        videoShadowContainer.setVisibility(VISIBLE);
        // show mic/camera icon and name container
        setNameContainerVisible(true);
        setAudioStatusIcon(audioStatus);
    }

    /**
     * A null participant is ignored. The camera icon follows a priority order: hide-all mode, then
     * disabled, then invalid, else no icon. So a participant in hideAll mode shows that icon even
     * when the camera is disabled.
     */
    public void updateStatusIcon(RtcManager.Participant participant) {
        if (participant == null) return;

        // update audio icon
        setAudioStatusIcon(participant.audioState);

        // set video state
        RtcManager.VideoParticipationMode participationMode = participant.videoParticipationMode;
        RtcManager.MediaStatus videoState = participant.videoState;
        Log.d(TAG, "setVideoStatusIcon : " + participationMode + "," + videoState);
        if (participationMode == RtcManager.VideoParticipationMode.hideAll) {
            // video hidden
            videoStatusIcon.setVisibility(VISIBLE);
            videoStatusIcon.setText(ICON_TTF_CODE.Hide_All);
            videoStatusIcon.setBackgroundResource(0);
        } else if (videoState == RtcManager.MediaStatus.disabled) {
            // camera off
            videoStatusIcon.setVisibility(VISIBLE);
            videoStatusIcon.setText(ICON_TTF_CODE.Camera_Off);
            videoStatusIcon.setBackgroundResource(R.drawable.evc_lib_circle_pink);
        } else if (videoState == RtcManager.MediaStatus.invalid) {
            // camera blocked
            videoStatusIcon.setVisibility(VISIBLE);
            videoStatusIcon.setText(ICON_TTF_CODE.Camera_Block);
            videoStatusIcon.setBackgroundResource(0);
        } else {
            // nothing to show
            videoStatusIcon.setVisibility(GONE);
            videoStatusIcon.setText("");
            videoStatusIcon.setBackgroundResource(0);
        }

        // update raisehand status
        final boolean raiseHand = participant.raiseHand;
        if (raiseHand) {
            // Built once with a 3 dp drop each way (-3, 0, 3 dp), reversing every 600 ms without
            // end; the listener shows the icon while it runs.
            if (raiseHandAnimator == null) {
                final int dropDistance = Utils.dpToPixels(getContext(), 3);
                final float[] values = new float[]{-dropDistance, 0, dropDistance};

                raiseHandAnimator = ObjectAnimator.ofFloat(raiseHandIcon, "translationY", values);
                raiseHandAnimator.setDuration(600);
                raiseHandAnimator.setRepeatCount(ValueAnimator.INFINITE);
                raiseHandAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                raiseHandAnimator.addListener(new RaiseHandAnimatorListener(this));
            }

            // Repeated raised-hand updates do not restart a bounce that is already running.
            if (!raiseHandAnimator.isRunning())
                raiseHandAnimator.start();
        } else {
            if (raiseHandAnimator != null) {
                // Cancelling ends the animation, so the listener hides the icon; the translation
                // is then put back to its resting position.
                raiseHandAnimator.cancel();
                raiseHandIcon.setTranslationY(0);
            }
        }

        // update screen
        if (participant.listenOnly) {
            // Screen choice also follows a priority: listen-only wins, then any muted, disabled or
            // invalid camera shows the CameraOff placeholder, and only otherwise is the live video
            // shown.
            showPlaceHolder(PlaceHolderMode.ListenOnly);
        } else if (participant.videoState == RtcManager.MediaStatus.muted ||
                participant.videoState == RtcManager.MediaStatus.disabled ||
                participant.videoState == RtcManager.MediaStatus.invalid) {
            showPlaceHolder(PlaceHolderMode.CameraOff);
        } else {
            showVideoView();
        }
    }
}
