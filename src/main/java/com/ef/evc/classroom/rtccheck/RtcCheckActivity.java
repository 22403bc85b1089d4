/*
 * Runs an interactive microphone, camera and connection check before a class and hands a pass
 * level back to the caller. onCreate reads either a serialized media state or a JSON tech check
 * config, then, once audio and video permission is granted, builds a DefaultTechCheckController
 * and starts it. The controller reports through techCheckListener; each callback is posted to the
 * main handler and fed into setCheckState, the one place that switches the visible layouts,
 * progress bar colour and header text. The four CheckResult fields and currentCheckState are
 * shared by those callbacks, the tracking helpers and finish, which maps the final state to a
 * result code in the returned intent.
 */
package com.ef.evc.classroom.rtccheck;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.R;
import com.ef.evc.classroom.Session;
import com.ef.evc.classroom.base.BaseActivity;
import com.ef.evc.classroom.base.ICallback;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.demo.EvcDemoState;
import com.ef.evc.classroom.localization.BlurbEnum;
import com.ef.evc.classroom.localization.TextProvider;
import com.ef.evc.classroom.logs.FMLog;
import com.ef.evc.classroom.preference.AppPreference;
import com.ef.evc.classroom.service.ConnectivityStateEvent;
import com.ef.evc.classroom.tracking.AdobeTrackManager;
import com.ef.evc.classroom.tracking.EtownTrackingHelper;
import com.ef.evc.classroom.tracking.EtownTrackingService;
import com.ef.fmwrapper.listeners.SingleCallback;
import com.ef.fmwrapper.model.MediaState;
import com.ef.fmwrapper.techcheck.DefaultTechCheckController;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Launched either with a serialized media state plus attendance token, or with a config JSON plus
 * its class name; when neither yields usable input, onCreate finishes it at once.
 */
public class RtcCheckActivity extends BaseActivity {
    private final static String TAG = RtcCheckActivity.class.getSimpleName();

    /**
     * Keys for the launch and result intents: config JSON with its class name, or a serialized
     * media state with its attendance token, come in; the server code and check result go back
     * out.
     */
    public static final String INTENT_EXTRA_TechCheckConfig = "techCheckConfig";
    public static final String INTENT_EXTRA_TechCheckConfig_Class = "techCheckConfigClass";
    public static final String INTENT_EXTRA_EvcServerCode = "evcServerCode";
    public static final String INTENT_EXTRA_TechCheckMediaState = "techCheckMediaState";
    public static final String INTENT_EXTRA_TechAttendanceToken = "techCheckAttendanceToken";
    public static final String INTENT_EXTRA_TechCheckResult = "techCheckResult";

    /**
     * Per-check outcome; None means the controller has not reported that check since the last
     * startCheck, which resets all four fields.
     */
    enum CheckResult {
        None,
        Succeed,
        Failed
    }

    /**
     * Each state carries a description, sent as failReason in every behaviour tracking payload,
     * and a track state, sent with the close, done and recheck actions; several states share one
     * track state, e.g. all three remote checking states report NetworkCheck.
     */
    public enum CheckState {
        None("None", "None"),
        CheckingLocal("Checking local", "LocalCheck"),
        CheckingNetwork("Checking network", "NetworkCheck"),
        CheckingRemote("Checking remote", "NetworkCheck"),
        CheckingRemoteVideo("Checking remote video", "NetworkCheck"),
        CheckSucceed("Check succeed", "Perfect"),
        CheckSucceedEnd("Check succeed end", "Perfect"),
        LocalMediaStartFailed("Local media start failed", "NetworkCheck"),
        ConferenceStartFailed("Conference start failed", "NetworkCheck"),
        LocalAudioFailed("Local audio check failed", "AudioFailed"),
        ConnectionFailed("Connection check failed", "NetworkFailed"),
        RemoteAudioFailed("Remote audio check failed", "NetworkFailed"),
        RemoteVideoFailed("Remote video check failed", "NetworkFailed"),
        AudioWorkCameraFailed("Audio work without camera", "AudioOnly"),
        AudioWorkCameraFailedEnd("Audio work without camera end", "AudioOnly");


        CheckState(String description, String trackState) {
            this.description = description;
            this.trackState = trackState;
        }

        private String description;
        private String trackState;
        public final String getDescription(){
            return description;
        }
        public final String getTrackState(){
            return trackState;
        }
    }

    /**
     * Result codes written by finish; CANCELED means no result extra is written and
     * RESULT_CANCELED is set instead.
     */
    public static final int TECH_CHECK_RESULT_FAILED = 0;
    public static final int TECH_CHECK_RESULT_CANCELED = -1;

    public static final int TECH_CHECK_RESULT_PASS_ALL = 1;
    public static final int TECH_CHECK_RESULT_PASS_WITH_AUDIO_FAILED = 2;

    /**
     * Progress bar targets on a 0 to 100 scale; setCheckProgress animates towards them, so the bar
     * moves when the first audio level arrives (5), when both local checks report (10 or 40) and
     * when remote video is checked (60).
     */
    public static final int CHECK_PROGRESS_Start = 0;
    public static final int CHECK_PROGRESS_LocalAudioChecking = 5;
    public static final int CHECK_PROGRESS_LocalPass = 40;
    public static final int CHECK_PROGRESS_RemoteVideoChecking = 60;
    public static final int CHECK_PROGRESS_checkSucceed = 90;
    public static final int CHECK_PROGRESS_checkFinished = 100;

    /**
     * On failure, LocalAudioFail stops the red bar halfway at 50, while ConnectionFail fills it to
     * 100.
     */
    public static final int CHECK_PROGRESS_LocalAudioOrVideoPass = 10;
    public static final int CHECK_PROGRESS_ConnectionPass = 40;
    public static final int CHECK_PROGRESS_LocalAudioFail = 50;

    public static final int CHECK_PROGRESS_ConnectionFail = 100;
    public static final int CHECK_PROGRESS_RemoteAudioFail = 100;
    public static final int CHECK_PROGRESS_AudioWorkCameraFailed = 100;
    /**
     * Audio level that drives the mic ring to full scale; louder input is clamped to it in
     * animateAudioLevel.
     */
    private static final float MIN_PEAK_AUDIO_LEVEL = 0.005f;
    private static final int SOUND_ANIMATION_DURATION = 400;  //音量动画时长
    /**
     * Minimum gap in ms between two mic pulses; it exceeds the 400 ms animation, so each pulse
     * finishes before the next one starts.
     */
    private static final int SOUND_ANIMATION_INTERVAL = 500;
    /**
     * Scale range of the mic ring: 1.0 at silence, 1.5 at or above MIN_PEAK_AUDIO_LEVEL.
     */
    private static final float SOUND_ANIMATION_MIN_SCALE = 1.0f;
    private static final float SOUND_ANIMATION_MAX_SCALE = 1.5f;

    /**
     * Views bound in initView; the controller renders into the two containers, and setCheckState
     * toggles the rest.
     */
    ViewGroup localContainer;
    ViewGroup remoteContainer;
    ImageView imgBack;
    TextView tvStatusHeader;
    ProgressBar progressBarCheckProgress;
    ViewGroup layoutStatusDetailContainer;
    ViewGroup layoutStatusChecking;
    ViewGroup layoutStatusMicWorkCheckingCamera;
    ViewGroup layoutStatusCheckSucceed;
    ViewGroup layoutStatusCheckSucceedEnd;
    ViewGroup layoutStatusMicWorkCameraFail;
    ViewGroup layoutStatusMicWorkCameraFailEnd;
    ImageView imgMicNormal;
    ImageView imgMicAnimation;
    TextView tvGotIt;
    ImageView imgMicFailed;
    ViewGroup layoutMicFailedMsgDetail;
    ViewGroup layoutMicFailedMsg;
    TextView tvMicFailedReCheck;


    FMLog fmLog = FMLog.getInstance();

    /**
     * Set only on the config launch path in onCreate; null when a media state was passed, which
     * also keeps finish from writing any result.
     */
    TechCheckConfigBase techCheckConfig;

    /**
     * Created anew by tryInitCheck on each start or recheck and null until permission is granted,
     * so lifecycle methods and stopCheck test it first.
     */
    DefaultTechCheckController rtcCheckController;
    /**
     * Null until onCreate calls setCheckState(None); isInCheckingState treats null as still
     * checking and getTechCheckResult returns CANCELED for it.
     */
    CheckState currentCheckState;

    /**
     * Wall-clock time of the last mic pulse, used to throttle onAudioLevel to one pulse per
     * SOUND_ANIMATION_INTERVAL.
     */
    long lastAudioLevelTime = 0;
    /**
     * Largest raw audio level passed to animateAudioLevel, kept before the value is clamped.
     */
    double peakAudioLevel = 0;
    boolean terminateTechCheck = false;

    /**
     * Created while the activity is constructed on the main thread, so every runnable posted
     * through it runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Reset to None by startCheck; written by the listener callbacks and read by
     * onLocalAudioVideoCheckResult, onRemoteVideoCheckComplete and generateTrackData.
     */
    private CheckResult localAudioCheckResult = CheckResult.None;
    private CheckResult localVideoCheckResult = CheckResult.None;
    private CheckResult remoteAudioCheckResult = CheckResult.None;
    private CheckResult remoteVideoCheckResult = CheckResult.None;

    //获取 Media State 的回调
    ILoadTechcheckMediaStateHandler.ILoadMediaStateCallback loadMediaStateCallback = new ILoadTechcheckMediaStateHandler.ILoadMediaStateCallback() {
        @Override
        public void onSuccess(String accessKey, String attendanceToken, MediaState mediaState) {
            // Results that arrive after the activity has started finishing are dropped, so they
            // cannot touch views or start logging for a closed screen.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            // Log collection starts here with the attendance token as session id, because on this
            // path the token is only known once the media state has loaded; startupFMLoging skips
            // it when either value is empty.
            startupFMLoging(ClassroomContext.getUserBootstrapInfo().getEvcLoggingUrl(techCheckConfig.evcServerCode), attendanceToken);
            fmLog.i(TAG, "loadMediaStateCallback onSuccess");
            logMemberInfoMapping(accessKey, attendanceToken);
            // Hands the state to the controller callback captured in getMediaStateFetcher;
            // fetchMediaState is the only caller of this load, so that callback is set before this
            // runs.
            mMediaStateCallback.onSuccess(mediaState);
        }

        @Override
        public void onFailure(String accessKey, String attendanceToken, String errorMessage) {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            startupFMLoging(ClassroomContext.getUserBootstrapInfo().getEvcLoggingUrl(techCheckConfig.evcServerCode), attendanceToken);
            fmLog.e(TAG, "loadMediaStateCallback onFailure: " + errorMessage);
            // The error text is forwarded unchanged to the controller's callback.
            mMediaStateCallback.onFailure(errorMessage);
        }
    };

    /**
     * Set only when a serialized media state was passed at launch; startCheck then starts the
     * controller with it directly instead of fetching one.
     */
    MediaState mMediaState;
    String mAttendanceToken;

    /**
     * Both the collector URL and the session id must be non-empty; otherwise log collection stays
     * off for this run.
     */
    private void startupFMLoging(String url, String sessionId) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(sessionId)) {
            return;
        }
        FMLog.initLogCollector(url, sessionId);
        FMLog.startCollectLog();
    }

    AudioManager audioManager;
    AnimatorSet soundScaleAnimatorSet;
    ObjectAnimator soundScaleXAnimator;
    ObjectAnimator soundScaleYAnimator;
    ObjectAnimator progressAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stops any log collection left running so a new collector can start later with this
        // check's session id.
        FMLog.stopCollectLog();
        super.onCreate(savedInstanceState);
        // A recreated instance is closed instead of resumed, since this activity does not rebuild
        // its check from a saved state.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Media state launch: the caller already holds the media state and attendance token, so no
        // config is parsed.
        String mediaState = getIntent().getStringExtra(INTENT_EXTRA_TechCheckMediaState);
        if (!TextUtils.isEmpty(mediaState)) {
            fmLog.i(TAG, "onCreate received mediaState: " + mediaState);
            mMediaState = MediaState.deserialize(mediaState);

            mAttendanceToken = getIntent().getStringExtra(INTENT_EXTRA_TechAttendanceToken);
        } else {
            // Config launch: Gson parses the JSON payload into the concrete TechCheckConfigBase
            // subclass named by the class extra.
            String payload = getIntent().getStringExtra(INTENT_EXTRA_TechCheckConfig);
            String techCheckClass = getIntent().getStringExtra(INTENT_EXTRA_TechCheckConfig_Class);

            // A missing or unknown class name leaves normalClazz null, which makes techCheckConfig
            // null and finishes the activity before any view is set.
            Class normalClazz = null;
            try {
                if (techCheckClass != null) {
                    normalClazz = Class.forName(techCheckClass);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            techCheckConfig = normalClazz == null ? null : (TechCheckConfigBase) gson.fromJson(payload, normalClazz);
            if(techCheckConfig == null) {
                finish();
                return;
            }

        }
        // The layout and initView must come before setCheckState(None), which writes to those
        // views.
        setContentView(R.layout.evc_classroom_techcheck_activity);

        initView();
        setCheckState(CheckState.None);

        initNotificationManager(findViewById(R.id.popupNotificationLayout));

        // Connectivity monitoring drives onNetworkChanged, which fails a running check when the
        // device moves to a disallowed network.
        startMonitorConnectivity(true, false);
        // techcheck state
        AdobeTrackManager.getInstance().trackState("state.techcheck");
        // The check itself starts only from the permission callback, 200 ms after permission is
        // granted.
        startCheckWithPermission();
    }

    @Override
    public void onDestroy() {
        // Cleanup runs only if a controller was created; without one, no audio mode or phone
        // listener was set up by this activity.
        super.onDestroy();
        fmLog.i(TAG, "onDestroy");
        if (rtcCheckController != null) {
            // An empty callback is passed because nothing has to follow the stop once the activity
            // is gone.
            stopCheck(new SingleCallback() {
                @Override
                public void invoke() {
                }
            });
            setCheckState(CheckState.None);
            destroyAudioManager();
            stopMonitoringConnectivity();
            FMLog.stopCollectLog();
        }
    }

    /**
     * Mutes the check's microphone while the phone rings and unmutes it when the call state
     * returns to idle; it is registered only in initAudioManager, after the controller exists, so
     * rtcCheckController is set when this runs.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() { // 监听电话状态变化
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d(TAG, "CALL_STATE_RINGING");
                    boolean mute = rtcCheckController.isLocalAudioMuted();
                    if (!mute) {
                        Log.d(TAG, "phone get audio focus, disable audio");
                        rtcCheckController.setLocalAudioMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d(TAG, "CALL_STATE_IDLE");
                    mute = rtcCheckController.isLocalAudioMuted();
                    if (mute) {
                        Log.d(TAG, "phone release audio focus, enable audio");
                        rtcCheckController.setLocalAudioMute(false);
                    }
                    break;
            }
        }
    };


    /**
     * Switches audio to communication mode for the call-style test and registers the phone
     * listener; once destroyAudioManager has nulled the listener, a later call skips registration.
     */
    private void initAudioManager() {
        Context appContext = getApplicationContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        if(phoneStateListener == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Restores normal audio mode and unregisters the listener; nulling it makes any later
     * initAudioManager skip re-registering.
     */
    private void destroyAudioManager() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
    }


    /**
     * Binds views and their click handlers; called once from onCreate after setContentView and
     * before the first setCheckState.
     */
    private void initView() {
        localContainer = (ViewGroup) findViewById(R.id.local_container);
        remoteContainer = (ViewGroup) findViewById(R.id.remote_container);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvStatusHeader = (TextView) findViewById(R.id.tv_status_header);
        progressBarCheckProgress = (ProgressBar) findViewById(R.id.progressbar_check_progress);
        layoutStatusDetailContainer = (ViewGroup) findViewById(R.id.layout_status_detail_container);
        layoutStatusChecking = (ViewGroup) findViewById(R.id.layout_status_checking);
        layoutStatusMicWorkCheckingCamera = (ViewGroup) findViewById(R.id.layout_status_mic_work_checking_camera);
        layoutStatusCheckSucceed = (ViewGroup) findViewById(R.id.layout_status_check_succeed);
        layoutStatusCheckSucceedEnd = (ViewGroup) findViewById(R.id.layout_status_check_succeed_end);
        layoutStatusMicWorkCameraFail = (ViewGroup) findViewById(R.id.layout_status_mic_work_camera_fail);
        layoutStatusMicWorkCameraFailEnd = (ViewGroup) findViewById(R.id.layout_status_mic_work_camera_fail_end);
        imgMicNormal = (ImageView) findViewById(R.id.img_mic_normal);
        imgMicAnimation = (ImageView) findViewById(R.id.img_mic_animation);
        tvGotIt = (TextView) findViewById(R.id.tv_got_it);
        imgMicFailed = (ImageView) findViewById(R.id.img_mic_failed);
        layoutMicFailedMsgDetail = (ViewGroup) findViewById(R.id.layout_mic_failed_msg_detail);
        layoutMicFailedMsg = (ViewGroup) findViewById(R.id.layout_mic_failed_msg);
        tvMicFailedReCheck = (TextView) findViewById(R.id.tv_mic_failed_recheck);
        // ORs the underline flag into the existing paint flags so the recheck label is drawn
        // underlined without losing its other flags.
        tvMicFailedReCheck.setPaintFlags(tvMicFailedReCheck.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop is not awaited; finish runs at once, and the close is tracked only when
                // an outcome was reached, tagged with that state's track state.
                stopCheck(null);
                if (!isInCheckingState()) {
                    trackUser("action.close", "action.closestatus", currentCheckState.getTrackState());
                }
                finish();
            }
        });
        // When the caller hides the back button, the done button is relabelled with the
        // enter-class text.
        if (techCheckConfig != null && techCheckConfig.hideGoBack) {
            imgBack.setVisibility(View.GONE);
            tvGotIt.setText(TextProvider.getInstance().getString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_ENTER.toString()));
        }

        tvGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCheck(null);
                trackUser("action.done", "action.donestatus", currentCheckState.getTrackState());
                finish();
            }
        });

        tvMicFailedReCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fmLog.i(TAG, "onClick RE-CHECK");
                doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckRecheck, null);
                // The restart waits for the stop callback so the new controller is only built
                // after the old one reports it has stopped; the body is posted to the handler so
                // it runs on the UI thread whatever thread calls back.
                stopCheck(new SingleCallback() {
                    @Override
                    public void invoke() {
                        fmLog.i(TAG, "stopCheck callback");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                FMLog.stopCollectLog();
                                fmLog.i(TAG, "start RE-CHECK");
                                // Tracked with the state being left, since currentCheckState is
                                // not reset until startCheck runs.
                                trackUser("action.recheck", "action.recheckstatus", currentCheckState.getTrackState());
                                startCheckWithPermission();
                            }
                        });
                    }
                });
            }
        });

        // The animators target the views found above, so this must run after the findViewById
        // calls.
        initAnimation();
    }


    @Override
    public void onPause() {
        fmLog.i(TAG, "onPause");
        super.onPause();
        if (rtcCheckController != null) {
            // Local capture is paused while the activity is in the background and resumed in
            // onResume; before permission is granted the controller is null and nothing happens.
            rtcCheckController.setLocalVideoPause(true);
            rtcCheckController.setLocalAudioPause(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fmLog.i(TAG, "onResume");
        if (rtcCheckController != null) {
            rtcCheckController.setLocalVideoPause(false);
            rtcCheckController.setLocalAudioPause(false);
        }
    }

    // 初始化所有动画
    private void initAnimation() {
        // The scale animators get their real start and end values in animateAudioLevel; the value
        // set here is only an initial target.
        String scaleXName = "scaleX";
        String scaleYName = "scaleY";
        soundScaleXAnimator = ObjectAnimator.ofFloat(imgMicAnimation, scaleXName, SOUND_ANIMATION_MAX_SCALE);
        soundScaleYAnimator = ObjectAnimator.ofFloat(imgMicAnimation, scaleYName, SOUND_ANIMATION_MAX_SCALE);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        soundScaleXAnimator.setInterpolator(interpolator);
        soundScaleYAnimator.setInterpolator(interpolator);
        soundScaleAnimatorSet = new AnimatorSet();
        soundScaleAnimatorSet.setDuration(SOUND_ANIMATION_DURATION)
                .playTogether(soundScaleXAnimator, soundScaleYAnimator);

        // One progress animator is reused for every target; setCheckProgress replaces its end
        // value, and with a single value it starts from the bar's current progress and runs for
        // one second.
        progressAnimator = ObjectAnimator.ofInt(progressBarCheckProgress, "progress", 100);
        progressAnimator.setDuration(1000);
    }

    // 播放音量动画的逻辑
    private void animateAudioLevel(double audioLevel) {
        // The peak is taken from the raw level before clamping, so it can exceed
        // MIN_PEAK_AUDIO_LEVEL.
        peakAudioLevel = Math.max(peakAudioLevel, audioLevel);
        audioLevel = (audioLevel > MIN_PEAK_AUDIO_LEVEL) ? MIN_PEAK_AUDIO_LEVEL : audioLevel;
        // Linear map of the clamped level to a scale: 0.0025 gives 1.0 + 0.5 * 0.5 = 1.25, while
        // 0.01 is clamped to 0.005 and gives the maximum 1.5; each pulse grows from 1.0 to that
        // scale.
        float scale = (float) (SOUND_ANIMATION_MIN_SCALE + (audioLevel / MIN_PEAK_AUDIO_LEVEL) * (SOUND_ANIMATION_MAX_SCALE - SOUND_ANIMATION_MIN_SCALE));
        soundScaleXAnimator.setFloatValues(SOUND_ANIMATION_MIN_SCALE, scale);
        soundScaleYAnimator.setFloatValues(SOUND_ANIMATION_MIN_SCALE, scale);
        soundScaleAnimatorSet.start();
    }

    private void doBehaviorTrackingAsync(EtownTrackingHelper.Behavior behavior, Map<String, String> trackingExtraData) {
        // Without bootstrap info there is no member id, so behaviour tracking is skipped entirely.
        if (ClassroomContext.getUserBootstrapInfo() == null) {
            return;
        }
        String memberId = ClassroomContext.getUserBootstrapInfo().memberId;
        String uuid = Session.getInstance().getUuid();
        Map<String, String> data = EtownTrackingHelper.generateBehaviorData(getApplicationContext(), behavior, memberId, uuid, trackingExtraData);

        if (techCheckConfig != null) {
            // Class details are attached only for a positive class id, so a media state launch or
            // a config without a class sends member data only.
            if (techCheckConfig.classId > 0) {
                EtownTrackingHelper.addClassInfoToBehaviorData(data, techCheckConfig.classId);
            }
        }

        EtownTrackingService.getInstance().doBehaviorTrackingAsync(data);
    }

    private void doClassTrackingAsync() {
        Log.i(TAG, "Try doClassTrackingAsync");
        // Class tracking needs a class id or a start time, and only runs once a final state is
        // reached, so a check abandoned mid-way sends nothing.
        if (techCheckConfig == null || (techCheckConfig.classId <= 0 && techCheckConfig.classStartTime == null)) {
            return;
        }
        if (isInCheckingState()) {
            return;
        }

        // info encodes the final state as a number sent with the class record; states not listed
        // below, such as RemoteVideoFailed or ConferenceStartFailed, keep 0 and false.
        int info = 0;
        boolean isSuccess = false;

        switch (currentCheckState) {
            case CheckSucceed:
            case CheckSucceedEnd:
                info = 1;
                isSuccess = true;
                break;
            case AudioWorkCameraFailed:
            case AudioWorkCameraFailedEnd:
                info = 2;
                isSuccess = true;
                break;
            case ConnectionFailed:
                info = 6;
                isSuccess = false;
                break;
            case RemoteAudioFailed:
                info = 7;
                isSuccess = false;
                break;
            case LocalAudioFailed:
                info = 5;
                isSuccess = false;
                break;
        }

        // Passing outcomes return here, so only failed checks produce a class tracking record.
        if (isSuccess) {
            return;
        }

        String memberId = ClassroomContext.getUserBootstrapInfo().memberId;

        Map<String, String> data = EtownTrackingHelper.generateClassTrackingData(memberId, "S",
                techCheckConfig.classId, techCheckConfig.classStartTime, techCheckConfig.fromClassType,
                String.valueOf(isSuccess), String.valueOf(info), techCheckConfig.evcServerCode);

        Log.i(TAG, "Process doClassTrackingAsync");
        EtownTrackingService.getInstance().doClassTrackingAsync(data);
    }


    /**
     * Combines the two local results: until both have reported, the UI stays in CheckingLocal at
     * 10%; with audio passed the check moves to the network stage at 40% even if video failed,
     * since a camera failure is settled later in onRemoteVideoCheckComplete; an audio failure ends
     * the check.
     */
    private void onLocalAudioVideoCheckResult() {
        fmLog.i(TAG, "onLocalAudioVideoCheckResult");
        if (localAudioCheckResult == CheckResult.None || localVideoCheckResult == CheckResult.None) {
            setCheckState(CheckState.CheckingLocal);
            setCheckProgress(CHECK_PROGRESS_LocalAudioOrVideoPass);
        } else if (localAudioCheckResult == CheckResult.Succeed) {
            //如果 Local Audio Pass 了，就让状态流转到 Checking network
            setCheckState(CheckState.CheckingNetwork);
            setCheckProgress(CHECK_PROGRESS_LocalPass);
        } else {
            //麦克风检测失败，状态流转到 LocalAudioFailed
            setCheckState(CheckState.LocalAudioFailed);
            // Tracked before stopping, while the result fields still show which local check
            // failed.
            doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckFail, generateTrackData(null, false));
            stopCheck(null);
        }
    }

    /**
     * True only when the device is on a usable non-wifi network and the wifi-only preference is
     * on, e.g. mobile data with that preference set.
     */
    private boolean isInvalidNetwork() {
        return Utils.isNetworkAvailableAndNotWifi(this) && AppPreference.getInstance().isOnlyWifi();
    }

    private void postUIAction(Runnable runnable) {
        handler.post(runnable);
    }

    private void postUIActionDelayed(Runnable runnable, long delayMills) {
        handler.postDelayed(runnable, delayMills);
    }


    /**
     * Single entry point for state changes and the matching UI; ignored once finishing and for a
     * repeat of the current state, so a second call does not restart the progress animation.
     */
    private void setCheckState(CheckState checkState) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        fmLog.i(TAG, "setCheckState: " + checkState);

        if (currentCheckState == checkState) {
            return;
        }

        if (checkState != CheckState.None) {
            // None 状态可以用来恢复当前状态，其他状态流转都 check currentCheckState 是否已经是出错状态
            if (currentCheckState == CheckState.ConnectionFailed || currentCheckState == CheckState.LocalAudioFailed) {
                // For example, an onLinkDown arriving after LocalAudioFailed returns here and
                // leaves the mic failure on screen; only None, set by startCheck on a recheck,
                // moves out of these two states.
                return;
            }
        }

        currentCheckState = checkState;
        switch (currentCheckState) {
            // Start and restart layout: grey mic ring, bar reset to 0, checking panel shown.
            case None:
                tvStatusHeader.setText(getBlurbString(BlurbEnum.RTC_PROMPT_KEEP_SPEAK));
                progressBarCheckProgress.setVisibility(View.VISIBLE);
                progressBarCheckProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_rtc_check_blue));
                setCheckProgress(CHECK_PROGRESS_Start);
                layoutStatusChecking.setVisibility(View.VISIBLE);
                layoutStatusMicWorkCheckingCamera.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceed.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceedEnd.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFail.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFailEnd.setVisibility(View.INVISIBLE);
                imgMicNormal.setVisibility(View.VISIBLE);
                imgMicNormal.setBackgroundResource(R.drawable.techcheck_circle_grey);
                imgMicAnimation.setVisibility(View.VISIBLE);
                tvGotIt.setVisibility(View.INVISIBLE);
                imgMicFailed.setVisibility(View.INVISIBLE);
                layoutMicFailedMsgDetail.setVisibility(View.INVISIBLE);
                break;
            // Mic ring turns green; unlike None, this case leaves the progress value to the
            // caller.
            case CheckingLocal:
                tvStatusHeader.setText(getBlurbString(BlurbEnum.RTC_PROMPT_KEEP_SPEAK));
                progressBarCheckProgress.setVisibility(View.VISIBLE);
                progressBarCheckProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_rtc_check_blue));
                layoutStatusChecking.setVisibility(View.VISIBLE);
                layoutStatusMicWorkCheckingCamera.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceed.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceedEnd.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFail.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFailEnd.setVisibility(View.INVISIBLE);
                imgMicNormal.setVisibility(View.VISIBLE);
                imgMicNormal.setBackgroundResource(R.drawable.techcheck_circle_green);
                imgMicAnimation.setVisibility(View.VISIBLE);
                tvGotIt.setVisibility(View.INVISIBLE);
                imgMicFailed.setVisibility(View.INVISIBLE);
                layoutMicFailedMsgDetail.setVisibility(View.INVISIBLE);
                break;
            // Both mic failures share the red layout with three numbered hints; the bar stops at
            // 50 instead of filling.
            case LocalAudioFailed:
            case LocalMediaStartFailed:
                tvStatusHeader.setText(getBlurbString(BlurbEnum.RTC_MIC_FAILED_TITLE));
                progressBarCheckProgress.setVisibility(View.VISIBLE);
                progressBarCheckProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_rtc_check_red));
                setCheckProgress(CHECK_PROGRESS_LocalAudioFail);
                layoutStatusChecking.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCheckingCamera.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceed.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceedEnd.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFail.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFailEnd.setVisibility(View.INVISIBLE);
                imgMicNormal.setVisibility(View.INVISIBLE);
                imgMicAnimation.setVisibility(View.INVISIBLE);
                tvGotIt.setVisibility(View.INVISIBLE);
                imgMicFailed.setVisibility(View.VISIBLE);
                layoutMicFailedMsgDetail.setVisibility(View.VISIBLE);
                setMicFailedMsg(getBlurbString(BlurbEnum.RTC_MIC_FAILED_MSG_1)
                        , getBlurbString(BlurbEnum.RTC_MIC_FAILED_MSG_2)
                        , getBlurbString(BlurbEnum.RTC_MIC_FAILED_MSG_3));
                break;
            // No UI change for these intermediate states; the screen keeps the layout already
            // shown while the caller's progress value advances.
            case CheckingNetwork:
            case CheckingRemote:
                break;
            case CheckingRemoteVideo:
                tvStatusHeader.setText("");
                progressBarCheckProgress.setVisibility(View.VISIBLE);
                progressBarCheckProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_rtc_check_blue));
                setCheckProgress(CHECK_PROGRESS_RemoteVideoChecking);
                layoutStatusChecking.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCheckingCamera.setVisibility(View.VISIBLE);
                layoutStatusCheckSucceed.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceedEnd.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFail.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFailEnd.setVisibility(View.INVISIBLE);
                imgMicNormal.setVisibility(View.VISIBLE);
                imgMicNormal.setBackgroundResource(R.drawable.techcheck_circle_green);
                imgMicAnimation.setVisibility(View.VISIBLE);
                tvGotIt.setVisibility(View.INVISIBLE);
                imgMicFailed.setVisibility(View.INVISIBLE);
                layoutMicFailedMsgDetail.setVisibility(View.INVISIBLE);
                break;
            case CheckSucceed:
                tvStatusHeader.setText("");
                progressBarCheckProgress.setVisibility(View.VISIBLE);
                progressBarCheckProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_rtc_check_blue));
                // Set directly without animation; the remote video handler later sets 100 after
                // one second and switches to CheckSucceedEnd after two.
                progressBarCheckProgress.setProgress(CHECK_PROGRESS_checkSucceed);
                layoutStatusChecking.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCheckingCamera.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceed.setVisibility(View.VISIBLE);
                layoutStatusCheckSucceedEnd.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFail.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFailEnd.setVisibility(View.INVISIBLE);
                imgMicNormal.setVisibility(View.VISIBLE);
                imgMicNormal.setBackgroundResource(R.drawable.techcheck_circle_green);
                imgMicAnimation.setVisibility(View.VISIBLE);
                tvGotIt.setVisibility(View.INVISIBLE);
                imgMicFailed.setVisibility(View.INVISIBLE);
                layoutMicFailedMsgDetail.setVisibility(View.INVISIBLE);
                break;
            case CheckSucceedEnd:
                // The end state hides the bar and shows the done button.
                tvStatusHeader.setText(TextProvider.getInstance().getString(BlurbEnum.RTC_SUCCESS_PERFECT_CONDITION.toString()));
                progressBarCheckProgress.setVisibility(View.INVISIBLE);
                layoutStatusChecking.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCheckingCamera.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceed.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceedEnd.setVisibility(View.VISIBLE);
                layoutStatusMicWorkCameraFail.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFailEnd.setVisibility(View.INVISIBLE);
                imgMicNormal.setVisibility(View.VISIBLE);
                imgMicNormal.setBackgroundResource(R.drawable.techcheck_circle_green);
                imgMicAnimation.setVisibility(View.VISIBLE);
                tvGotIt.setVisibility(View.VISIBLE);
                imgMicFailed.setVisibility(View.INVISIBLE);
                layoutMicFailedMsgDetail.setVisibility(View.INVISIBLE);
                break;
            // All connection-side failures share the red layout with two hints, so setMicFailedMsg
            // hides the third line.
            case ConnectionFailed:
            case RemoteAudioFailed:
            case ConferenceStartFailed:
            case RemoteVideoFailed:
                tvStatusHeader.setText(getBlurbString(BlurbEnum.RTC_CONN_NOT_STABLE_TITLE));
                progressBarCheckProgress.setVisibility(View.VISIBLE);
                progressBarCheckProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_rtc_check_red));
                setCheckProgress(CHECK_PROGRESS_ConnectionFail);
                layoutStatusChecking.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCheckingCamera.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceed.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceedEnd.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFail.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFailEnd.setVisibility(View.INVISIBLE);
                imgMicNormal.setVisibility(View.INVISIBLE);
                imgMicAnimation.setVisibility(View.INVISIBLE);
                tvGotIt.setVisibility(View.INVISIBLE);
                imgMicFailed.setVisibility(View.VISIBLE);
                layoutMicFailedMsgDetail.setVisibility(View.VISIBLE);
                setMicFailedMsg(getBlurbString(BlurbEnum.RTC_CONN_NOT_STABLE_MSG_1)
                        , getBlurbString(BlurbEnum.RTC_CONN_NOT_STABLE_MSG_2));
                break;
            // Audio works but the camera failed: a full yellow bar, then AudioWorkCameraFailedEnd
            // two seconds later reveals the done button.
            case AudioWorkCameraFailed:
                tvStatusHeader.setText(getBlurbString(BlurbEnum.RTC_CANT_CONNECT_FRONT_CAMERA));
                progressBarCheckProgress.setVisibility(View.VISIBLE);
                progressBarCheckProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_rtc_check_yellow));
                setCheckProgress(100);
                layoutStatusChecking.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCheckingCamera.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceed.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceedEnd.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFail.setVisibility(View.VISIBLE);
                layoutStatusMicWorkCameraFailEnd.setVisibility(View.INVISIBLE);
                imgMicNormal.setVisibility(View.VISIBLE);
                imgMicAnimation.setVisibility(View.INVISIBLE);
                tvGotIt.setVisibility(View.INVISIBLE);
                imgMicFailed.setVisibility(View.INVISIBLE);
                layoutMicFailedMsgDetail.setVisibility(View.INVISIBLE);
                break;
            case AudioWorkCameraFailedEnd:
                tvStatusHeader.setText("");
                progressBarCheckProgress.setVisibility(View.INVISIBLE);
                layoutStatusChecking.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCheckingCamera.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceed.setVisibility(View.INVISIBLE);
                layoutStatusCheckSucceedEnd.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFail.setVisibility(View.INVISIBLE);
                layoutStatusMicWorkCameraFailEnd.setVisibility(View.VISIBLE);
                imgMicNormal.setVisibility(View.VISIBLE);
                imgMicAnimation.setVisibility(View.INVISIBLE);
                tvGotIt.setVisibility(View.VISIBLE);
                imgMicFailed.setVisibility(View.INVISIBLE);
                layoutMicFailedMsgDetail.setVisibility(View.INVISIBLE);
                break;
        }

        // Leaving the checking states ends remote media and RTP monitoring on success and failure
        // alike; None counts as checking, so the initial reset does not stop them.
        if (!isInCheckingState()) {
            if (rtcCheckController != null) {
                rtcCheckController.stopRemoteMedia(null);
            }
            MediaRTPMonitor.getInstance().stopMonitoring();
        }
    }

    /**
     * Animates from the bar's current value to the target, so a lower target moves the bar
     * backwards.
     */
    private void setCheckProgress(int progress) {
        progressAnimator.setIntValues(progress);
        progressAnimator.start();
    }

    /**
     * Fills the numbered hint lines from the given blurbs: three messages show all lines, two hide
     * the third, and any other count leaves the lines as they were.
     */
    private void setMicFailedMsg(String... failedMsgs) {
        RtcSequencedTextView tvMicFailedMsgLine_1 = (RtcSequencedTextView) layoutMicFailedMsg.findViewById(R.id.tv_mic_failed_msg_line_1);
        RtcSequencedTextView tvMicFailedMsgLine_2 = (RtcSequencedTextView) layoutMicFailedMsg.findViewById(R.id.tv_mic_failed_msg_line_2);
        RtcSequencedTextView tvMicFailedMsgLine_3 = (RtcSequencedTextView) layoutMicFailedMsg.findViewById(R.id.tv_mic_failed_msg_line_3);
        if (failedMsgs.length == 3) {
            tvMicFailedMsgLine_1.setSequenceAndMsg("1. ", failedMsgs[0]);
            tvMicFailedMsgLine_2.setSequenceAndMsg("2. ", failedMsgs[1]);
            tvMicFailedMsgLine_3.setVisibility(View.VISIBLE);
            tvMicFailedMsgLine_3.setSequenceAndMsg("3. ", failedMsgs[2]);
        } else if (failedMsgs.length == 2) {
            tvMicFailedMsgLine_1.setSequenceAndMsg("1. ", failedMsgs[0]);
            tvMicFailedMsgLine_2.setSequenceAndMsg("2. ", failedMsgs[1]);
            tvMicFailedMsgLine_3.setVisibility(View.GONE);
        }
    }

    /**
     * On grant, the controller is built and started 200 ms later on the UI thread; on denial the
     * mic failure screen is shown and the check never starts.
     */
    private void startCheckWithPermission() {
        fmLog.i(TAG, "start check Permission");
        checkAudioVideoPermission(new ICallback() {
            @Override
            public void onSuccess(Object object) {
                postUIActionDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryInitCheck();

                        startCheck();
                    }
                }, 200);
            }

            @Override
            public void onFailure(Object object) {
                fmLog.e(TAG, "check permission failed, finish!");
                setCheckState(CheckState.LocalAudioFailed);
            }
        });
    }

    private void tryInitCheck() {
        // A new controller is created on every start, replacing the field; the recheck path stops
        // the previous one before calling this.
        rtcCheckController = new DefaultTechCheckController(localContainer, remoteContainer);
        rtcCheckController.setVideoVisibility(false, false);
        //设置 client type
        rtcCheckController.setClientType("Acme Techcheck");
        // The listener is attached here, before startCheck calls start, so the first callbacks
        // have a receiver.
        rtcCheckController.setTechCheckListener(techCheckListener);

        // Audio mode and the phone listener are set up only after the controller exists, because
        // the listener calls into it.
        initAudioManager();
    }

    DefaultTechCheckController.ITechCheckListener techCheckListener = new DefaultTechCheckController.ITechCheckListener() {
        @Override
        public void onLocalMediaStartComplete(boolean isSuccess, String errorMsg) {
            // Each listener method posts its work to the UI handler, so result fields, state and
            // views are only touched on the UI thread.
            postUIAction(new Runnable() {
                @Override
                public void run() {
                    if (!isSuccess) {
                        // Success needs no action here; progress comes from the audio level and
                        // local check callbacks.
                        setCheckState(CheckState.LocalMediaStartFailed);
                        Map<String, String> extraData = new HashMap<>();
                        extraData.put("linkDownMessage", errorMsg == null ? "onLocalMediaStartFailed" : errorMsg);
                        doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckFail, generateTrackData(extraData, false));
                    }
                }
            });
        }

        @Override
        public void onConferenceStartComplete(boolean isSuccess, String errorMsg) {
            postUIAction(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        // CheckingRemote changes no layout; it records the stage for tracking and
                        // for isInCheckingState.
                        setCheckState(CheckState.CheckingRemote);
                    } else {
                        setCheckState(CheckState.ConferenceStartFailed);
                        Map<String, String> extraData = new HashMap<>();
                        extraData.put("linkDownMessage", errorMsg == null ? "onConferenceStartFailed" : errorMsg);
                        doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckFail, generateTrackData(extraData, false));
                    }
                }
            });
        }

        @Override
        public void onLinkDown(String errorMsg) {
            fmLog.i(TAG, "onLinkDown");
            postUIAction(new Runnable() {
                @Override
                public void run() {
                    // A link drop counts as a failure only while still checking; after a final
                    // result it is ignored.
                    if (isInCheckingState()) {
                        setCheckState(CheckState.ConnectionFailed);
                        Map<String, String> extraData = new HashMap<>();
                        extraData.put("linkDownMessage", errorMsg == null ? "onLinkDown" : errorMsg);
                        doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckFail, generateTrackData(extraData, false));
                    }
                }
            });
        }

        @Override
        public void onAudioLevel(double audioLevel) {
            postUIAction(new Runnable() {
                @Override
                public void run() {
                    // Levels are ignored while the mic animation is hidden, as in the failure and
                    // camera-failed layouts.
                    if (imgMicAnimation.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    // The first level received turns the grey ring green and moves progress to 5%.
                    if (currentCheckState == CheckState.None) {
                        setCheckState(CheckState.CheckingLocal);
                        setCheckProgress(CHECK_PROGRESS_LocalAudioChecking);
                    }
                    long now = System.currentTimeMillis();
                    long deltaTime = now - lastAudioLevelTime;
                    // Throttles pulses to one per 500 ms; levels arriving more often than that are
                    // skipped.
                    if (deltaTime > SOUND_ANIMATION_INTERVAL) {
                        lastAudioLevelTime = now;
                        animateAudioLevel(audioLevel);
                    }
                }
            });
        }

        @Override
        public void onLocalAudioCheckComplete(boolean isSuccess, double peakAudioLevel) {
            fmLog.i(TAG, "onLocalAudioCheckComplete, isSuccess=" + isSuccess);
            postUIAction(new Runnable() {
                @Override
                public void run() {
                    // Recorded before onLocalAudioVideoCheckResult, which needs both local fields
                    // to pick the stage.
                    localAudioCheckResult = isSuccess ? CheckResult.Succeed : CheckResult.Failed;
                    onLocalAudioVideoCheckResult();
                    if (!isSuccess) {
                        Map<String, String> extraData = new HashMap<>();
                        // The controller's peak input level is sent with the failure.
                        extraData.put("AudioInputLevel", Double.toString(peakAudioLevel));
                        doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckFail, generateTrackData(extraData, false));
                    }
                }
            });
        }

        @Override
        public void onLocalVideoCheckComplete(boolean isSuccess) {
            fmLog.i(TAG, "onLocalVideoCheckComplete, isSuccess=" + isSuccess);
            postUIAction(new Runnable() {
                @Override
                public void run() {
                    localVideoCheckResult = isSuccess ? CheckResult.Succeed : CheckResult.Failed;
                    onLocalAudioVideoCheckResult();
                }
            });
        }

        @Override
        public void onRemoteAudioCheckComplete(boolean isSuccess, double peakAudioLevel) {
            fmLog.i(TAG, "onRemoteAudioCheckComplete, isSuccess=" + isSuccess);
            postUIAction(new Runnable() {
                @Override
                public void run() {
                    // Remote audio success moves on to the camera stage at 60%; failure shows the
                    // connection failure layout.
                    remoteAudioCheckResult = isSuccess ? CheckResult.Succeed : CheckResult.Failed;
                    if (remoteAudioCheckResult == CheckResult.Succeed) {
                        setCheckState(CheckState.CheckingRemoteVideo);
                    } else {
                        setCheckState(CheckState.RemoteAudioFailed);
                    }
                    if (!isSuccess) {
                        Map<String, String> extraData = new HashMap<>();
                        // Both directions are sent: the controller's local peak as input and the
                        // reported remote peak as output.
                        extraData.put("AudioInputLevel", Double.toString(rtcCheckController.getLocalPeakAudioLevel()));
                        extraData.put("AudioOutputLevel", Double.toString(peakAudioLevel));
                        doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckFail, generateTrackData(extraData, false));
                    }
                }
            });
        }

        @Override
        public void onRemoteVideoCheckComplete(boolean isSuccess) {
            fmLog.i(TAG, "onRemoteVideoCheckComplete, isSuccess=" + isSuccess);
            postUIAction(new Runnable() {
                @Override
                public void run() {
                    // Remote video counts as passed only if the local camera also passed; a good
                    // remote stream with a failed local camera still yields Failed here.
                    remoteVideoCheckResult = isSuccess && localVideoCheckResult == CheckResult.Succeed ? CheckResult.Succeed : CheckResult.Failed;
                    if (remoteVideoCheckResult == CheckResult.Succeed) {
                        setCheckState(CheckState.CheckSucceed);
                        // Two timed steps finish the success display: the bar reaches 100 after
                        // one second, the end layout appears after two.
                        postUIActionDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBarCheckProgress.setProgress(CHECK_PROGRESS_checkFinished);
                            }
                        }, 1000);
                        postUIActionDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setCheckState(CheckState.CheckSucceedEnd);
                            }
                        }, 2000);
                        // A full pass is tracked with the RTP monitoring data merged in.
                        doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckPass, generateTrackData(null, true));
                    } else {
                        if (localVideoCheckResult == CheckResult.Failed) {
                            //转到详情状态
                            setCheckState(CheckState.AudioWorkCameraFailed);
                            // A failed local camera with working audio is still tracked as a pass,
                            // matching the PASS_WITH_AUDIO_FAILED result finish returns for these
                            // states.
                            postUIActionDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setCheckState(CheckState.AudioWorkCameraFailedEnd);
                                }
                            }, 2000);
                            doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckPass, generateTrackData(null, true));
                        } else {
                            //Connection 不稳定
                            setCheckState(CheckState.RemoteVideoFailed);
                            // The local camera passed but remote video did not, so this is
                            // reported as a connection failure.
                            doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckFail, generateTrackData(null, false));
                        }
                    }
                }
            });
        }
    };


    /**
     * None and null count as checking, so a check that never got past the start is reported as
     * cancelled, not failed, by getTechCheckResult.
     */
    private boolean isInCheckingState() {
        if (currentCheckState == null || currentCheckState == CheckState.None
                || currentCheckState == CheckState.CheckingLocal || currentCheckState == CheckState.CheckingNetwork
                || currentCheckState == CheckState.CheckingRemote || currentCheckState == CheckState.CheckingRemoteVideo) {
            return true;
        }
        return false;
    }

    private void logMemberInfoMapping(String accessKey, String attendanceToken) {
        // Needs both bootstrap info and a token; the mapping goes into the log collection just
        // started for this token.
        if(ClassroomContext.getUserBootstrapInfo() == null || attendanceToken == null) {
            return;
        }
        // Formatting errors are caught so they cannot break the load callback that calls this.
        try {
            String str = "Techcheck_user_mapping -> memberId: {0}, accessKey: {1}, attendanceToken: {2}";
            fmLog.i(TAG, MessageFormat.format(str, ClassroomContext.getUserBootstrapInfo().memberId, accessKey, attendanceToken));
        } catch (Exception e) {
            e.printStackTrace();
            fmLog.e(TAG, "logMemberInfoMapping failed.");
        }
    }

    /**
     * Each start clears the four results so tracking data from a recheck does not carry the
     * previous run's outcomes.
     */
    private void startCheck() {
        fmLog.i(TAG, "startCheck");
        this.localAudioCheckResult = CheckResult.None;
        this.localVideoCheckResult = CheckResult.None;
        this.remoteAudioCheckResult = CheckResult.None;
        this.remoteVideoCheckResult = CheckResult.None;
        // A disallowed network fails at once without starting the controller; no behaviour event
        // is sent on this path.
        if (isInvalidNetwork()) {
            setCheckState(CheckState.ConnectionFailed);
            return;
        }

        // Resets the UI to the start layout and, being None, clears a sticky failure from the
        // previous run.
        setCheckState(CheckState.None);

        if (mMediaState != null) {
            // With a media state from the launch intent the controller starts at once, and log
            // collection uses the demo settings URL with the launch token.
            rtcCheckController.start(mMediaState);
            startupFMLoging(EvcDemoState.current().CurrentEvcDemoSettings.getEvcLoggingUrl(), mAttendanceToken);
        } else {
            // Otherwise the controller asks the fetcher, which loads the state through the
            // classroom handler and reports back via loadMediaStateCallback.
            rtcCheckController.start(getMediaStateFetcher());
        }
        doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckStart, null);
    }

    /**
     * When no controller exists yet the callback runs at once, so the recheck path still restarts.
     */
    private void stopCheck(SingleCallback done) {
        if (rtcCheckController != null) {
            rtcCheckController.stop(done);
        } else {
            if (done != null) {
                done.invoke();
            }
        }
    }


    @Override
    public void finish() {
        // A result is written only on the config launch path; with a media state launch
        // techCheckConfig is null and no result is set here.
        Intent intent = new Intent();
        if (techCheckConfig != null) {
            intent.putExtra(INTENT_EXTRA_EvcServerCode, techCheckConfig.evcServerCode);

            int result = getTechCheckResult();
            // A check still in progress returns RESULT_CANCELED without extras; any final state
            // returns RESULT_OK with its code.
            if (result != TECH_CHECK_RESULT_CANCELED) {
                intent.putExtra(INTENT_EXTRA_TechCheckResult, result);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
        }
        terminateTechCheck = true;
        super.finish();
        // Called right after super.finish so the slide-down exit animation replaces the default
        // transition.
        overridePendingTransition(R.anim.stay, R.anim.slide_down_out);
        // Tracking runs after finishing; doClassTrackingAsync still reads currentCheckState, which
        // finish leaves unchanged.
        doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckUnload, null);
        doClassTrackingAsync();
    }

    /**
     * Maps the final state: both success states give PASS_ALL, both camera-failed states give
     * PASS_WITH_AUDIO_FAILED, a state still checking gives CANCELED, and every other failure, e.g.
     * RemoteAudioFailed, gives FAILED.
     */
    private int getTechCheckResult() {
        if (currentCheckState == null) {
            return TECH_CHECK_RESULT_CANCELED;
        }
        switch (currentCheckState) {
            case CheckSucceed:
            case CheckSucceedEnd:
                return TECH_CHECK_RESULT_PASS_ALL;
            case AudioWorkCameraFailed:
            case AudioWorkCameraFailedEnd:
                return TECH_CHECK_RESULT_PASS_WITH_AUDIO_FAILED;
            default:
                return isInCheckingState() ? TECH_CHECK_RESULT_CANCELED : TECH_CHECK_RESULT_FAILED;
        }
    }

    /**
     * Sends a named action with one context value; used with a state's track state on close, done
     * and recheck.
     */
    private void trackUser(String action, String key, String value) {
        Map<String, Object> contextData = new HashMap<>();
        contextData.put(key, value);
        AdobeTrackManager.getInstance().trackAction(action, contextData);
    }

    @Override
    public void onNetworkChanged(ConnectivityStateEvent evt) {
        // Only a switch to a disallowed network matters; any other change is ignored.
        if (!isInvalidNetwork()) {
            return;
        }

        // After a final result the check is already over, so a network change leaves it alone.
        if (isInCheckingState()) {
            setCheckState(CheckState.ConnectionFailed);
            Map<String, String> extraData = new HashMap<>();
            extraData.put("linkDownMessage", "onNetworkChanged invalid network");
            doBehaviorTrackingAsync(EtownTrackingHelper.Behavior.EvcTechCheckFail, generateTrackData(extraData, false));
            stopCheck(null);
        }
    }

    /**
     * Builds the tracking payload: the four check results by name and the current state's
     * description as failReason, filled on passes too. Extra entries are added afterwards and
     * override any same key, and monitoring data is merged when requested, as both pass paths do.
     * Needs currentCheckState set, which onCreate does before any check starts.
     */
    public Map<String, String> generateTrackData(Map<String, String> extraData, boolean trackMonitoringData) {
        Map<String, String> trackingData = new HashMap<>();
        trackingData.put("LocalAudioCheck", localAudioCheckResult.name());
        trackingData.put("LocalVideoCheck", localVideoCheckResult.name());
        trackingData.put("RemoteAudioCheck", remoteAudioCheckResult.name());
        trackingData.put("RemoteVideoCheck", remoteVideoCheckResult.name());
        trackingData.put("failReason", currentCheckState.getDescription());

        if (extraData != null && extraData.size() > 0) {
            trackingData.putAll(extraData);
        }

        if (trackMonitoringData) {
            trackingData.putAll(MediaRTPMonitor.getInstance().getMonitoringData());
        }
        return trackingData;
    }

    /**
     * Controller callback captured on each fetch; loadMediaStateCallback forwards the loaded state
     * to it, so it must be set before the load completes.
     */
    private DefaultTechCheckController.IMediaStateCallback mMediaStateCallback;
    public DefaultTechCheckController.IMediaStateFetcher getMediaStateFetcher() {
        return new DefaultTechCheckController.IMediaStateFetcher() {
            @Override
            public void fetchMediaState(DefaultTechCheckController.IMediaStateCallback mediaStateCallback) {
                mMediaStateCallback = mediaStateCallback;
                // Loads with the current config; on a config launch this is the parsed
                // techCheckConfig.
                ClassroomContext.getLoadTechcheckStateInfoHandler().loadMediaStateInfo(RtcCheckActivity.this, techCheckConfig, loadMediaStateCallback);
            }
        };
    }
}
