package com.ef.evc.classroom.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.R;
import com.ef.evc.classroom.base.BaseActivity;
import com.ef.evc.classroom.base.ICallback;
import com.ef.evc.classroom.common.AudioPhoneCallManager;
import com.ef.evc.classroom.common.DeviceSupport;
import com.ef.evc.classroom.common.EfAudioRouter;
import com.ef.evc.classroom.common.ExtensionsKt;
import com.ef.evc.classroom.common.ToastUtil;
import com.ef.evc.classroom.common.TrafficStatsHelper;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.demo.EvcDemoState;
import com.ef.evc.classroom.demo.MediaStateLoader;
import com.ef.evc.classroom.language.LanguageService;
import com.ef.evc.classroom.localization.BlurbEnum;
import com.ef.evc.classroom.localization.TextProvider;
import com.ef.evc.classroom.logs.CustomizedLogger;
import com.ef.evc.classroom.logs.FMLog;
import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.main.customize.CustomizeHandler;
import com.ef.evc.classroom.main.customize.CustomizeInfo;
import com.ef.evc.classroom.main.jsbridge.AppControlBridge;
import com.ef.evc.classroom.main.jsbridge.BridgeCallback;
import com.ef.evc.classroom.main.jsbridge.JsBridge;
import com.ef.evc.classroom.main.jsbridge.MediaConferenceBridge;
import com.ef.evc.classroom.main.jsbridge.NotificationsBridge;
import com.ef.evc.classroom.main.jsbridge.ResourcePathProviderBridge;
import com.ef.evc.classroom.main.tipsview.TipsView;
import com.ef.evc.classroom.main.views.VideoPodView;
import com.ef.evc.classroom.notifications.IConnectivityChangeListener;
import com.ef.evc.classroom.notifications.Notification;
import com.ef.evc.classroom.notifications.NotificationActionHandler;
import com.ef.evc.classroom.notifications.NotificationHandler;
import com.ef.evc.classroom.notifications.NotificationManager;
import com.ef.evc.classroom.notifications.PopupNotifications;
import com.ef.evc.classroom.preference.AppPreference;
import com.ef.evc.classroom.rtcProviders.IRtcProvider;
import com.ef.evc.classroom.rtcProviders.RtcDataWrapper;
import com.ef.evc.classroom.rtcProviders.RtcManager;
import com.ef.evc.classroom.rtccheck.ILoadTechcheckMediaStateHandler;
import com.ef.evc.classroom.rtccheck.RtcCheckActivity;
import com.ef.evc.classroom.service.ConnectivityStateEvent;
import com.ef.evc.classroom.service.ServiceProvider;
import com.ef.evc.classroom.tracking.AdobeTrackManager;
import com.ef.evc.classroom.tracking.CrashlyticWrapper;
import com.ef.evc.classroom.tracking.EtownTrackingHelper;
import com.ef.evc.classroom.tracking.EtownTrackingService;
import com.ef.fmwrapper.controllers.ClassController;
import com.ef.fmwrapper.listeners.AudioLevelListener;
import com.ef.fmwrapper.listeners.SingleCallback;
import com.ef.fmwrapper.model.MediaState;

import java.io.ByteArrayInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class ClassroomMainWebFragmentBackup extends Fragment implements GestureDetector.OnDoubleTapListener, IConnectivityChangeListener, NotificationActionHandler {
    static final String TAG = ClassroomMainWebFragmentBackup.class.getSimpleName();

    /**
     * Null until the first onSetMediaState creates it, and nulled again in onDestroy; many methods
     * treat null as "no conference running" and return early or skip work.
     */
    ClassController classController;
    /**
     * The conference video view; onPause removes it from rootView and startClassroom adds it back
     * while shouldAttachVideoView is set, and the methods that size, move or show it return early
     * when it is null.
     */
    ViewGroup videoView;

    /**
     * Inflated in onCreateView; besides holding the page, it is the parent for the detached inner
     * views of floating video pods.
     */
    ViewGroup rootView;
    WebView webView;
    /**
     * Process-wide download manager; this fragment registers downloadCompleteListener on it in
     * ensureWebResourceUpdated and clears it after a successful download and in onDestroy.
     */
    ResourceDownloadManager resourceDownloadManager;
    /**
     * Assigned only when the host activity is a BaseActivity, taken from that activity acting as
     * the NotificationHandler; it is left null for any other host.
     */
    NotificationManager notificationManager;
    /**
     * The only outbound channel to the page: every link, keyboard, notification and media event
     * reaches JavaScript through this object, created in initWebView before any lifecycle callback
     * that uses it.
     */
    BridgeCallback bridgeCallback;
    NotificationHandler notificationHandler;

    /**
     * The four bridge implementations below are created in initWebView with a reference to this
     * fragment and bundled into this JsBridge, which the page reaches as "AndroidJsInterface".
     */
    private JsBridge jsBridge;
    private MediaConferenceBridge mediaConferenceBridge;
    private NotificationsBridge notificationsBridge;
    private ResourcePathProviderBridge resourcePathProviderBridge;
    private AppControlBridge appControlBridge;

    /**
     * Read from the arguments in onCreate; when false, ensureWebResourceUpdated skips the version
     * check and loads the classroom at once.
     */
    boolean forceUpdateWebContainer;
    /**
     * The host activity captured in onCreate; it is used both as a Context and, for window access
     * and finish, cast to Activity.
     */
    Context activityContext;

    private View popupNotificationView;
    private View tipsLayout;
    TipsView tipsView;
    TrafficStatsHelper trafficStatsHelper;
    /**
     * Created lazily by onSetMixAudioMediaState; startSubConference reads it to choose between
     * restarting and registering a sub-conference, and subConferenceListener updates its flags.
     */
    ConferenceStateInfo conferenceState;

    // popup notification
    Notification webContainerRetryNotification;
    /**
     * Cleared when the local user links up again (after its notification is removed) or when the
     * RTC_LINKDOWN action is handled.
     */
    Notification linkDownNotification = null;

    // Video view
    boolean isVideoContainerVisible = true;

    /**
     * Non-null while a MIC_IN_USE warning is on screen, which stops checkMicrophoneStatus from
     * posting a second one; handling the MIC_IN_USE action clears it.
     */
    private Notification micInUseNotification = null;
    /**
     * Set by audioFocusListener.lossFocus when it mutes audio, and cleared by gainFocus; gainFocus
     * unmutes only when this is true, so it never unmutes audio it did not mute itself.
     */
    private volatile boolean isAutoMuteAudio = false;                // true if auto muted when audio focus was lost
    /**
     * Read by audioFocusListener so that gaining or losing focus never changes the local
     * microphone mute the user chose.
     */
    volatile boolean isManuallyMutedLocalAudio = false;   // true if manually mute local audio
    /**
     * True while a microphone conflict has been detected; lets non-forced calls to
     * checkMicrophoneStatus re-check only when a warning is outstanding.
     */
    private boolean isMicInUseNotified = false;

    private boolean isReconnectPending = false;
    /**
     * Flags reset by refresh; isClassroomUrlLoaded is set in onPageStarted and, together with the
     * keyboard state, decides whether the video view is shown in globalLayoutListener.
     */
    boolean isReloading = false;
    boolean isExitingClassroom = false;
    /**
     * Chooses how taps are handled: when false, taps inside the video view are swallowed; when
     * true, any confirmed single tap is forwarded to the page as a double click.
     */
    boolean isVideoClickEnabled = false;
    boolean isClassroomUrlLoaded = false;

    /**
     * Set when the main conference links down (or a Wi-Fi switch forces it), cleared on link init
     * and in refresh; onNetworkChanged checks it so it does not stop an already-down conference
     * again.
     */
    boolean isClassLinkDown;
    boolean isTabletDevice;

    /**
     * Set in onPause and cleared in onResume; while true, checkAndUpdateParticipantsMediaStatus
     * keeps the local user's video muted regardless of what the page reports.
     */
    boolean isVideoMutedInBackground = false;    // true if RTC video was muted in background
    /**
     * Becomes true on the first main-conference link up; audio focus handling and the Wi-Fi reload
     * in onNetworkChanged only act once it is set.
     */
    volatile boolean hasEverLinkedUp = false;

    /**
     * Starts as the "url" argument and is replaced when shouldOverrideUrlLoading sees a new
     * classroom URL; parseUrlParameters reads the fields below from it.
     */
    String url;
    boolean shouldAttachVideoView = true;

    String bootstrapUrl;
    String attendanceToken;
    String accessKey;
    String resourcePath;
    String loggingUrl;

    String memberId;
    String classId;
    String classType;

    String academicLevel;
    String serverCode;

    /**
     * The last media state accepted by onSetMediaState or onSetMixAudioMediaState; it is not
     * stored when the device is on cellular with the Wi-Fi-only preference set.
     */
    MediaState mediaState = null;

    // video view
    boolean isRtcInitialized = false;
    /**
     * Stands in for the host pod when no participant has the host role; relayoutAllVideoPods
     * creates it on demand and drops it once a host joins.
     */
    VideoPodView teacherPlaceHolder = null;
    /**
     * Pods whose inner video view has been detached from the pod and added straight to rootView
     * above the page; additions and restores happen under floatingLock.
     */
    List<VideoPodView> floatingVideoPods = new ArrayList<>();
    /**
     * Rebuilt from participants by role on every relayoutAllVideoPods and then read by
     * relayoutVideoPods and addTeacherViews.
     */
    private List<RtcManager.Participant> teacherParticipants = new ArrayList<>();
    private List<RtcManager.Participant> studentParticipants = new ArrayList<>();
    /**
     * Scratch lists reused by each onSetParticipants call to hold the diff between the previous
     * and the new participant list.
     */
    List<RtcManager.Participant> addedParticipants = new ArrayList<>();
    List<RtcManager.Participant> removedParticipants = new ArrayList<>();
    /**
     * Placeholder pods counted as occupying teacher or student slots in the layout;
     * releaseRtcResources empties both.
     */
    private List<VideoPodView> teacherPlaceHolders = new ArrayList<>();
    private List<VideoPodView> studentPlaceHolders = new ArrayList<>();
    /**
     * One pod per rtcId, created in onSetParticipants; layout, status updates and RTC callbacks
     * all find pods through this map.
     */
    Map<String, VideoPodView> videoPodsByRtcId = new HashMap<String, VideoPodView>();
    /**
     * The participant list from the last onSetParticipants; it is compared against the next list
     * to find additions, removals and media changes, so it must only be replaced after that
     * comparison.
     */
    List<RtcManager.Participant> participants;
    /**
     * Supplies layout.videoAspectRatio for every pod size and getUserId to recognise the local
     * user in RTC callbacks; it is null after releaseRtcResources.
     */
    volatile RtcDataWrapper rtcDataWrapper;

    /**
     * The audio-routing poller; headsetLock guards its creation and cancellation so start and stop
     * stay idempotent across threads.
     */
    private Timer headsetTimer;
    private final Object headsetLock = new Object();
    private final Object floatingLock = new Object();
    /**
     * handleAjustAudioVolume only takes over the volume keys when this is true.
     */
    boolean isHeadsetCheckEnabled = false;
    AudioPhoneCallManager audioPhoneCallManager;
    AudioManager audioManager;
    EfAudioRouter audioRouter;

    IRtcProvider rtcProvider;
    /**
     * Set when the video frame size changes in onSetParticipants, forcing a relayout even when
     * participants and mode are unchanged.
     */
    boolean needsRelayout;
    /**
     * Counts pods added to videoContainer in the current pass; the first pod gets the centring
     * left margin and later pods only the spacing, and the count also decides where teacher pods
     * are inserted among students.
     */
    private int laidOutPodCount = 0;       // It should be reset when relayoutVideoPods
    RtcManager.SetParticipantsLayout participantLayout;
    RtcManager.VideoParticipationMode videoParticipationMode;
    /**
     * Zero means not yet read; relayoutAllVideoPods fills it once from the video_pod_margin
     * dimension.
     */
    int videoPodSpacing = 0;
    /**
     * Recomputed on each relayout as the height by which a student pod is shorter than a host pod:
     * 20% of the host height on tablets, 8dp otherwise.
     */
    private int tabletMarginPx = 60;
    RtcManager.Participant localParticipant;

    private final static int minLoggingTimeSpan = 5000;
    long lastUpdateTime = 0;
    byte[] localFrameBytes = null;
    /**
     * Parent of the RTC video pods, looked up from rootView when first needed.
     */
    ViewGroup videoContainer;
    /**
     * Screen density, used to convert the web view height to dp before it is sent to the page in
     * keyboard events.
     */
    private float density;

    FMLog log = FMLog.getInstance();
    View decorView;
    /**
     * Full web view height recorded on the first global layout (-1 until then); keyboard detection
     * and floating pod sizing compare against it.
     */
    private int webViewHeight = -1;
    private int lastWebViewHeight = 0;
    private int keyboardMinHeight = 0;
    private boolean isKeyboardShown = false;
    private final static int permission_request_code_agora = 901;
    AtomicBoolean isAudioFocusHandled = new AtomicBoolean(false);
    /**
     * Video height divided by width; 0.75 gives the 4:3 shape, and setVideoSize multiplies the
     * width by it.
     */
    private float videoSizeRatio = 0.75f; // 4:3
    /**
     * One-shot guard so the audio, receiver and ClassController setup in onSetMediaState runs only
     * on its first call.
     */
    boolean isInitialized;
    /**
     * Listener callbacks arrive on arbitrary threads, so view and bridge work is posted here;
     * onDestroy drops every pending post at once.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean isReady;
    int pendingWidth = 0;
    AtomicInteger pendingRequestCount = new AtomicInteger(0);
    int videoPositionX = -1;
    int screenWidth = -1;
    boolean isTipsCallbackSuccess;
    private boolean isAudioFocusLostAutoMuted;

    /**
     * Reconnect requests from onResume and onReconnectFromOffline2Online end here; it only writes
     * a log line and changes no state.
     */
    private void reconnectClassroom() {
        log.i(TAG, "onReconnectClassroom, ignore");
    }

    /**
     * Puts both values into the fragment arguments, which the framework keeps across recreation;
     * onCreate reads them back under the same keys.
     */
    public static ClassroomMainWebFragmentBackup create(String url, boolean forceUpdateWebContainer) {
        ClassroomMainWebFragmentBackup classroomMainWebFragment = new ClassroomMainWebFragmentBackup();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("force_update_webcontainer", forceUpdateWebContainer);
        classroomMainWebFragment.setArguments(args);
        return classroomMainWebFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops any running log collection; startClassroomLoad starts it again once an attendance
        // token is known.
        FMLog.stopCollectLog();
        log.i(TAG, "onCreate");
      
        // getArguments is non-null for instances made by create, which always sets the bundle.
        url = getArguments().getString("url");

        forceUpdateWebContainer = getArguments().getBoolean("force_update_webcontainer", false);

        if (ClassroomContext.getLeakWatchHandler() != null) {
            ClassroomContext.getLeakWatchHandler().watch(this);
        }
        activityContext = getActivity(); 
        // The notification path exists only under a BaseActivity host; the activity itself is cast
        // to NotificationHandler.
        if (getActivity() instanceof BaseActivity) {
            notificationHandler = (NotificationHandler) getActivity();
            notificationManager = notificationHandler.getNotificationManager();
        }
        resourceDownloadManager = ResourceDownloadManager.getInstance();
        // Tablet detection decides, in startClassroomLoad, whether the video view is first moved
        // off screen.
        isTabletDevice = DeviceSupport.isTabletDevice(activityContext.getApplicationContext());

        trafficStatsHelper = new TrafficStatsHelper();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.d(TAG, "onCreateView");

        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.evc_classroom_main_fragment, container, false);

        webView = rootView.findViewById(R.id.webView);
        tipsLayout = rootView.findViewById(R.id.tips_layout);
        // TipsView wraps the tips layout and is shown during loading and refresh; tipsCallback
        // reveals the video views once it reports success.
        tipsView = new TipsView(activityContext, tipsLayout);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d(TAG, "onViewCreated");

        // The WebView setup needs both the inflated views and the host activity, which are
        // available here.
        initWebView();
    }

    @Override
    public void onPause() {
        // Leaving the foreground pauses local video in the ClassController and detaches the video
        // view; startClassroom reattaches it on resume.
        super.onPause();
        log.i(TAG, "onPause");

        if (classController != null) {
            classController.setLocalVideoPause(true);

            if (shouldAttachVideoView && videoView != null && rootView.indexOfChild(videoView) >= 0) {
                rootView.removeView(videoView);
            }
        }

        // The RTC local video is muted and isVideoMutedInBackground is recorded so participant
        // updates arriving in the background cannot turn the camera back on.
        if (isRtcInitialized) {
            muteRtcLocalVideo(true);
            isVideoMutedInBackground = true;
            bridgeCallback.onLocalVideoMute(true);
        }

        // When the classroom is being exited on purpose the page is not told it went to the
        // background.
        if (!isExitingClassroom) {
            bridgeCallback.onBackground();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        log.i(TAG, "onResume");

        // isReconnectPending is reset before the reconnect so a second onResume does not repeat
        // it.
        if (isReconnectPending) {
            isReconnectPending = false;
            reconnectClassroom();
        }

        // Returns early when no ClassController exists yet; otherwise it restores video, audio
        // focus and headset polling.
        startClassroom();

        if (isRtcInitialized) {
            // The background flag is cleared first so later participant updates apply normally
            // again.
            isVideoMutedInBackground = false;
            try {
                RtcManager.Participant localParticipant = getLocalParticipant();
                if (localParticipant == null) {
                    log.i(TAG, "resumeRtcLocalVideo failed, localParticipant is null");
                } else {
                    // Local video is restored to what the page last reported: a muted or disabled
                    // videoState keeps it muted, anything else unmutes it.
                    boolean shouldMuteLocalVideo = localParticipant.videoState == RtcManager.MediaStatus.muted || localParticipant.videoState == RtcManager.MediaStatus.disabled;
                    muteRtcLocalVideo(shouldMuteLocalVideo);
                }
            } catch (Exception e) {
                log.e(TAG, "resumeRtcLocalVideo failed: " + e.getMessage(), e);
            }
            bridgeCallback.onLocalVideoMute(false);
            // Remote audio is re-applied from the stored participant states;
            // resumeParticipantsAudio only unmutes and never mutes.
            resumeParticipantsAudio(participants);
        }
    }

    @Override
    public void onDestroy() {
        log.i(TAG, "onDestroy");

        // Leaving while the tips view is still up is reported as an exception carrying the class
        // and member ids.
        if (tipsView.isShowing()) {
            CustomizedLogger
                    .postException(activityContext, new TipsViewException("Exit class while TipsView is showing, classId/memberId:" + classId + "/" + memberId));
        }

        // The bridge is removed first so the page can no longer call into the fragment while it is
        // torn down.
        webView.removeJavascriptInterface("AndroidJsInterface");

        // Drops every pending post, including the 60-second LoadClassroomTimeoutRunnable and any
        // queued view updates.
        mainHandler.removeCallbacksAndMessages(null);
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        resourceDownloadManager.setOnWebContainerDownloadCompletelistener(null);

        if (isRtcInitialized) {
            releaseRtcResources();
        }

        // The headset receiver is registered in the same first-call block that creates the
        // ClassController, so it is only unregistered when a controller exists.
        if (classController != null) {
            activityContext.unregisterReceiver(headsetReceiver);
            stopHeadsetStateEvaluate();
            // Stopping is asynchronous; the callback only logs, and the field is nulled at once so
            // other code treats the conference as gone.
            classController.stop(new SingleCallback() {
                @Override
                public void invoke() {
                    mainHandler.post(() -> {
                        log.i(TAG, "classController stopped");
                    });
                }
            });
            classController = null;
        }

        if (audioPhoneCallManager != null) {
            log.i(TAG, "audioPhoneCallManager.destroy()");
            audioPhoneCallManager.destroy();
        }

        if (notificationManager != null) {
            notificationManager.removeAllWebNotification();
            notificationManager.onDestroy();
        }

        mediaState = null;

        tipsCallback = null;

        tipsView.destroy();
        // Loading a blank page ends scripts and media still running in the classroom page.
        webView.loadUrl("about:blank");
        EtownTrackingService.getInstance().doBehaviorTrackingAsync(buildBehaviorData(EtownTrackingHelper.Behavior.ClassUnload));
        CustomizedLogger.removeUserDataForLogException(activityContext, "classroomInfo");

        if (trafficStatsHelper != null) {
            trafficStatsHelper.stopTrafficStats();
        }

        FMLog.stopCollectLog();
        super.onDestroy();
    }

    /**
     * The flag suppresses the background event in onPause; for the "GL" class type the registered
     * exit handler is also told the server code and class id.
     */
    public void setExitingClassroom(boolean exitingClassroom) {
        this.isExitingClassroom = exitingClassroom;

        if ("GL".equalsIgnoreCase(classType)) {
            log.i(TAG, "exit GL");
            if (ClassroomContext.getExitGLHandler() != null) {
                ClassroomContext.getExitGLHandler().exitGL(serverCode, classId);
            }
        }
    }

    /**
     * Resets the load flags, shows the tips view and hides the video, then restarts loading only
     * after the current conference is torn down: after the ClassController's stop callback, after
     * RTC resources are released, or directly. In every branch startClassroomLoad runs as a post
     * on the main thread.
     */
    final void refresh() {
        log.i(TAG, "refresh");
        notificationManager.removeAllWebNotification();
        isClassroomUrlLoaded = false;
        isReloading = false;
        isClassLinkDown = false;
        isVideoClickEnabled = false;
        stopHeadsetStateEvaluate();
        tipsView.show();
        if (webView != null) {
            setVideoVisibility(View.INVISIBLE);
        }
        if (classController != null) {
            classController.stop(new SingleCallback() {
                @Override
                public void invoke() {
                    mainHandler.post(() -> {
                        log.i(TAG, "refresh begin loadClassroom 1");
                        startClassroomLoad();
                    });
                }
            });
        } else if (isRtcInitialized) {
            releaseRtcResources();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    log.i(TAG, "refresh begin loadClassroom 2");
                    startClassroomLoad();
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    log.i(TAG, "refresh begin loadClassroom 3");
                    startClassroomLoad();
                }
            });
        }
    }

    /**
     * Dismissal is done by the page, which is told the notification id.
     */
    public void removeNotification(String notificationId) {
        bridgeCallback.onNotificationDismiss(notificationId);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Logger.i(TAG, "onSingleTap " + e);

        if (isDetached())
            return true;

        if (!isVideoClickEnabled && isTouchInVideoView(e))
            return true;

        if (isVideoClickEnabled) {
            CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("User_Double_Click_Video").putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
            bridgeCallback.onDoubleClick();
        }

        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Logger.i(TAG, "onDoubleTap " + e);

        if (isDetached())
            return true;

        if (isTouchInVideoView(e)) {
            CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("User_Double_Click_Video").putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
            bridgeCallback.onDoubleClick();
        }

        return true;
    }

    /**
     * Tags tracking events with class id, academic level and class type under the short keys "ci",
     * "l" and "c".
     */
    final Map<String, String> buildBehaviorData(EtownTrackingHelper.Behavior behavior) {
        return EtownTrackingHelper.generateBehaviorData(behavior,
                EtownTrackingHelper.generateDataMap("ci", classId, "l", academicLevel, "c", classType), null);
    }

    @Override
    public void onNetworkChanged(ConnectivityStateEvent state) {
        boolean isAppOnline = state.isAppOnline();
        boolean isWifiActive = Utils.isWifiActive(activityContext);
        boolean isWifiOnly = AppPreference.getInstance().isOnlyWifi();
        log.i(TAG, "onNetworkChanged, isAppOnline/isWifiActive/isWifiOnly:" + isAppOnline + "/" + isWifiActive + "/" + isWifiOnly);

        if (AppPreference.getInstance().isOnlyWifi()) {
            if (classController != null && !isClassLinkDown && !ServiceProvider.getConnectivityService().isWifiWork(activityContext)) {
                bridgeCallback.onLinkDown(null, true);
                classController.stop();
            }
        } else if (isWifiActive && hasEverLinkedUp && classController != null && !isClassLinkDown) {
            log.i(TAG, "WIFI become available, trigger linkdown to reload classroom");
            bridgeCallback.onLinkDown(null, true);
            isClassLinkDown = true;
            classController.stop();
        }
    }

    @Override
    public void onReconnectFromOffline2Online() {
        log.i(TAG, "onClassroomReconnectFromOffline2Online, isWifiActive = " + ServiceProvider.getConnectivityService().isWifiWork(activityContext));
        // Reconnects unless the Wi-Fi-only preference is set and Wi-Fi is not working.
        if (!AppPreference.getInstance().isOnlyWifi() || ServiceProvider.getConnectivityService().isWifiWork(activityContext)) {
            reconnectClassroom();
        }
    }

    private void setVideoVisibility(int visibility) {
        if (videoView == null) {
            return;
        }

        videoView.setVisibility(visibility);
    }

    final void setVideoSize(int newVideoWidth) {
        // Height follows the current ratio: a width of 400 with ratio 0.75 gives a height of 300.
        log.i(TAG, "setVideoSize begin, width: " + newVideoWidth);
        if (videoView == null) {
            log.i(TAG, "setVideoSize ignored, because videoView == null");
            return;
        }

        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = newVideoWidth;
        layoutParams.height = (int) (newVideoWidth * videoSizeRatio);
        videoView.setLayoutParams(layoutParams);

        log.i(TAG,
                MessageFormat.format("setVideoSize done, ratio: {0}, width: {1}, height: {2}", videoSizeRatio, layoutParams.width, layoutParams.height));
    }

    final void showVideoContainer() {
        // When shown, the container is brought to the front so it sits above the web view.
        videoContainer.setVisibility(isVideoContainerVisible ? View.VISIBLE : View.GONE);
        if (isVideoContainerVisible) {
            videoContainer.bringToFront();
        }
    }

    @Override
    public void onActionHandle(Notification.NotificationAction action, String notificationId) {
        if (action.isReloadApp()) {
            log.i(TAG, "action.reload");
            if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
                Map<String, Object> data = new HashMap<>();
                data.put("action.reloadlocation", "state.notification");
                data.put("classroom.state", "state.notification");
                AdobeTrackManager.getInstance().trackAction("action.reloadclick", data);
            }
            refresh();
        } else if (action.isExitApp()) {
            log.i(TAG, "action.exit");
            if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
                Map<String, Object> data = new HashMap<>();
                data.put("action.exitclicklocation", "state.exitnotification");
                data.put("classroom.state", "state.exitnotification");
                AdobeTrackManager.getInstance().trackAction("action.reloadclick", data);
            }

            removeNotification(notificationId);
            ((Activity) activityContext).finish();
        } else if (action.code.equalsIgnoreCase("UPDATE_WEBCONTAINER_RETRY")) {
            Logger.i(TAG, "onActionHandle UPDATE_WEBCONTAINER_RETRY");
            webContainerRetryNotification = null;
            ensureWebResourceUpdated();
        } else if (action.code.equalsIgnoreCase("RTC_LINKDOWN")) {
            Logger.i(TAG, "onActionHandle RTC_LINKDOWN");
            linkDownNotification = null;
            refresh();
        } else if (action.code.equalsIgnoreCase("MIC_IN_USE")) {
            Logger.i(TAG, "onActionHandle MIC_IN_USE");
            micInUseNotification = null;
        } else {
            removeNotification(notificationId);
        }
    }

    /**
     * Evaluate if should load new webcontainer
     */
    private void ensureWebResourceUpdated() {
        log.i(TAG, "ensureWebResourceUpdated");

        // Without a forced update the classroom load is posted directly and no download listener
        // is registered.
        if (!forceUpdateWebContainer) {
            log.i(TAG, "no need to check web container update, directly enter classroom");
            mainHandler.post(() -> {
                startClassroomLoad();
            });
            return;
        }

        mainHandler.post(() -> {
            showTipsView();
        });

        log.i(TAG, "check webcontainer version update");
        // The listener is registered in both branches; when a download is already running it just
        // waits, otherwise it starts the version check for the server code with the attendance
        // token, and the result arrives in downloadCompleteListener.
        if (resourceDownloadManager.isWebContainerDownloading()) {
            log.i(TAG, "webcontainer update is processing, register listener and wait for the result");
            resourceDownloadManager.setOnWebContainerDownloadCompletelistener(downloadCompleteListener);
        } else {
            log.i(TAG, "webcontainer check begin");
            resourceDownloadManager.setOnWebContainerDownloadCompletelistener(downloadCompleteListener);
            resourceDownloadManager.checkWebContainerVersion(Utils.getWebResourceVersionUrl(serverCode), attendanceToken);
        }
    }

    private void showTipsView() {
        tipsView.show();
    }

    private void parseUrlParameters() {
        // Each field is the decoded query parameter of the same name; four fields fall back to an
        // alternate parameter when the first is empty or absent, so "?bootstrap=x" still yields
        // bootstrapUrl "x".
        Uri uri = Uri.parse(url);
        bootstrapUrl = Uri.decode(uri.getQueryParameter("bootstrapUrl"));
        attendanceToken = Uri.decode(uri.getQueryParameter("attendanceToken"));
        accessKey = Uri.decode(uri.getQueryParameter("accessKey"));
        resourcePath = Uri.decode(uri.getQueryParameter("resourcePath"));
        loggingUrl = Uri.decode(uri.getQueryParameter("loggingUrl"));
        memberId = Uri.decode(uri.getQueryParameter("memberId"));
        classId = Uri.decode(uri.getQueryParameter("classId"));
        classType = Uri.decode(uri.getQueryParameter("classType"));
        academicLevel = Uri.decode(uri.getQueryParameter("academicLevel"));
        serverCode = Uri.decode(uri.getQueryParameter("serverCode"));
        if (TextUtils.isEmpty(bootstrapUrl)) {
            bootstrapUrl = Uri.decode(uri.getQueryParameter("bootstrap"));
        }
        if (TextUtils.isEmpty(attendanceToken)) {
            attendanceToken = Uri.decode(uri.getQueryParameter("token"));
        }
        if (TextUtils.isEmpty(accessKey)) {
            accessKey = Uri.decode(uri.getQueryParameter("accesskey"));
        }
        if (TextUtils.isEmpty(resourcePath)) {
            resourcePath = Uri.decode(uri.getQueryParameter("resourcepath"));
        }
    }

    void startClassroomLoad() {
        // Log collection starts only with a non-empty attendance token, since the collector is
        // tied to it.
        if (!TextUtils.isEmpty(attendanceToken)) {
            FMLog.initLogCollector(loggingUrl, attendanceToken);
            FMLog.startCollectLog();
        }
        // Class and member ids are attached to crash reports and removed again in onDestroy.
        CustomizedLogger.putUserDataForLogException(activityContext, "classroomInfo",
                "classId/memberId:" + classId + "/" + memberId);
        tipsView.show();
        // If loading has not finished, LoadClassroomTimeoutRunnable runs after 60 seconds;
        // onDestroy cancels it with the other pending posts.
        mainHandler.postDelayed(new LoadClassroomTimeoutRunnable(this), 60000L);
        if (webView != null) {
            setVideoVisibility(View.INVISIBLE);
            log.i(TAG, "loadWebViewContent,webResourceFileName = , appVersion = "
                    + Utils.getAppVersionName(getContext()) + ", EVC_SDK_VERSION = 2.5.1");
            webView.loadUrl("");
            // On tablets the video view is first moved one full display width to the left, off
            // screen.
            if (isTabletDevice) {
                setVideoPosition(DeviceSupport.getDeviceDisplayMetrics(activityContext.getApplicationContext()).widthPixels * -1, 0);
            }
        }
        if (attendanceToken != null) {
            CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("action.classjoin")
                    .putCustomAttribute("token", attendanceToken)
                    .putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
        }
        if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
            AdobeTrackManager.getInstance().setMemberIdClassToken(memberId, attendanceToken);
            AdobeTrackManager.getInstance().trackAction("action.classjoin");
        }
        Map<String, String> data = EtownTrackingHelper.generateBehaviorData(EtownTrackingHelper.Behavior.LoadRoomStart,
                EtownTrackingHelper.generateDataMap("ci", classId, "l", academicLevel, "c", classType),
                EtownTrackingHelper.generateDataMap("accessKey", accessKey, "attendanceToken", attendanceToken));
        EtownTrackingService.getInstance().doBehaviorTrackingAsync(data);
    }

    private void releaseRtcResources() {
        // Destroys the RTC provider only when it was initialised, posts the view cleanup to the
        // main thread, abandons audio focus and empties participants, the pod map and the
        // placeholders, so the next onSetParticipants treats everyone as newly added.
        isTipsCallbackSuccess = false;
        if (isRtcInitialized) {
            rtcProvider.destroy();
            isRtcInitialized = false;
            rtcDataWrapper = null;
            log.d(TAG, "set mAgoraDataWrapper = null");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                restoreAllFloatingVideoPods();
                if (videoContainer != null) {
                    videoContainer.removeAllViews();
                    videoContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
        if (audioPhoneCallManager != null) {
            log.i(TAG, "audioPhoneCallManager.destroy(), abandon audio focus");
            audioPhoneCallManager.destroy();
        }
        if (participants != null) {
            participants.clear();
        }
        if (videoPodsByRtcId != null) {
            videoPodsByRtcId.clear();
        }
        teacherPlaceHolders.clear();
        studentPlaceHolders.clear();
    }

    void onSetParticipants(RtcManager.SetParticipantDataWrapper wrapper) {
        // A null or empty list only replaces participants, so the next non-empty call treats
        // everyone as new. Otherwise it diffs by rtcId, removes and creates pods, applies the
        // participation mode and media states, sizes the container from the video frame, relays
        // out when something changed and finally places floating pods.
        if (wrapper != null && wrapper.participants != null && wrapper.participants.size() > 0) {
            log.i(TAG, "onSetParticipants, totally: " + wrapper.participants.size());
            addedParticipants.clear();
            removedParticipants.clear();
            for (RtcManager.Participant participant : wrapper.participants) {
                if (!containsRtcId(participants, participant.rtcId)) {
                    addedParticipants.add(participant);
                }
            }
            if (participants != null && participants.size() > 0) {
                for (RtcManager.Participant participant : participants) {
                    if (!containsRtcId(wrapper.participants, participant.rtcId)) {
                        removedParticipants.add(participant);
                    }
                }
            }
            // A removed participant loses its map entry, has any floating inner view put back, is
            // taken out of the container and is detached from the RTC provider.
            if (removedParticipants.size() > 0) {
                log.i(TAG, "onSetParticipants, expired Participants to be removed: " + removedParticipants.size());
                for (RtcManager.Participant participant : removedParticipants) {
                    VideoPodView videoPod = null;
                    if (videoPodsByRtcId.containsKey(participant.rtcId)) {
                        videoPod = videoPodsByRtcId.get(participant.rtcId);
                        videoPodsByRtcId.remove(participant.rtcId);
                    }
                    restoreFloatingVideoPod(participant.rtcId, true);
                    videoContainer.removeView(videoPod);
                    rtcProvider.removeParticipant(participant);
                }
            } else {
                log.i(TAG, "onSetParticipants, NO expired Participant found");
            }
            if (addedParticipants.size() > 0) {
                log.i(TAG, "onSetParticipants, new Participants to be added: " + addedParticipants.size());
                if (videoContainer == null) {
                    videoContainer = (ViewGroup) rootView.findViewById(R.id.videoContainer);
                }
                for (RtcManager.Participant participant : addedParticipants) {
                    // Any stale entry is dropped so the new pod, shown with a loading placeholder
                    // until video arrives, is the only one mapped for this rtcId.
                    videoPodsByRtcId.remove(participant.rtcId);
                    VideoPodView videoPod = VideoPodView.createForParticipant(getContext(), participant);
                    videoPod.showPlaceHolder(VideoPodView.PlaceHolderMode.Loading);
                    videoContainer.addView(videoPod);
                    videoPodsByRtcId.put(participant.rtcId, videoPod);
                    if (participant.isCurrentUser) {
                        localParticipant = participant;
                    }
                    // The provider renders the participant's video into the pod's inner container
                    // and reports link and volume events to rtcMediaStateCallback.
                    rtcProvider.addParticipant(getActivity(), videoPod.getVideoContainer(), participant, rtcMediaStateCallback);
                }
            } else {
                log.i(TAG, "onSetParticipants, NO new Participant found");
            }
            // Must run before participants is replaced: applyParticipationMode mutates the new
            // entries' videoState, and checkAndUpdateParticipantsMediaStatus compares them against
            // the old list still held in participants.
            applyParticipationMode(wrapper.participants, wrapper.videoParticipationMode);
            checkAndUpdateParticipantsMediaStatus(wrapper.participants, wrapper.videoParticipationMode);
            participants = wrapper.participants;
            participantLayout = wrapper.layout;
            boolean isModeChanged;
            // A mode equal to the stored one is not a change; any other value, including null, is
            // stored and counts as a change, and null then falls back to normal.
            if (videoParticipationMode != null && videoParticipationMode.equals(wrapper.videoParticipationMode)) {
                isModeChanged = false;
            } else {
                videoParticipationMode = wrapper.videoParticipationMode;
                Logger.w(TAG, ">>> video participation mode changed to : " + videoParticipationMode);
                isModeChanged = true;
            }
            if (videoParticipationMode == null) {
                videoParticipationMode = RtcManager.VideoParticipationMode.normal;
                Logger.e(TAG, ">>> video participation mode fallback to : " + videoParticipationMode);
            }
            // The frame is given in fractions of the web view size: with x 0.1 on a 1000px-wide
            // web view the left margin is 100px.
            RtcManager.LayoutInfo videoFrame = participantLayout.videoFrame;
            if (videoFrame != null) {
                videoContainer = (ViewGroup) rootView.findViewById(R.id.videoContainer);
                int width = webView.getWidth();
                int height = webView.getHeight();
                int leftMargin = (int) (videoFrame.x * width);
                Logger.i(TAG, MessageFormat.format(">>> left margin of VideoContainer : {0} | total : {1} | factor: {2}",
                        leftMargin, width, videoFrame.x));
                videoContainer.setY(videoFrame.y * height);
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.width = (int) (width * videoFrame.width);
                layoutParams.height = (int) (height * videoFrame.height);
                // New size params are applied and a relayout flagged only when the target size
                // differs from the video view's current size.
                if (videoView.getWidth() != layoutParams.width || videoView.getHeight() != layoutParams.height) {
                    videoContainer.setLayoutParams(layoutParams);
                    needsRelayout = true;
                }
                if (videoContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams()).leftMargin = leftMargin;
                }
                // While the tips view is showing the container stays hidden; tipsCallback shows it
                // later.
                if (!tipsView.isShowing()) {
                    showVideoContainer();
                }
            }
            // Pods are laid out again only when the participant set, the frame size or the mode
            // changed.
            boolean isParticipantsChanged = addedParticipants.size() > 0 || removedParticipants.size() > 0;
            if (isParticipantsChanged || needsRelayout || isModeChanged) {
                relayoutAllVideoPods(videoParticipationMode, participantLayout.videoFrame);
                needsRelayout = false;
            }
            if (participants != null && participants.size() > 0) {
                // Pods still floating for participants whose position has gone are put back into
                // their pods first.
                if (floatingVideoPods.size() > 0) {
                    for (RtcManager.Participant participant : participants) {
                        if (findFloatingVideoPod(participant.rtcId) != null && participant.position == null) {
                            restoreFloatingVideoPod(participant.rtcId, true);
                        }
                    }
                }
                // Ordered by zIndex, then rtcId, so lower layers are handled first; participants
                // with equal zIndex and rtcId count as one entry.
                TreeSet<RtcManager.Participant> floatingParticipants = new TreeSet<>((p1, p2) -> {
                    int result = compareZIndex(p1, p2);
                    return result != 0 ? result : p1.rtcId.compareTo(p2.rtcId);
                });
                for (RtcManager.Participant participant : participants) {
                    if (participant.position != null) {
                        floatingParticipants.add(participant);
                    }
                }
                if (floatingParticipants.size() > 0) {
                    layoutFloatingVideoPods(floatingParticipants);
                }
            }
            return;
        }
        participants = wrapper.participants;
    }

    void onSetMediaState(MediaState state) {
        // On the first call only, it detaches the video view, applies the saved ratio, sets up
        // audio routing, the phone-call focus manager, the headset receiver and the
        // ClassController, then starts the classroom. Every call fills a missing stream direction,
        // recomputes the ratio and, unless cellular is online with the Wi-Fi-only preference set,
        // stores the state and posts StartConferenceRunnable or signals a link down.
        log.i(TAG, "onSetMediaState");
        if (isDetached()) {
            return;
        }
        if (!isInitialized) {
            if (shouldAttachVideoView) {
                rootView.removeView(videoView);
            }
            float defaultVideoSizeRatio = AppPreference.getInstance().getDefaultVideoSizeRatio();
            log.i(TAG, "initializeForFM trigger setVideoSizeRatio trigger setVideoSize with existing ratio: " + defaultVideoSizeRatio);
            setVideoSizeRatio(defaultVideoSizeRatio);
            audioManager = (AudioManager) activityContext.getSystemService(Context.AUDIO_SERVICE);
            audioRouter = new EfAudioRouter(activityContext);
            // Forced, so a conflicting audio mode is reported even when no warning was shown
            // before.
            checkMicrophoneStatus(true);
            audioPhoneCallManager = new AudioPhoneCallManager(activityContext.getApplicationContext(), audioFocusListener);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            activityContext.registerReceiver(headsetReceiver, filter);
            audioRouter.routingAudio();
            View loadingView = rootView.findViewById(R.id.videoLoadingView);
            classController = new ClassController(null, videoView, loadingView, classListener);
            classController.registerAudioLevelListener(audioLevelListener, null);
            classController.setClientType(Utils.getApplicationName(activityContext.getApplicationContext()));
            if (ClassroomContext.enableTrafficeStats && trafficStatsHelper != null) {
                trafficStatsHelper.startTrafficStats(getActivity(), rootView, classController);
            }
            isInitialized = true;
            startClassroom();
        }
        // A state without a stream direction is treated as sending and receiving both audio and
        // video.
        if (state != null && state.streamDirection == null) {
            MediaState.StreamDirection direction = new MediaState.StreamDirection();
            direction.audioSend = true;
            direction.audioReceive = true;
            direction.videoSend = true;
            direction.videoReceive = true;
            state.streamDirection = direction;
        }
        // The ratio is height over width, and the server size wins when both values are non-zero:
        // a server size of 640x480 gives 0.75.
        float ratio = (float) state.videoClientHeight / state.videoClientWidth;
        if (state.videoServerWidth != 0 && state.videoServerHeight != 0) {
            ratio = (float) state.videoServerHeight / state.videoServerWidth;
        }
        log.i(TAG, "onSetMediaState trigger setVideoSizeRatio trigger setVideoSize with new ratio: " + ratio);
        setVideoSizeRatio(ratio);
        log.i(TAG, "onSetMediaState, isNewState = true, isOnlyWifi = " + AppPreference.getInstance().isOnlyWifi()
                + ", isCelluarOnline = " + Utils.isCelluarOnline(activityContext));
        // Skipped entirely only when cellular is online and the Wi-Fi-only preference is set.
        if (!Utils.isCelluarOnline(activityContext) || !AppPreference.getInstance().isOnlyWifi()) {
            mediaState = state;
            boolean isWifiOnly = AppPreference.getInstance().isOnlyWifi();
            boolean isWifiWork = ServiceProvider.getConnectivityService().isWifiWork(activityContext);
            if (isWifiOnly && !isWifiWork) {
                bridgeCallback.onLinkDown(null, true);
                return;
            }
            log.i(TAG, "start/restart with new state");
            // The main listener is set again so a restart reports to classListener.
            classController.setClassListener(classListener);
            mainHandler.post(new StartConferenceRunnable(this, state));
        }
    }

    private void restoreAllFloatingVideoPods() {
        // Restores every floating pod without removing it from the list during iteration, which
        // would break the loop, and clears the list afterwards.
        if (floatingVideoPods.size() <= 0) {
            return;
        }
        for (VideoPodView videoPod : floatingVideoPods) {
            restoreFloatingVideoPod(videoPod.getUserId(), false);
        }
        floatingVideoPods.clear();
    }

    void onSetMixAudioMediaState(String type, MediaState state) {
        // Starts or restarts the sub-conference named by type; conferenceState is created before
        // anything is posted so subConferenceListener and startSubConference can rely on it.
        log.i(TAG, "onSetMixAudioMediaState");
        if (isDetached()) {
            return;
        }
        if (conferenceState == null) {
            conferenceState = new ConferenceStateInfo();
        }
        log.i(TAG, "onSetMixAudioMediaState, isOnlyWifi = " + AppPreference.getInstance().isOnlyWifi()
                + ", isCelluarOnline = " + Utils.isCelluarOnline(activityContext));
        if (!Utils.isCelluarOnline(activityContext) || !AppPreference.getInstance().isOnlyWifi()) {
            mediaState = state;
            boolean isWifiOnly = AppPreference.getInstance().isOnlyWifi();
            boolean isWifiWork = ServiceProvider.getConnectivityService().isWifiWork(activityContext);
            if (isWifiOnly && !isWifiWork) {
                bridgeCallback.onLinkDown(type, true);
                return;
            }
            log.i(TAG, "start/restart with new state");
            mainHandler.post(() -> startSubConference(type, state));
        }
    }

    private void showWebContainerRetryNotification() {
        // A blocking, non-dismissible error whose only action is the web container retry; storing
        // it lets onWebContainerDownloadFailed avoid stacking duplicates.
        Notification notification = new Notification();
        notification.notificationType = Notification.NotificationType.NotificationTypeNativeNetWork;
        notification.block = true;
        notification.actions = PopupNotifications.getActions("UPDATE_WEBCONTAINER_RETRY", "UPDATE_WEBCONTAINER_RETRY");
        notification.mobileActions = notification.actions;
        notification.dismissible = false;
        notification.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_ERROR;
        notification.message = TextProvider.getInstance()
                .getString(BlurbEnum.DIALOG_UPDATE_DOWNLOAD_WEB_CONTAINER_RETRY.toString());
        notification.generationTime = new Date();
        webContainerRetryNotification = notification;
        notificationHandler.showNotification(notification);
    }

    void onWebContainerDownloadFailed() {
        // Only one retry notification at a time; the UPDATE_WEBCONTAINER_RETRY action clears the
        // reference.
        if (webContainerRetryNotification == null) {
            mainHandler.post(() -> showWebContainerRetryNotification());
        }
    }

    void showRtcLinkDownNotification() {
        // Both posts hand the fragment to a helper runnable that runs on the main thread.
        mainHandler.post(new RtcLinkDownRunnable(this));
    }

    void postClassroomStateUpdate() {
        mainHandler.post(new ClassroomStateRunnable(this));
    }

    void initVideoPosition() {
        // videoPositionX is -1 only before the first call, so the screen width and position are
        // computed once.
        if (videoPositionX == -1) {
            DisplayMetrics displayMetrics = DeviceSupport.getDeviceDisplayMetrics(activityContext);
            webView.getHeight();
            int widthPixels = displayMetrics.widthPixels;
            screenWidth = widthPixels;
            videoPositionX = widthPixels - (widthPixels - widthPixels) / 2 - videoView.getWidth();
        }
    }

    final void checkAndUpdateParticipantsMediaStatus(List<RtcManager.Participant> list, RtcManager.VideoParticipationMode mode) {
        // For each new entry the previous entry with the same rtcId is looked up in the current
        // participants list (the last match wins). A newcomer gets audio and video muted when its
        // state is muted or disabled, and the local user's video also while backgrounded; an
        // existing participant is only adjusted when a state changed. The provider is called only
        // when something needs adjusting, and each pod's icons are refreshed.
        log.i(TAG, "checkAndUpdateParticipantsMediaStatus");
        if (isDetached() || list == null || list.size() <= 0) {
            return;
        }

        try {
            for (RtcManager.Participant participant : list) {
                RtcManager.MediaStateSettings settings = new RtcManager.MediaStateSettings();
                String rtcId = participant.rtcId;
                RtcManager.Participant previous = null;
                if (participants != null && participants.size() > 0 && rtcId != null) {
                    for (RtcManager.Participant p : participants) {
                        if (rtcId.equals(p.rtcId)) {
                            previous = p;
                        }
                    }
                }

                if (previous == null) {
                    if (participant.audioState != RtcManager.MediaStatus.muted
                            && participant.audioState != RtcManager.MediaStatus.disabled) {
                        if (isAudioFocusLostAutoMuted) {
                            log.i(TAG, "isRtcAudioFocusLosingMuted = true, mute audio for participant: " + participant.rtcId);
                            settings.adjustAudio = true;
                            settings.muteAudio = true;
                        }
                    } else {
                        settings.adjustAudio = true;
                        settings.muteAudio = true;
                    }
                    if (participant.videoState != RtcManager.MediaStatus.muted
                            && participant.videoState != RtcManager.MediaStatus.disabled) {
                        if (isVideoMutedInBackground && participant.isCurrentUser) {
                            log.i(TAG, "isRtcVideoInBackgroundMuted = true, mute video for local user: " + participant.rtcId);
                            settings.adjustVideo = true;
                            settings.muteVideo = true;
                        }
                    } else {
                        settings.adjustVideo = true;
                        settings.muteVideo = true;
                    }
                } else {
                    if (participant.audioState != previous.audioState) {
                        if (isAudioFocusLostAutoMuted) {
                            log.i(TAG, "isRtcAudioFocusLosingMuted = true, ignore audio status update");
                        } else {
                            settings.adjustAudio = true;
                            settings.muteAudio = participant.audioState == RtcManager.MediaStatus.muted
                                    || participant.audioState == RtcManager.MediaStatus.disabled;
                        }
                    }
                    if (participant.videoState != previous.videoState) {
                        if (isVideoMutedInBackground && participant.isCurrentUser) {
                            log.i(TAG, "isRtcVideoInBackgroundMuted = true for local user, ignore video status update");
                        } else {
                            settings.adjustVideo = true;
                            settings.muteVideo = participant.videoState == RtcManager.MediaStatus.muted
                                    || participant.videoState == RtcManager.MediaStatus.disabled;
                        }
                    }
                }

                // Every participant's pod is refreshed whether or not the RTC state changed; an
                // exception stops the rest of the loop but is only logged.
                if (settings.adjustAudio || settings.adjustVideo) {
                    rtcProvider.updateMediaState(participant, settings);
                }
                updateVideoPodView(mode, participant);
            }
        } catch (Exception e) {
            log.e(TAG, "checkAndUpdateParticipantsMediaStatus failed: " + e.getMessage(), e);
        }
    }

    final void checkMicrophoneStatus(boolean forceCheck) {
        // Without forceCheck this only runs while a conflict has already been reported, so it can
        // notice the microphone becoming free.
        if (!isMicInUseNotified && !forceCheck)
            return;

        if (micInUseNotification != null) {
            notificationManager.removeNotificationWithNotificationId(micInUseNotification.notificationId);
        }

        TelephonyManager tm = (TelephonyManager) activityContext.getSystemService(Context.TELEPHONY_SERVICE);
        // An audio mode other than normal while no phone call is active means another app is using
        // the microphone, so a warning is posted on the main thread.
        if (audioManager.getMode() != AudioManager.MODE_NORMAL && tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            isMicInUseNotified = true;

            log.i(TAG, MessageFormat.format("checkMicroPhoneStatus begin to show MIC_IN_USE notification because audio mode is {0}, CallState is {1}, forceCheck: {2}",
                    audioManager.getMode(), tm.getCallState(), forceCheck));

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (micInUseNotification == null) {
                        Notification notification = new Notification();
                        notification.notificationType = Notification.NotificationType.NotificationTypeNative;
                        notification.block = true;
                        notification.dismissible = false;
                        notification.actions = notification.mobileActions = PopupNotifications.getActions("MIC_IN_USE", "MIC_IN_USE");

                        notification.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_WARNING;
                        notification.message = LanguageService.getInstance().getString("MIC_IN_USE");
                        notification.generationTime = new Date();

                        micInUseNotification = notification;
                        notificationHandler.showNotification(micInUseNotification);
                    }
                }
            });
        } else if (isMicInUseNotified) {
            log.i(TAG, "checkMicroPhoneStatus mic become available");
            isMicInUseNotified = false;
        }
    }

    /**
     * Static entry point for helper classes that hold only a fragment reference.
     */
    static boolean reloadAfterOnlyWifiCheck(ClassroomMainWebFragmentBackup fragment) {
        return fragment.reloadAfterOnlyWifiCheck();
    }

    boolean reloadAfterOnlyWifiCheck() {
        // Connectivity is re-evaluated synchronously so the Wi-Fi check is current; returns true
        // only when it stopped a running ClassController.
        if (AppPreference.getInstance().isOnlyWifi()) {
            ServiceProvider.getConnectivityService().reevaluateConnectivitySync();
            if (!ServiceProvider.getConnectivityService().isWifiWork(activityContext)) {
                bridgeCallback.onLinkDown(null, true);
                if (classController != null) {
                    classController.stop();
                    return true;
                }
            }
        }
        return false;
    }

    final void startClassroom() {
        // Does nothing before onSetMediaState has created the controller.
        if (classController == null)
            return;

        // Re-adds the video view removed in onPause, then unpauses local video and re-checks the
        // microphone.
        if (shouldAttachVideoView && videoView != null && rootView.indexOfChild(videoView) < 0) {
            rootView.addView(videoView);
        }

        classController.setLocalVideoPause(false);
        checkMicrophoneStatus(false);

        if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
            AdobeTrackManager.getInstance().trackState("state.classroom");
        }

        // gainFocus(false) resumes audio only if it was muted on focus loss; headset polling start
        // is idempotent.
        audioFocusListener.gainFocus(false);
        startHeadsetStateEvaluate();
    }

    final void setVideoSizeRatio(float ratio) {
        Log.d(TAG, "setVideoSizeRatio newRatio: " + ratio + ", OldRatio: " + videoSizeRatio);
        // An equal ratio returns early, so the view is not resized again for the same shape.
        if (videoSizeRatio == ratio)
            return;
        videoSizeRatio = ratio;
        log.i(TAG, "setVideoSizeRatio trigger setVideoSize with DefaultVideoWidth: " + AppPreference.getInstance().getDefaultVideoWidth());
        setVideoSize(AppPreference.getInstance().getDefaultVideoWidth());
        // The ratio is saved so the next first call of onSetMediaState starts with it.
        AppPreference.getInstance().setDefaultVideoSizeRatio(videoSizeRatio);
    }

    final void setVideoPosition(int positionX, int positionY) {
        if (videoView == null) {
            return;
        }
        videoView.setX(positionX);
        videoView.setY(positionY);
    }

    private void initWebView() {
        // Configures the WebView, installs the bridges under "AndroidJsInterface" (the name
        // onDestroy removes), records window values for keyboard detection, then either parses a
        // classroom URL or loads the URL directly, and finally applies the default customization.
        log.i(TAG, "initWebView");
        webView.setWebViewClient(new DefaultWebViewClient());
        WebView.setWebContentsDebuggingEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        CustomizeInfo customizeInfo = CustomizeHandler.getInstance().getCustomizeInfo(ClassroomContext.getApplicationContext(), null);
        // When customization is enabled, its user agent is appended after the WebView's default
        // one rather than replacing it.
        if (customizeInfo != null && customizeInfo.enabled && customizeInfo.webViewUserAgent != null) {
            String webViewUserAgent = webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString(webViewUserAgent + " " + customizeInfo.webViewUserAgent);
        }
        log.i(TAG, "webview userAgent:" + webView.getSettings().getUserAgentString());

        webView.setWebChromeClient(new PermissionGrantingChromeClient(this));

        // The keyboard threshold, density and the decor view listener feed globalLayoutListener,
        // which is removed again in onDestroy.
        keyboardMinHeight = getResources().getDimensionPixelSize(R.dimen.keyboard_height_minimum);
        density = getResources().getDisplayMetrics().density;
        decorView = ((Activity) activityContext).getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        mediaConferenceBridge = new MediaConferenceBridgeImpl(this);
        appControlBridge = new WebBridgeHandler(this);
        notificationsBridge = new NotificationsBridgeImpl(this);
        resourcePathProviderBridge = new ResourcePathProviderBridgeImpl(this);
        jsBridge = new JsBridge(webView, mediaConferenceBridge, appControlBridge, notificationsBridge, resourcePathProviderBridge);
        bridgeCallback = new BridgeCallback(webView);
        webView.addJavascriptInterface(jsBridge, "AndroidJsInterface");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        if (TextUtils.isEmpty(url)) {
            url = "www.classroom.example";
        }

        if (url.startsWith("efclassroom://classroom")) {
            parseUrlParameters();
            ensureWebResourceUpdated();
        } else {
            webView.loadUrl(url);
        }
        log.i(TAG, "initWebView, existing WebResource version: " + AppPreference.getInstance().getWebContainerVersion().getVersion());

        applyCustomization(null);
    }

    final void layoutFloatingVideoPods(TreeSet<RtcManager.Participant> participants) {
        // Pods whose participant no longer floats are put back first. Each floating participant,
        // in zIndex order, then has its inner video view detached from the pod into rootView the
        // first time, or brought to the front, and is placed inside the content frame from its
        // fractional position.
        if (isDetached())
            return;

        if (participants.size() > 0) {
            log.i(TAG, "layoutFloatingVideoPods for participants: " + participants.size());
            if (floatingVideoPods.size() > 0) {
                List<VideoPodView> toRemove = new ArrayList<>();
                for (VideoPodView videoPod : floatingVideoPods) {
                    if (!containsRtcId(participants, videoPod.getUserId())) {
                        toRemove.add(videoPod);
                    }
                }

                if (toRemove.size() > 0) {
                    for (VideoPodView videoPod : toRemove) {
                        restoreFloatingVideoPod(videoPod.getUserId(), true);
                    }
                }
            }
            for (RtcManager.Participant p : participants) {
                if (p.position == null) {
                    continue;
                }
                log.i(TAG, "floatingVideoPod for participant: " + p.rtcId);
                if (isDetached() || p == null || participantLayout == null) {
                    continue;
                }
                synchronized (floatingLock) {
                    try {
                        VideoPodView videoPod = videoPodsByRtcId.get(p.rtcId);
                        // First time floating: the pod is emptied and hidden, its inner view's
                        // layout params saved for restoreFloatingVideoPod, and the inner view
                        // added to rootView.
                        if (findFloatingVideoPod(p.rtcId) == null) {
                            floatingVideoPods.add(videoPod);
                            videoPod.removeAllViews();
                            videoPod.setVisibility(View.INVISIBLE);
                            videoPod.reserveInnerVideoViewLayoutParams();
                            rootView.addView(videoPod.getInnerVideoView());
                        } else {
                            videoPod.getInnerVideoView().bringToFront();
                        }

                        // Uses the larger of the current and the baseline height, so a keyboard
                        // shrinking the web view does not shrink floating pods.
                        int fullscreenHeight = webView.getHeight() < webViewHeight ? webViewHeight : webView.getHeight();

                        RtcManager.LayoutInfo contentFrame = participantLayout.contentFrame;
                        int contentRegionWidth = (int) (webView.getWidth() * contentFrame.width);
                        int contentRegionHeight = (int) (fullscreenHeight * contentFrame.height);
                        int contentRegionX = (int) (webView.getWidth() * contentFrame.x);
                        int contentRegionY = (int) (fullscreenHeight * contentFrame.y);

                        RtcManager.LayoutInfo defaultPositionInfo = p.position;
                        if (defaultPositionInfo == null) {
                            defaultPositionInfo = new RtcManager.LayoutInfo();
                            defaultPositionInfo.x = 0.2f;
                            defaultPositionInfo.y = 0.1f;
                            defaultPositionInfo.height = 0.9f;
                        }
                        log.i(TAG, MessageFormat
                                .format("floatingVideoPod webView.getWidth(): {0}, webView.getHeight(): {1}, fullscreenHeight: {2}, contentFrame.width: {3}, contentFrame.height: {4}, contentFrame.x: {5}, contentFrame.y: {6}, position.x: {7}, position.y: {8}, position.height: {9}",
                                        webView.getWidth(), webView.getHeight(), fullscreenHeight, contentFrame.width, contentFrame.height, contentFrame.x, contentFrame.y, defaultPositionInfo.x, defaultPositionInfo.y, defaultPositionInfo.height));

                        // Height is a fraction of the content region and width follows the RTC
                        // aspect ratio: a 1000x600 web view with a full content frame and position
                        // x 0.2, y 0.1, height 0.5 at ratio 4/3 gives 400x300 at left 200, top 60.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
                        layoutParams.height = (int) (contentRegionHeight * defaultPositionInfo.height);
                        layoutParams.width = (int) (layoutParams.height * rtcDataWrapper.layout.videoAspectRatio);
                        layoutParams.leftMargin = contentRegionX + (int) (contentRegionWidth * defaultPositionInfo.x);
                        layoutParams.topMargin = contentRegionY + (int) (contentRegionHeight * defaultPositionInfo.y);
                        videoPod.getInnerVideoView().setLayoutParams(layoutParams);
                        // The floating view copies the container's visibility, so it stays hidden
                        // until tipsCallback shows the container.
                        videoPod.getInnerVideoView().setVisibility(videoContainer.getVisibility());
                        mainHandler.post(() -> showFullscreen(videoPod));
                    } catch (Exception e) {
                        this.log.e(TAG, "floatingVideoPod failed, " + e.getMessage(), e);
                    }
                }
            }
        }
    }

    private static void showFullscreen(VideoPodView videoPod) {
        videoPod.showFullscreenMode(true);
    }

    final void restoreFloatingVideoPod(String userId, boolean updateCollection) {
        // Undoes the floating detach: the inner view leaves rootView, gets its saved params back
        // and returns into the pod. Callers iterating floatingVideoPods pass false so the list is
        // not modified during the loop.
        log.i(TAG, "restorefloatingVideoPod for user: " + userId);
        synchronized (floatingLock) {
            try {
                if (isDetached()) {
                    return;
                }
                VideoPodView videoPod = findFloatingVideoPod(userId);
                if (videoPod == null) {
                    return;
                }
                if (updateCollection) {
                    floatingVideoPods.remove(videoPod);
                }
                rootView.removeView(videoPod.getInnerVideoView());
                videoPod.restoreInnerVideoViewLayoutParams();
                videoPod.getInnerVideoView().setVisibility(View.VISIBLE);
                videoPod.addView(videoPod.getInnerVideoView());
                videoPod.setVisibility(View.VISIBLE);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPod.showFullscreenMode(false);
                    }
                });
            } catch (Exception e) {
                this.log.e(TAG, "restorefloatingVideoPod failed, " + e.getMessage(), e);
            }
        }
    }

    final VideoPodView findFloatingVideoPod(String userId) {
        // Linear search by user id; null for a null id, an empty list or no match.
        if (userId != null && floatingVideoPods.size() > 0) {
            for (VideoPodView videoPod : floatingVideoPods) {
                if (videoPod.getUserId().equals(userId)) {
                    return videoPod;
                }
            }
        }
        return null;
    }

    public RtcManager.VideoParticipationMode getVideoParticipationMode() {
        return videoParticipationMode;
    }

    public boolean handleAjustAudioVolume(boolean turnUp) {
        // Returns true, meaning the key press was handled, only when a ClassController exists and
        // headset checking is on; it then raises or lowers the music stream and shows the system
        // volume UI.
        if (classController == null) {
            return false;
        }

        if (audioManager != null && isHeadsetCheckEnabled) {
            int adjust = turnUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, adjust, AudioManager.FLAG_SHOW_UI);
            return true;
        }

        return false;
    }

    private void startHeadsetStateEvaluate() {
        // Idempotent under headsetLock: routes audio immediately and then every 3 seconds on the
        // timer thread.
        synchronized (headsetLock) {
            if (headsetTimer != null) {
                return;
            }

            log.i(TAG, "startHeadsetStateEvaluate");
            headsetTimer = new Timer();
            headsetTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    audioRouter.routingAudio();
                }
            }, 0, 3000);
        }
    }

    private void stopHeadsetStateEvaluate() {
        // Cancels polling and restores the original audio routing, only if polling was running.
        synchronized (headsetLock) {
            if (headsetTimer != null) {
                log.i(TAG, "stopHeadsetStateEvaluate");
                headsetTimer.cancel();
                headsetTimer = null;
                audioRouter.restoreRouting();
            }
        }
    }

    private boolean isTouchInVideoView(MotionEvent e) {
        // Builds the video view's rectangle from its window location and size and tests the
        // event's x and y against it; a missing video view never counts as hit.
        if (videoView == null) {
            return false;
        }

        boolean isTouchInVideo = false;
        int[] location = new int[2];
        videoView.getLocationInWindow(location);
        Rect rect = new Rect(location[0], location[1], location[0] + videoView.getWidth(), location[1] + videoView.getHeight());
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (rect.contains(x, y)) {
            isTouchInVideo = true;
        }
        return isTouchInVideo;
    }

    final void applyCustomization(String org) {
        // Applies the round corner and shadow options of the organisation's customization to the
        // video view; nothing changes when customization is missing or disabled or there is no
        // video view.
        CustomizeInfo customizeInfo = CustomizeHandler.getInstance().getCustomizeInfo(getContext(), org);
        if (customizeInfo == null || !customizeInfo.enabled || videoView == null) {
            return;
        }

        if (customizeInfo.enableRoundCorner) {
            videoView.setBackgroundResource(R.drawable.rectangle_black_radius);
            videoView.setClipToOutline(true);
        }

        if (customizeInfo.enableShadow) {
            videoView.setElevation(Utils.dpToPixels(getActivity(), 8));
        }
    }

    final void relayoutAllVideoPods(RtcManager.VideoParticipationMode viewMode, RtcManager.LayoutInfo layoutInfo) {
        // Splits participants into hosts and others, adds a teacher placeholder when no host is
        // present, then computes pod widths and a centring margin for the container before
        // relayoutVideoPods places them.
        if (isDetached())
            return;

        teacherParticipants.clear();
        studentParticipants.clear();

        for (RtcManager.Participant p : participants) {
            if (p.role == RtcManager.Role.host) {
                if (!containsRtcId(teacherParticipants, p.rtcId)) {
                    teacherParticipants.add(p);
                }
            } else {
                if (!containsRtcId(studentParticipants, p.rtcId)) {
                    studentParticipants.add(p);
                }
            }
        }

        log.i(TAG, MessageFormat.format("relayoutVideoPods, teachers: {0}, students: {1}", teacherParticipants.size(), studentParticipants.size()));

        final Context context = getContext();
        if (videoPodSpacing == 0) {
            videoPodSpacing = ExtensionsKt.getActualDimensionPxSize(context, R.dimen.video_pod_margin, 8);
        }

        int videoContainerWidth = webView.getWidth();

        // Host pods take the container height less spacing above and below, and the width follows
        // the aspect ratio: a 216px container with 8px spacing gives 200px, which at 4/3 is 266px
        // wide.
        int newHostHeight = videoContainer.getLayoutParams().height - videoPodSpacing * 2;
        float rtcVideoRatio = rtcDataWrapper.layout.videoAspectRatio;
        int newHostWidth = (int) (newHostHeight * rtcVideoRatio);

        if (teacherParticipants.size() <= 0) {
            if (teacherPlaceHolders.size() <= 0) {
                log.i(TAG, "relayoutVideoPods, begin to create teacher holder");
                if (teacherPlaceHolder == null) {
                    teacherPlaceHolder = VideoPodView.createForPlaceHolder(context, true);
                    teacherPlaceHolder.showPlaceHolder(VideoPodView.PlaceHolderMode.TeacherNotIn);
                }
                teacherPlaceHolders.add(teacherPlaceHolder);
            }
        } else if (teacherPlaceHolder != null && teacherPlaceHolders.size() > 0) {
            log.i(TAG, "relayoutVideoPods, remove teacher holder");
            teacherPlaceHolders.remove(teacherPlaceHolder);
            teacherPlaceHolder = null;
        }

        log.i(TAG, MessageFormat
                .format("relayoutVideoPods placeholder teacher: {0}, student: {1}", teacherPlaceHolders.size(), studentPlaceHolders.size()));

        int teacherCount = teacherParticipants.size() + teacherPlaceHolders.size();
        int studentCount = studentParticipants.size() + studentPlaceHolders.size();

        int totalCount = teacherCount + studentCount;

        int fullAreaWidth = videoContainer.getLayoutParams().width;
        if (fullAreaWidth <= 0)
            fullAreaWidth = (int) (videoContainerWidth * layoutInfo.width);

        int finalNewTeacherWidth, finalNewStudentWidth;
        int finalLeftMargin;
        int newStudentMarginTotalCount;

        // With at most one student all pods share the host width; teacher and student of 266px
        // plus 8px spacing need 540px, so a 1000px area gets a 230px left margin, while a
        // too-narrow area divides its width equally with no margin.
        if (studentCount <= 1) {
            int userTotalWidth = newHostWidth * totalCount;
            int itemSpacing = videoPodSpacing * (totalCount - 1);

            if (userTotalWidth + itemSpacing <= fullAreaWidth) {
                finalLeftMargin = (fullAreaWidth - userTotalWidth - itemSpacing) / 2;
                finalNewTeacherWidth = newHostWidth;
            } else {
                finalNewTeacherWidth = (fullAreaWidth - itemSpacing) / totalCount;
                finalLeftMargin = 0;
            }

            finalNewStudentWidth = finalNewTeacherWidth;
            newStudentMarginTotalCount = 0;

        } else {
            // calculate the layout
            newStudentMarginTotalCount = studentCount % 2 + studentCount;

            boolean isTablet = DeviceSupport.isTabletDevice(context);
            if (isTablet) {
                tabletMarginPx = (int) (newHostHeight * 0.2);
            } else {
                tabletMarginPx = Utils.dpToPixels(context, 8);
            }

            // Student pods are shorter than host pods by tabletMarginPx, and their width follows
            // the aspect ratio.
            finalNewStudentWidth = (int) ((newHostHeight - tabletMarginPx) * rtcVideoRatio);

            int userTotalWidth = newHostWidth * teacherCount + finalNewStudentWidth * newStudentMarginTotalCount;
            int videoMarginTotalWidth = (teacherCount + newStudentMarginTotalCount - 1) * videoPodSpacing;

            int maxRequiredWidth = userTotalWidth + videoMarginTotalWidth;

            Logger.d(TAG, " >>> maxRequiredWidth : " + maxRequiredWidth + " | videoContainerWidth : " + fullAreaWidth);
            if (maxRequiredWidth <= fullAreaWidth) {
                finalLeftMargin = (fullAreaWidth - maxRequiredWidth) / 2;
                finalNewTeacherWidth = newHostWidth;

            } else {
                // When too wide, teacher width is scaled by the share of space left after spacing,
                // student width is derived again from the new teacher height, and the remaining
                // width is centred.
                int availableWidth = fullAreaWidth - videoMarginTotalWidth;
                finalNewTeacherWidth = (int) (newHostWidth * (availableWidth * 1.0f / userTotalWidth));
                int newTeacherHeight = (int) (finalNewTeacherWidth / rtcVideoRatio);
                if (isTablet) {
                    tabletMarginPx = (int) (newTeacherHeight * 0.2);
                } else {
                    tabletMarginPx = Utils.dpToPixels(context, 8);
                }
                finalNewStudentWidth = (int) ((newTeacherHeight - tabletMarginPx) * rtcVideoRatio);

                finalLeftMargin = (availableWidth - finalNewStudentWidth * newStudentMarginTotalCount - teacherCount * finalNewTeacherWidth) / 2;
            }
        }

        relayoutVideoPods(viewMode, newHostWidth, studentCount, newStudentMarginTotalCount, finalNewTeacherWidth, finalNewStudentWidth, finalLeftMargin, fullAreaWidth);
    }

    private void relayoutVideoPods(RtcManager.VideoParticipationMode viewMode,
                                   final int newTeacherWidth,
                                   int studentCount,
                                   int studentSlotCount,
                                   final int finalNewTeacherWidth,
                                   int finalNewStudentWidth,
                                   int finalLeftMargin,
                                   int totalWidth) {
        // Half the student slots go left of the teachers: with 4 slots, the teacher pods are
        // inserted after the second student.
        int leftSideStudentNum = studentSlotCount / 2;
        log.i(TAG, MessageFormat.format("relayoutVideoPods relayout totalWidth:{0},  finalLeftMargin: {1}, finalNewTeacherWidth: {2}, finalNewStudentWidth: {3}, finalLeftSideStudentNum: {4}",
                totalWidth, finalLeftMargin, finalNewTeacherWidth, finalNewStudentWidth, leftSideStudentNum));

        // Every pass starts from an empty container with the count reset.
        laidOutPodCount = 0;
        videoContainer.removeAllViews();

        if (viewMode == RtcManager.VideoParticipationMode.hideAll) {
            return;
        }

        // Teacher-only shows just the first host pod, or the teacher placeholder, at the
        // container's right edge less the spacing.
        if (viewMode == RtcManager.VideoParticipationMode.teacherOnly) {
            totalWidth = videoContainer.getLayoutParams().width;
            int x = totalWidth - newTeacherWidth;
            Log.d(TAG, "showTeacherOnlyVideoPod");
            VideoPodView teacherVideoPod = null;
            if (teacherParticipants.size() > 0) {
                RtcManager.Participant rtcUser = teacherParticipants.get(0);
                teacherVideoPod = videoPodsByRtcId.get(rtcUser.rtcId);
            } else if (teacherPlaceHolders.size() > 0) {
                teacherVideoPod = teacherPlaceHolders.get(0);
            }

            layoutVideoPod(teacherVideoPod, newTeacherWidth, x);
            ViewGroup.LayoutParams lp = teacherVideoPod.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                int videoPodSpacing = ExtensionsKt.getActualDimensionPxSize(getContext(), R.dimen.video_pod_margin, 8);
                x = videoContainer.getLayoutParams().width - lp.width - videoPodSpacing;
                ((ViewGroup.MarginLayoutParams) lp).leftMargin = x;
            }

            videoContainer.addView(teacherVideoPod);
            return;
        }

        log.i(TAG, MessageFormat.format("relayoutVideoPods, studentTotalNum : {0}, temp_Student_List : {1}, temp_Student_PlaceHolders {2}", studentCount, studentParticipants.size(),
                studentPlaceHolders.size()));

        // With at most one student the teachers come first, followed by the student or its
        // placeholder.
        if (studentCount <= 1) {
            addTeacherViews(finalNewTeacherWidth, finalLeftMargin);

            if (studentParticipants.size() == 1) {
                for (RtcManager.Participant studentView : studentParticipants) {
                    int left = laidOutPodCount == 0 ? finalLeftMargin : videoPodSpacing;
                    VideoPodView videoPod = videoPodsByRtcId.get(studentView.rtcId);
                    layoutVideoPod(videoPod, finalNewStudentWidth, left);
                    Log.d(TAG, "relayoutVideoPods, add view for student: " + studentView.rtcId);
                    videoContainer.addView(videoPod);
                    laidOutPodCount++;
                }
            }

            if (studentPlaceHolders.size() == 1) {
                for (VideoPodView placeholder : studentPlaceHolders) {
                    int left = laidOutPodCount == 0 ? finalLeftMargin : videoPodSpacing;
                    layoutVideoPod(placeholder, finalNewStudentWidth, left);
                    Log.d(TAG, "relayoutVideoPods, add view for student placeholder: " + laidOutPodCount);
                    videoContainer.addView(placeholder);
                    laidOutPodCount++;
                }
            }

            return;
        }

        // Students fill the left slots, the teachers are inserted once leftSideStudentNum pods are
        // placed, and placeholders continue the count so the insertion can also happen among them.
        if (studentParticipants.size() > 0) {
            for (RtcManager.Participant studentView : studentParticipants) {
                int left = laidOutPodCount == 0 ? finalLeftMargin : videoPodSpacing;
                VideoPodView videoPod = videoPodsByRtcId.get(studentView.rtcId);
                layoutVideoPod(videoPod, finalNewStudentWidth, left);
                log.i(TAG, "relayoutVideoPods, add view for student: " + studentView.rtcId);
                videoContainer.addView(videoPod);

                laidOutPodCount++;
                if (laidOutPodCount == leftSideStudentNum) {
                    addTeacherViews(finalNewTeacherWidth, finalLeftMargin);
                }
            }
        }

        if (studentPlaceHolders.size() > 0) {
            for (VideoPodView placeholder : studentPlaceHolders) {
                int left = laidOutPodCount == 0 ? finalLeftMargin : videoPodSpacing;
                layoutVideoPod(placeholder, finalNewStudentWidth, left);
                log.i(TAG, "relayoutVideoPods, add view for student placeholder: " + laidOutPodCount);
                videoContainer.addView(placeholder);

                laidOutPodCount++;
                if (laidOutPodCount == leftSideStudentNum) {
                    addTeacherViews(finalNewTeacherWidth, finalLeftMargin);
                }
            }
        }
    }

    private void addTeacherViews(int finalNewTeacherWidth, int finalLeftMargin) {
        // Adds host pods and then teacher placeholders, continuing laidOutPodCount so only the
        // very first pod in the container gets the centring margin.
        if (teacherParticipants.size() > 0) {
            for (RtcManager.Participant teacherView : teacherParticipants) {
                int left = laidOutPodCount == 0 ? finalLeftMargin : videoPodSpacing;
                VideoPodView videoPod = videoPodsByRtcId.get(teacherView.rtcId);
                layoutVideoPod(videoPod, finalNewTeacherWidth, left);
                Log.d(TAG, "relayoutVideoPods, add view for teacher: " + teacherView.rtcId);
                videoContainer.addView(videoPod);

                laidOutPodCount++;
            }
        }

        if (teacherPlaceHolders.size() > 0) {
            for (VideoPodView placeholder : teacherPlaceHolders) {
                int left = laidOutPodCount == 0 ? finalLeftMargin : videoPodSpacing;
                layoutVideoPod(placeholder, finalNewTeacherWidth, left);
                Log.d(TAG, "relayoutVideoPods, add view for teacher placeholder: " + laidOutPodCount);
                videoContainer.addView(placeholder);

                laidOutPodCount++;
            }
        }
    }

    @Nullable
    private RtcManager.Participant getLocalParticipant() {
        RtcManager.Participant localParticipant = null;
        if (participants != null && participants.size() > 0) {
            for (RtcManager.Participant p : participants) {
                if (p.isCurrentUser) {
                    localParticipant = p;
                }
            }
        }
        return localParticipant;
    }

    private void layoutVideoPod(VideoPodView videoPod, int w, int leftMargin) {
        // Height is width divided by the RTC aspect ratio, so 400px at 4/3 gives 300px; the pod's
        // existing params must be LinearLayout.LayoutParams or the cast throws.
        int videoPodSpacing = ExtensionsKt.getActualDimensionPxSize(getContext(), R.dimen.video_pod_margin, 8);
        int h = (int) (w / rtcDataWrapper.layout.videoAspectRatio);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoPod.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        layoutParams.leftMargin = leftMargin;
        layoutParams.bottomMargin = videoPodSpacing;
        videoPod.setLayoutParams(layoutParams);
    }

    private void muteRtcLocalVideo(boolean muted) {
        // Only the video side of the local participant is changed; failures are logged and
        // ignored.
        try {
            RtcManager.Participant localParticipant = getLocalParticipant();
            if (localParticipant == null) {
                log.i(TAG, "muteRtcLocalVideo failed, localParticipant is null");
                return;
            }

            RtcManager.MediaStateSettings mediaState = new RtcManager.MediaStateSettings();
            mediaState.adjustVideo = true;
            mediaState.muteVideo = muted;
            rtcProvider.updateMediaState(localParticipant, mediaState);
        } catch (Exception e) {
            log.e(TAG, "muteRtcLocalVideo failed: " + e.getMessage(), e);
        }
    }

    public void resumeParticipantsAudio(List<RtcManager.Participant> list) {
        // Only ever unmutes: a participant whose audio is muted, disabled or invalid is skipped
        // rather than sent a mute.
        log.i(TAG, "resumeParticipantsAudio");
        if (isDetached() || list == null || list.size() <= 0) {
            return;
        }

        try {
            for (RtcManager.Participant participant : list) {
                RtcManager.MediaStateSettings mediaState = new RtcManager.MediaStateSettings();
                boolean shouldMuteAudio;

                if (isAudioFocusLostAutoMuted) {
                    log.i(TAG, "isRtcAudioFocusLosingMuted = true, mute audio for participant: " + participant.rtcId);
                    shouldMuteAudio = true;
                } else {
                    shouldMuteAudio = participant.audioState == RtcManager.MediaStatus.muted
                            || participant.audioState == RtcManager.MediaStatus.disabled
                            || participant.audioState == RtcManager.MediaStatus.invalid;
                }

                mediaState.muteAudio = shouldMuteAudio;

                if (!shouldMuteAudio) {
                    mediaState.adjustAudio = true;
                    rtcProvider.updateMediaState(participant, mediaState);
                }
            }
        } catch (Exception e) {
            log.e(TAG, "resumeParticipantsAudio failed: " + e.getMessage(), e);
        }
    }

    static void applyParticipationMode(List<RtcManager.Participant> participants, RtcManager.VideoParticipationMode participationMode) {
        // Mutates the videoState of the given participants so later media updates mute their
        // video; the current user is always left alone. teacherOnly mutes everyone but hosts,
        // hideAll mutes everyone else, and normal or an empty list changes nothing.
        if (participants == null || participants.size() <= 0 || participationMode == RtcManager.VideoParticipationMode.normal) {
            return;
        }

        switch (participationMode) {
            case teacherOnly:
                for (RtcManager.Participant participant : participants) {
                    if (participant.isCurrentUser)
                        continue;

                    if (participant.role != RtcManager.Role.host) {
                        participant.videoState = RtcManager.MediaStatus.muted;
                    }
                }
                break;

            case hideAll:
                for (RtcManager.Participant participant : participants) {
                    if (participant.isCurrentUser)
                        continue;

                    participant.videoState = RtcManager.MediaStatus.muted;
                }
                break;

            default:
                break;
        }
    }


    private static int compareZIndex(RtcManager.Participant p1, RtcManager.Participant p2) {
        // Orders floating participants by zIndex, lower first.
        return p1.position.zIndex - p2.position.zIndex;
    }

    /**
     * Tracks page loading and routes the app's custom URL schemes to native handling.
     */
    public class DefaultWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            log.i(TAG, "onPageStarted url: " + url);
            // Marks the classroom page as loaded, which globalLayoutListener needs before it will
            // show the video view.
            isClassroomUrlLoaded = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            log.i(TAG, "onPageFinished url: " + url);
            // Tells the page that native notifications can now be delivered.
            bridgeCallback.onNotificationReady();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            log.i(TAG, "shouldOverrideUrlLoading url: " + url);
            // A classroom URL replaces the current one and re-enters the same path as initWebView;
            // the WebView does not navigate to it.
            if (url.startsWith("efclassroom://classroom")) {
                ClassroomMainWebFragmentBackup.this.url = url;
                parseUrlParameters();
                ensureWebResourceUpdated();
                return true;
            } else if (url.startsWith("efclassroom://techcheck")) {
                MediaStateLoader.MediaStateLoaderParams params = new MediaStateLoader.MediaStateLoaderParams();
                Uri uri = Uri.parse(url);

                params.accessKey = Uri.decode(uri.getQueryParameter("accesskey"));
                params.attendanceToken = Uri.decode(uri.getQueryParameter("attendancetoken"));
                params.mediaToken = Uri.decode(uri.getQueryParameter("mediatoken"));
                EvcDemoState.current().getEvcMediaStateLoader().loadMediaState(params, new ILoadTechcheckMediaStateHandler.ILoadMediaStateCallback() {
                    @Override
                    public void onFailure(String accessKey, String attendanceToken, String errorMsg) {
                        log.e(TAG, MessageFormat.format("loadMediaState failed for accessKey: {0}, attendanceToken: {1}, errorMsg: {2}", accessKey, attendanceToken, errorMsg));
                        ToastUtil.showToast(getActivity(), "loadMediaState failed, " + errorMsg);
                    }

                    @Override
                    public void onSuccess(String accessKey, String attendanceToken, MediaState mediaState) {
                        log.i(TAG, MessageFormat
                                .format("loadMediaState succeed for accessKey: {0}, attendanceToken: {1}, mediaState: {2}", accessKey, attendanceToken, mediaState.toString()));

                        Intent intent = new Intent(getContext(), RtcCheckActivity.class);
                        intent.putExtra("techCheckMediaState", mediaState.toString());
                        intent.putExtra("techCheckAttendanceToken", attendanceToken);
                        getActivity().startActivityForResult(intent, 1185);
                    }
                });
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            try {
                if (request.getUrl() != null) {
                    if ("evc-kids".equalsIgnoreCase(request.getUrl().getScheme()) && "localframe".equalsIgnoreCase(request.getUrl().getHost())) {
                        classController.grabLocalVideoFrameBmpImage(new LocalVideoFrameCallback(ClassroomMainWebFragmentBackup.this));

                        if (localFrameBytes == null) {
                            localFrameBytes = new byte[0];
                        }

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Cache-Control", "no-cache");
                        return new WebResourceResponse("image/jpg", null, 200, "OK", headers, new ByteArrayInputStream(localFrameBytes));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }

            // Any failure, or any other request, falls back to normal WebView loading.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only logs the status code and reason; the page load is not changed.
            super.onReceivedHttpError(view, request, errorResponse);
            String error = "";

            if (errorResponse != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (errorResponse != null) {
                    error += errorResponse.getStatusCode() + errorResponse.getReasonPhrase();
                }
            }

            log.i(TAG, "onReceivedHttpError: " + error);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only logs the error code and description.
            super.onReceivedError(view, request, error);
            String errormsg = "";

            if (error != null && Build.VERSION.SDK_INT >= 23) {
                if (error != null) {
                    errormsg += error.getErrorCode() + error.getDescription().toString();
                }
            }

            log.i(TAG, "onReceivedError: " + errormsg);
        }
    }

    /**
     * One shared instance holds the sub-conference flags for every sub-conference type.
     */
    public class ConferenceStateInfo {
        public boolean isLinkdownTriggered;
        public boolean isConferenceStarted;
        public boolean hasEverLinkedUp;
    }

    /**
     * False for a null or empty collection or a null id; otherwise true when any participant has
     * the same rtcId.
     */
    static boolean containsRtcId(Collection<RtcManager.Participant> teacherParticipants, String rtcId) {
        boolean containsId = false;
        if (teacherParticipants != null && teacherParticipants.size() > 0) {
            if (rtcId != null) {
                for (RtcManager.Participant participant : teacherParticipants) {
                    if (participant.rtcId.equals(rtcId)) {
                        containsId = true;
                    }
                }
            }
        }

        return containsId;
    }

    /**
     * Posts a status refresh for the participant's pod to the main thread; nothing happens when no
     * pod is mapped for its rtcId.
     */
    public void updateVideoPodView(RtcManager.VideoParticipationMode videoParticipationMode, RtcManager.Participant rtcParticipant) {
        final RtcManager.Participant p = rtcParticipant;
        final VideoPodView videoPod = videoPodsByRtcId.get(p.rtcId);
        if (videoPod != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateParticipantView(p, videoPod, p, videoParticipationMode);
                }
            });
        }
    }

    /**
     * Updates the pod's status icons; when the role passed as the third argument is not host, the
     * pod is visible only in normal participation mode.
     */
    private static void updateParticipantView(RtcManager.Participant p, VideoPodView videoPod, RtcManager.Participant localParticipant, RtcManager.VideoParticipationMode videoParticipationMode) {
        final RtcManager.Participant rtcParticipant = p;
        final VideoPodView videoPod2 = videoPod;
        Logger.d(TAG, ">>> update status : " + rtcParticipant);
        videoPod2.updateStatusIcon(rtcParticipant);

        if (!RtcManager.Role.host.equals(localParticipant.role)) {
            videoPod2.setVisibility(RtcManager.VideoParticipationMode.normal.equals(videoParticipationMode) ? View.VISIBLE : View.GONE);
        }
    }

    RtcManager.IMediaStateCallback rtcMediaStateCallback = new RtcManager.IMediaStateCallback() {
        // Puts the loading placeholder back only when the participant's video is meant to be
        // playing.
        private void showLoadingPlaceHolder(String userId) {
            VideoPodView videoPod = videoPodsByRtcId.get(userId);
            if (videoPod != null && participants != null) {
                for (RtcManager.Participant participant : participants) {
                    if (participant.rtcId.equals(userId) && participant.videoState.equals(RtcManager.MediaStatus.normal)) {
                        videoPod.showPlaceHolder(VideoPodView.PlaceHolderMode.Loading);
                        return;
                    }
                }
            }
        }

        @Override
        public void onError(String userId, String error) {
            // Any RTC error shows the link-down notification.
            Log.e(TAG, MessageFormat.format("rtcMediaStateCallback onError for user {0}, {1} ", userId, error));
            showRtcLinkDownNotification();
        }

        @Override
        public void onLinkDown(String userId, String reason) {
            log.e(TAG, MessageFormat.format("rtcMediaStateCallback onLinkDown for user {0}, {1} ", userId, reason));
            if (!isDetached() && rtcDataWrapper != null) {
                if (rtcDataWrapper.getUserId().equals(userId)) {
                    log.e(TAG, "rtcMediaStateCallback onLinkDown for local user, begin to show notification and abandon audio focus ");
                    bridgeCallback.onLinkDown("Main", true);
                    showRtcLinkDownNotification();
                    if (audioPhoneCallManager != null) {
                        audioPhoneCallManager.destroy();
                    }
                }
                mainHandler.post(() -> showLoadingPlaceHolder(userId));
            }
        }

        @Override
        public void onLinkUp(String userId) {
            log.i(TAG, MessageFormat.format("rtcMediaStateCallback onLinkUp for user {0} ", userId));
            if (!isDetached() && rtcDataWrapper != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            VideoPodView videoPod = videoPodsByRtcId.get(userId);
                            if (videoPod != null) {
                                videoPod.showVideoView();
                            }
                            if (rtcDataWrapper.getUserId().equals(userId) && linkDownNotification != null) {
                                log.i(TAG, "rtcMediaStateCallback onLinkUp dismiss linkdown notification");
                                notificationManager.removeNotificationWithNotificationId(linkDownNotification.notificationId);
                                linkDownNotification = null;
                            }
                        } catch (Exception e) {
                            log.e(TAG, "rtcMediaStateCallback onLinkUp process error: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
                return;
            }
            log.i(TAG, MessageFormat.format("rtcMediaStateCallback onLinkUp for user {0}, isActivityInvalid: {1},  mAgoraDataWrapper == null: {2}",
                    userId, isDetached(), rtcDataWrapper == null));
        }

        @Override
        public void onVolumeChanged(String userId, double volume) {
            VideoPodView videoPod = videoPodsByRtcId.get(userId);
            if (videoPod != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bridgeCallback.updateLocalMediaStats(volume);
                        videoPod.onVolumeChanged(volume);
                    }
                });
            }
        }

        @Override
        public void onLinkInit(String userId) {
        }

        @Override
        public void onNetworkQuality(int txQuality, int rxQuality) {
        }

        @Override
        public void onVideoStats(String userId, String stats) {
        }
    };

    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        // Only records plug and unplug analytics for wired and Bluetooth headsets; routing itself
        // is done by the headset poller.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            log.i(TAG, "headsetEventReceiver action: " + action);
            if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                // BluetoothAdapter.getProfileConnectionState return value: STATE_DISCONNECTED 0; STATE_DISCONNECTING 3
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Any headset profile state other than disconnected is counted as plugged.
                int state = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("User_Unplug_Headset").putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
                } else {
                    CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("User_Plug_Headset").putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    // A missing state extra is ignored; 0 means unplugged, any other value
                    // plugged.
                    if (intent.getIntExtra("state", 0) == 0) {
                        CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("User_Unplug_Headset").putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
                    } else {
                        CrashlyticWrapper.Answers.getInstance().logCustom(new CrashlyticWrapper.CustomEvent("User_Plug_Headset").putCustomAttribute("deviceName", DeviceSupport.getDeviceName()));
                    }
                }
            }
        }
    };

    AudioPhoneCallManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioPhoneCallManager.OnAudioFocusChangeListener() {
                @Override
                public void lossFocus(boolean fromSystem) {
                    log.i(TAG, MessageFormat.format("fmAudioFocusChangeListener lossFocus, isCall: {0}, hasEverLinkedUp: {1}", fromSystem, hasEverLinkedUp));

                    if (classController == null) {
                        log.i(TAG, "fmAudioFocusChangeListener lossFocus, ignored because classController is null");
                        return;
                    }

                    log.i(TAG, MessageFormat
                            .format("fmAudioFocusChangeListener lossFocus, hasEverLinkedUp: {0}, isMunuallyMutedLocalAudio: {1}", hasEverLinkedUp, isManuallyMutedLocalAudio));

                    if (hasEverLinkedUp) {
                        log.i(TAG, "fmAudioFocusChangeListener lossFocus, mute audio <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                        classController.setRemoteAudioMute(true);
                        if (!isManuallyMutedLocalAudio) {
                            classController.setLocalAudioMute(true);
                        }
                        isAutoMuteAudio = true;

                        stopHeadsetStateEvaluate();
                    }
                }

                @Override
                public void gainFocus(boolean fromSystem) {
                    log.i(TAG, MessageFormat.format("fmAudioFocusChangeListener gainFocus, isCall: {0}, hasEverLinkedUp: {1}", fromSystem, hasEverLinkedUp));

                    if (classController == null) {
                        log.i(TAG, "fmAudioFocusChangeListener gainFocus, ignored because classController is null");
                        return;
                    }

                    log.i(TAG, MessageFormat.format("fmAudioFocusChangeListener gainFocus, hasEverLinkedUp: {0}, isAutoMuteAudio: {1}, isMunuallyMutedLocalAudio: {2}",
                            hasEverLinkedUp, isAutoMuteAudio, isManuallyMutedLocalAudio));
                    if (hasEverLinkedUp && isAutoMuteAudio) {
                        log.i(TAG, "fmAudioFocusChangeListener gainFocus, resume audio >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                        classController.setRemoteAudioMute(false);
                        if (!isManuallyMutedLocalAudio) {
                            classController.setLocalAudioMute(false);
                        }
                        isAutoMuteAudio = false;

                        startHeadsetStateEvaluate();
                    }
                }
            };

    ClassController.IClassListener classListener = new ClassController.IClassListener() {
        // Callbacks may arrive off the main thread, so each one is posted to mainHandler before
        // touching the page or the flags.
        @Override
        public void onError(String tag, String msg) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    log.i(TAG, "ClassController onError, ERROR: " + msg);
                    bridgeCallback.fireEventString("error", null);
                }
            });
        }

        @Override
        public void onLinkInit(String tag) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ClassroomMainWebFragmentBackup.this.log.i(TAG, "ClassController onLinkInit");
                    bridgeCallback.onLinkInit(tag);
                    isClassLinkDown = false;
                }
            });
        }

        @Override
        public void onLinkUp(String tag) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ClassroomMainWebFragmentBackup.this.log.i(TAG, "ClassController onLinkUp");
                    bridgeCallback.onLinkUp(tag);
                    // The first link up enables audio focus handling; the Wi-Fi-only check may
                    // stop the conference right away, and headset polling starts.
                    hasEverLinkedUp = true;
                    reloadAfterOnlyWifiCheck();
                    startHeadsetStateEvaluate();
                }
            });
        }

        @Override
        public void onLinkDown(String tag, boolean reloadingStateRequired, String reason) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ClassroomMainWebFragmentBackup.this.log.i(TAG, "ClassController onLinkDown, ReloadingStateRequired:" + reloadingStateRequired);
                    // isClassLinkDown is set before the page is told, so onNetworkChanged does not
                    // stop the conference again.
                    isClassLinkDown = true;
                    bridgeCallback.onLinkDown(tag, reloadingStateRequired);
                }
            });
        }

        @Override
        public void onUserGroupMediaMessage(String tag, Map<String, Object> attributes) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ClassroomMainWebFragmentBackup.this.log.i(TAG, "ClassController onUserGroupMediaMessage");
                    bridgeCallback.onUserGroupMediaMessage(tag, attributes);
                }
            });
        }
    };

    private ClassController.IClassListener subConferenceListener = new ClassController.IClassListener() {
        // Mirrors classListener for sub-conferences and records their progress in conferenceState,
        // which onSetMixAudioMediaState always creates before starting one.
        @Override
        public void onError(String tag, String msg) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ClassroomMainWebFragmentBackup.this.log.i(TAG, MessageFormat.format("ClassController({0}) onError, error message: {1}", tag, msg));
                    bridgeCallback.fireEventString("error", null);
                }
            });
        }

        @Override
        public void onLinkInit(String tag) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ClassroomMainWebFragmentBackup.this.log.i(TAG, MessageFormat.format("ClassController({0}) onLinkInit", tag));
                    bridgeCallback.onLinkInit(tag);
                    ClassroomMainWebFragmentBackup.this.conferenceState.isLinkdownTriggered = false;
                }
            });
        }

        @Override
        public void onLinkUp(String tag) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ClassroomMainWebFragmentBackup.this.log.i(TAG, MessageFormat.format("ClassController({0}) onLinkUp", tag));
                    bridgeCallback.onLinkUp(tag);
                    ClassroomMainWebFragmentBackup.this.conferenceState.isConferenceStarted = true;
                    ClassroomMainWebFragmentBackup.this.conferenceState.hasEverLinkedUp = true;
                    reloadAfterOnlyWifiCheck();

                    startHeadsetStateEvaluate();
                }
            });
        }

        @Override
        public void onLinkDown(String tag, boolean reloadingStateRequired, String reason) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ClassroomMainWebFragmentBackup.this.log.i(TAG, MessageFormat.format("ClassController({0}) onLinkDown, ReloadingStateRequired: {1}", tag, reloadingStateRequired));
                    conferenceState.isLinkdownTriggered = true;
                    bridgeCallback.onLinkDown(tag, reloadingStateRequired);
                    conferenceState.isConferenceStarted = false;
                }
            });
        }

        @Override
        public void onUserGroupMediaMessage(String tag, Map<String, Object> attributes) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ClassroomMainWebFragmentBackup.this.log.i(TAG, MessageFormat.format("ClassController({0}) onUserGroupMediaMessage", tag));
                    bridgeCallback.onUserGroupMediaMessage(tag, attributes);
                }
            });
        }
    };

    private void startSubConference(String type, MediaState attributes) {
        // A sub-conference that has linked up or gone down before is restarted; otherwise it is
        // registered for the first time.
        if (conferenceState != null && (conferenceState.hasEverLinkedUp || conferenceState.isLinkdownTriggered)) {
            classController.restartSubConference(type, attributes, subConferenceListener);
        } else {
            classController.registerSubConference(type, attributes, subConferenceListener);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // The first layout records the full height; later changes while the web view is visible
        // count as the keyboard being shown when the height drops by more than keyboardMinHeight.
        // With a 1600px baseline and a 200px minimum, 1000px means shown; at density 2.0 the page
        // receives 500 as ContainerHeight.
        @Override
        public void onGlobalLayout() {
            if (webViewHeight == -1) {
                webViewHeight = webView.getHeight();
                lastWebViewHeight = webViewHeight;
            } else if (webView.getVisibility() != View.VISIBLE) {
            } else {
                if (webView.getHeight() != lastWebViewHeight) {
                    lastWebViewHeight = webView.getHeight();
                    isKeyboardShown = lastWebViewHeight < (webViewHeight - keyboardMinHeight);
                    double containerHeight = lastWebViewHeight / density;
                    log.i(TAG, "keyboard event: isShow: " + String.valueOf(isKeyboardShown) + ", Height: " + String.valueOf(containerHeight));
                    if (videoView != null) {
                        // The video view is shown only with the keyboard hidden and a loaded
                        // classroom URL.
                        boolean isVideoShown = !isKeyboardShown && isClassroomUrlLoaded && url != null && url.startsWith("efclassroom://classroom");
                        setVideoVisibility(isVideoShown ? View.VISIBLE : View.GONE);
                    }
                    Map<String, Object> keyboardEvent = new HashMap<>();
                    keyboardEvent.put("IsShown", isKeyboardShown);
                    keyboardEvent.put("ContainerHeight", containerHeight);
                    keyboardEvent.put("Mode", "resize");
                    bridgeCallback.fireEvent("appcontrol.keyboard", keyboardEvent);
                }
            }
        }
    };

    AudioLevelListener audioLevelListener = new AudioLevelListener() {
        // Keeps the peak local level and reports it, doubled, at most once per second; runs on the
        // main thread, so the fields are never touched concurrently.
        long lastReportTime = 0;
        double peakLevel = 0;

        private void reportLevel(double localLevel) {
            peakLevel = Math.max(peakLevel, localLevel);
            Date date = new Date();
            if (date.getTime() - lastReportTime > 1000) {
                bridgeCallback.updateLocalMediaStats(peakLevel * 2);
                lastReportTime = date.getTime();
                peakLevel = 0;
            }
        }

        @Override
        public void onAudioLevel(final double localLevel) {
            mainHandler.post(() -> reportLevel(localLevel));
        }
    };

    ICallback tipsCallback = new ICallback() {

        @Override
        public void onSuccess(Object obj) {
            // Set on the caller's thread, while the views are revealed by a post to the main
            // thread.
            isTipsCallbackSuccess = true;
            mainHandler.post(() -> {
                log.i(TAG, "tipsCallback onSuccess, Video view shown");
                setVideoVisibility(View.VISIBLE);

                // With RTC active the pod container and any floating inner views become visible,
                // and the popup notification view is brought above them.
                if (isRtcInitialized) {
                    log.i(TAG, "tipsCallback onSuccess, show Rtc video views");
                    if (videoContainer != null) {
                        showVideoContainer();
                        if (popupNotificationView != null) {
                            popupNotificationView.bringToFront();
                        }
                    }

                    if (floatingVideoPods.size() > 0) {
                        for (VideoPodView videoPod : floatingVideoPods) {
                            videoPod.getInnerVideoView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public void onFailure(Object obj) {

        }
    };

    private ResourceDownloadManager.OnDownloadCompleteListener downloadCompleteListener = new ResourceDownloadManager.OnDownloadCompleteListener() {
        // A failure shows the retry notification; success unregisters the listener and starts the
        // classroom load on the main thread. Nothing happens once the fragment is detached.
        @Override
        public void onDownloadComplete(boolean success, String path) {
            log.i(TAG, MessageFormat.format("webContainerDownloadListerner onDownloadComplete success: {0}, path: {1}", success, path));
            if (isDetached()) {
                return;
            }
            if (!success) {
                onWebContainerDownloadFailed();
                return;
            }
            mainHandler.post(() -> {
                resourceDownloadManager.setOnWebContainerDownloadCompletelistener(null);
                startClassroomLoad();
            });
        }

        @Override
        public void onDownloadFailed(String error) {
            log.i(TAG, "webContainerDownloadListerner onDownloadFailed: " + error);
            onWebContainerDownloadFailed();
        }

        @Override
        public void onDownloadStart() {
            log.i(TAG, "webContainerDownloadListerner onDownloadStart");
        }
    };

    public void setmPopupNotificationView(View mPopupNotificationView) {
        this.popupNotificationView = mPopupNotificationView;
    }

    /**
     * Reported from onDestroy when the class is left while the tips view is still showing.
     */
    static final class TipsViewException extends Exception {
        public TipsViewException(String message) {
            super(message);
        }
    }

    static final class ClassroomException extends Exception {
        public ClassroomException(String message) {
            super(message);
        }
    }
}
