/*
 * Hosts the classroom's local and remote video containers and drives a ClassController through a
 * session, turning ClassroomFmLayoutViewData from the web bridge into sizing, positioning, muting,
 * full-screen and media-state changes. init must run first: it stores the bridge and notification
 * callbacks, then initController creates the controller, the audio focus manager and a headset
 * broadcast receiver. render then applies each incoming field, while onPause, onResume, onRefresh
 * and onDestroy follow the host's lifecycle. Controller link events pass through classListener,
 * which updates the shared conferenceState flags and forwards them to bridgeCallback. Audio
 * routing is re-run on headset broadcasts and by a 3-second timer that runs from controller start
 * until link down, refresh or destroy, with the timer guarded by lock.
 */
package com.ef.evc.classroom.main.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ef.evc.classroom.ClassroomContext
import com.ef.evc.classroom.R
import com.ef.evc.classroom.common.AudioPhoneCallManager
import com.ef.evc.classroom.common.DeviceSupport
import com.ef.evc.classroom.common.EfAudioRouter
import com.ef.evc.classroom.common.TrafficStatsHelper
import com.ef.evc.classroom.common.Utils
import com.ef.evc.classroom.common.setItIsVisible
import com.ef.evc.classroom.language.LanguageService
import com.ef.evc.classroom.logs.FMLog
import com.ef.evc.classroom.logs.Logger
import com.ef.evc.classroom.main.ClassroomMainWebFragment
import com.ef.evc.classroom.main.ClassroomViewDelegate
import com.ef.evc.classroom.main.customize.CustomizeHandler
import com.ef.evc.classroom.main.jsbridge.BridgeCallback
import com.ef.evc.classroom.main.viewdata.ClassroomFmLayoutViewData
import com.ef.evc.classroom.notifications.Notification
import com.ef.evc.classroom.notifications.PopupNotifications
import com.ef.evc.classroom.preference.AppPreference
import com.ef.evc.classroom.service.ServiceProvider
import com.ef.evc.classroom.tracking.AdobeTrackManager
import com.ef.evc.classroom.tracking.CrashlyticWrapper
import com.ef.fmwrapper.controllers.ClassController
import com.ef.fmwrapper.listeners.AudioLevelListener
import com.ef.fmwrapper.listeners.GrabVideoFrameCallback
import com.ef.fmwrapper.model.MediaState
import java.text.MessageFormat
import java.util.Arrays
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Listens for double taps itself, so taps on the remote view reach onSingleTapConfirmed and
 * onDoubleTap through gestureDetector and end up as bridge double-click calls.
 */
class ClassroomFmView: ConstraintLayout ,GestureDetector.OnDoubleTapListener {

    /**
     * True while the MIC_IN_USE warning is active; checkMicrophoneStatus(false) does nothing
     * unless this is set.
     */
    private var micInUseShown = false
    /**
     * The warning currently on screen, kept so that each new check can remove it by id before
     * deciding again.
     */
    private var micInUseNotification: Notification? = null
    /**
     * Assigned only in init, before initController runs; checkMicrophoneStatus reads it, so any
     * call before init throws.
     */
    private lateinit var notificationCallBack: ClassroomViewDelegate.NotificationCallBack
    /**
     * Non-null exactly while periodic routing evaluation is scheduled; read and written only under
     * lock.
     */
    private var headsetTimer: Timer? = null

    private var audioPhoneCallManager: AudioPhoneCallManager? = null

    /**
     * Set true by RenderMediaState, even when no controller exists.
     */
    @Volatile private var active: Boolean = false
    /**
     * Mirrors the last muteAudio value from render; while true, requestMic leaves a damped mic
     * gain as it is.
     */
    @Volatile private var munuallyMutedLocalAudio = false
    /**
     * Controls whether setVideoSize persists the width and whether a single tap is forwarded to
     * the bridge.
     */
    private var isFullScreen = false
    /**
     * Last x from render when local video is shown; narrowing from full screen moves the remote
     * view back to this x.
     */
    private var position = 0

    internal lateinit var bridgeCallback: BridgeCallback

    /**
     * -1 means the expanded geometry has not been computed; the first full-screen render fills
     * both fields and later expands reuse them.
     */
    private var expandedX = -1
    private var expandedWidth = -1
    /**
     * Height divided by width of the remote view; the default 0.75 makes a 640-pixel-wide view 480
     * pixels tall.
     */
    private var videoRatio = 0.75f


    /*--------------------------------------------------------------------------------------------------
     *  Video Operations
     *-------------------------------------------------------------------------------------------------- */
    private fun setVideoSize(width: Int) {
        log.i(TAG, "setVideoSize begin, width: " + width.toString())
        // The width is persisted only outside full screen, so returning to the narrow size reads
        // back the last narrow width.
        if (!isFullScreen) {
            AppPreference.getInstance().setDefaultVideoWidth(width)
        }
        // Truncates toward zero, e.g. width 641 with ratio 0.75 gives 480.75 and then 480.
        val height = (width * videoRatio).toInt()
        val remoteView = findViewById<RelativeLayout>(R.id.fm_view_remote)
        val lp = remoteView.layoutParams
        lp.width = width
        lp.height = height
        log.i(TAG, MessageFormat.format("setVideoSize done, ratio: {0}, width: {1}, height: {2}", videoRatio, width, lp.height))
    }

    /**
     * An unchanged ratio returns early, so nothing is resized or saved. Otherwise the view is
     * resized from the persisted narrow width and the new ratio is saved for the next
     * initController.
     */
    private fun setVideoSizeRatio(newRatio: Float){
        Log.d(TAG, "setVideoSizeRatio newRatio: $newRatio, OldRatio: $videoRatio")
        if(videoRatio == newRatio){
            return
        }

        videoRatio = newRatio
        setVideoSize(AppPreference.getInstance().defaultVideoWidth)
        AppPreference.getInstance().setDefaultVideoSizeRatio(videoRatio)
    }


    /**
     * Created on first use; onDestroy calls stopTrafficStats whenever a controller exists, which
     * creates the helper even if stats were never started.
     */
    private val trafficStatsHelper: TrafficStatsHelper by lazy {
        TrafficStatsHelper()
    }

    /**
     * A SimpleOnGestureListener supplies no-op defaults, and this view is set as the double-tap
     * listener. Context clicks are logged and reported as handled.
     */
    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(context, GestureDetector.SimpleOnGestureListener()).apply {
            this.setOnDoubleTapListener(this@ClassroomFmView)
            this.setIsLongpressEnabled(true)
            this.setContextClickListener { me ->
                Logger.i(TAG, "setContextClickListener: " + me!!)
                true
            }
        }
    }

    /**
     * Read once, on first use; it decides how render places the remote view.
     */
    private val localVideoEnabled: Boolean by lazy {
        ClassroomContext.showLocalVideo
    }

    /**
     * Controller
     */

    internal var classController: ClassController? = null

    /**
     * Per-conference flags written by the link callbacks and onRefresh. hasEverLinkedUp and
     * isLinkDownTriggered decide whether a network change should force a reload.
     */
    class ConferenceStateInfo{
        var hasEverLinkedUp = false
        var isConferenceStarted = false
        var isLinkDownTriggered = false
    }

    /**
     * Shares the fragment's tag, so this view's log lines carry the same tag as the fragment's.
     */
    companion object {
        internal val log = FMLog.getInstance()

        internal val TAG = ClassroomMainWebFragment.TAG
    }

    /**
     * Last state accepted by render; link up and effects updates write or read its effectsValue.
     */
    private var mediaState: MediaState? = null

    /**
     * Order matters: the saved ratio sizes the remote view before the controller takes it, and the
     * audio focus manager exists before routingAudio first runs. render calls this again when the
     * controller was cleared by onDestroy, which registers the receiver again.
     */
    private fun initController() {

        // Kickoff video size
        setVideoSizeRatio(AppPreference.getInstance().defaultVideoSizeRatio)

        checkMicrophoneStatus(true)// force check for the MIC_IN_USE state

        // Listen for audio focus change
        audioPhoneCallManager = AudioPhoneCallManager(context.applicationContext, audioFocusChangeListener)

        // Listen for wired and bluetooth headset changes
        val filter = IntentFilter()
        // These are the action strings of the wired headset plug broadcast and the Bluetooth
        // headset connection-state broadcast; either one re-runs audio routing through
        // broadcastReceiver.
        filter.addAction("android.intent.action.HEADSET_PLUG")
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
        // Unregistered in onDestroy, and only if classController is non-null at that point.
        context.registerReceiver(broadcastReceiver, filter)
        audioRouter.routingAudio()

        // The hidden local view is moved far to the right and made transparent rather than
        // removed, because it is still handed to ClassController below.
        if (!ClassroomContext.showLocalVideo) {
            findViewById<RelativeLayout>(R.id.fm_view_locale).apply {
                x = 9999f
                alpha = 0f
            }
        }

        // The controller receives the local and remote containers and the loading spinner; its
        // link events go to classListener.
        classController = ClassController(
                findViewById<RelativeLayout>(R.id.fm_view_locale),
                findViewById<RelativeLayout>(R.id.fm_view_remote),
                findViewById<ProgressBar>(R.id.videoLoadingView),
                classListener).apply {

            registerAudioLevelListener(audioLevelListener, null)

            setClientType(Utils.getApplicationName(context.applicationContext))
        }

        // Traffic stats start only when the context flag is on.
        if (ClassroomContext.enableTrafficeStats) {
            trafficStatsHelper.startTrafficStats(context, this, classController)
        }
    }

    /**
     * View x and y are absolute positions, made by adjusting the translation relative to the
     * laid-out position.
     */
    private fun setRemotePosition(x: Int, y: Int) {
        findViewById<RelativeLayout>(R.id.fm_view_remote).x = x.toFloat()
        findViewById<RelativeLayout>(R.id.fm_view_remote).y = y.toFloat()
    }

    /**
     * A null or disabled template leaves the view untouched. Round corners clip the remote view's
     * children to its rounded background, and the shadow is an 8 dp elevation converted to pixels.
     */
    private fun applyCustomization(templateName: String?) {
        val c = CustomizeHandler.getInstance().getCustomizeInfo(context, templateName)
        if (c == null || !c.enabled) {
            return
        }

        if (c.enableRoundCorner) {
            findViewById<RelativeLayout>(R.id.fm_view_remote).setBackgroundResource(R.drawable.rectangle_black_radius)
            findViewById<RelativeLayout>(R.id.fm_view_remote).clipToOutline = true
        }

        if (c.enableShadow) {
            findViewById<RelativeLayout>(R.id.fm_view_remote).elevation =
                    Utils.dpToPixels(context, 8).toFloat()
        }
    }

    // Runs the block on the UI thread, only while the view is attached
    internal fun runWhenAttached(function: () -> Unit) {
        if (isAttachedToWindow) {
            // When the view is detached the block is dropped rather than queued, so the caller's
            // work never runs.
            handler?.post(function)
        }
    }

    private val audioLevelListener by lazy {
        AudioLevelListenerFactory(this)()
    }

    /**
     * Baseline flag updates; classListener calls each of these before adding its own handling, so
     * link down here also stops the headset timer.
     */
    internal val defaultClassListener by lazy {
        object : ClassController.IClassListener {
            override fun onLinkUp(conferenceId: String?) {
                conferenceState.hasEverLinkedUp = true
                conferenceState.isLinkDownTriggered = false
            }

            override fun onLinkDown(conferenceId: String?, reloadingStateRequired: Boolean, error: String?) {
                conferenceState.isLinkDownTriggered = true
                stopHeadsetStateEvaluate()
            }

            override fun onLinkInit(conferenceId: String?) {
                conferenceState.hasEverLinkedUp = false
                conferenceState.isLinkDownTriggered = false
            }

            override fun onError(conferenceId: String?, error: String?) {
                log.e(TAG, "[FM-Error] On FM Error: $error")
            }

            override fun onUserGroupMediaMessage(conferenceId: String?, message: MutableMap<String, Any>?) {
            }
        }
    }

    internal val conferenceStateInfo by lazy {
        ConferenceStateInfo()
    }

    /**
     * The flag set that every link callback, onRefresh and onNetworkChanged read and write.
     */
    internal val conferenceState: ConferenceStateInfo by lazy {
        ConferenceStateInfo()
    }

    /**
     * Joins manufacturer and product with an underscore, e.g. "acme" and "x1" give "acme_x1";
     * attached to every custom event.
     */
    private val deviceName by lazy {
        Build.MANUFACTURER + "_" + Build.PRODUCT
    }

    /**
     * Unless forced, this runs only while the warning is active. Any shown warning is removed
     * first. The mic then counts as available when the audio mode is MODE_NORMAL or a phone call
     * is not idle; any other mode with an idle call state shows the warning.
     */
    private fun checkMicrophoneStatus(forceCheck: Boolean) {
        if (!micInUseShown && !forceCheck) {
            return
        }

        micInUseNotification?.let {
            notificationCallBack.removeNotificationWithNotificationId(it.notificationId)
            micInUseNotification = null
        }


        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        if (audioManager.mode == AudioManager.MODE_NORMAL || telManager.callState != TelephonyManager.CALL_STATE_IDLE) {
            if (micInUseShown) {
                log.i(TAG, "checkMicroPhoneStatus mic become available")
                micInUseShown = false
            }
        } else {
            // Set before the post, so a check that runs before the block executes still treats the
            // warning as active.
            micInUseShown = true
            log.i(TAG, MessageFormat.format("checkMicroPhoneStatus begin to show MIC_IN_USE notification because audio mode is {0}, CallState is {1}, forceCheck: {2}", audioManager.mode, telManager.callState, forceCheck))
            runWhenAttached {
                // Checked inside the posted block because another check may already have posted
                // and shown a notification.
                if (micInUseNotification == null) {
                    // Blocking and not dismissible, at warning level, so the user cannot close it;
                    // only a later check removes it.
                    Notification().apply {
                        notificationType = Notification.NotificationType.NotificationTypeNative
                        block = true
                        dismissible = false
                        actions = PopupNotifications.getActions("MIC_IN_USE", "MIC_IN_USE")
                        mobileActions = actions
                        level = Notification.NotificationLevel.NOTIFICATION_LEVEL_WARNING
                        message = LanguageService.getInstance().getString("MIC_IN_USE")
                        generationTime = Date()
                    }.also {
                        micInUseNotification = it
                        notificationCallBack.showNotification(it)
                    }
                }
            }

            return
        }
    }

    /*--------------------------------------------------------------------------------------------------
     *  Gestures
     *-------------------------------------------------------------------------------------------------- */

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Only in full screen does a single tap act, sending the double-click event and returning
     * false; otherwise, or when detached, the tap is consumed with nothing done.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        Logger.i(TAG, "onSingleTap $e")
        if (!isAttachedToWindow) {
            return true
        }

        if (isFullScreen) {
            logCustomEvent("User_Double_Click_Video")
            bridgeCallback.onDoubleClick()
        } else {
            return true
        }

        return false
    }

    /**
     * Any double tap while attached is logged as a custom event and forwarded to the bridge.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        Logger.i(TAG, "onDoubleTap $e")
        if (!isAttachedToWindow) {
            return true
        }

        logCustomEvent("User_Double_Click_Video")
        bridgeCallback.onDoubleClick()

        return true
    }

    /**
     * Posted through runWhenAttached once render accepts a media state. initRoom must come before
     * start; the headset timer then begins, and the stored effects are applied last.
     */
    private inner class RenderMediaState(val classroomFmView: ClassroomFmView, val mediaState: MediaState) : () -> Unit {
        override fun invoke() {
            val classController = classroomFmView.classController
            classroomFmView.active = true
            if (classController == null) {
                return
            }

            log.i(TAG, "initRoom with user:" + mediaState.userName +
                " room:" + mediaState.conferenceChannel)
            classController.initRoom(ClassControlMediaInfo(mediaState.userName, mediaState.tokenValue,
                mediaState.conferenceChannel, null, ""))

            log.i(TAG, "start")
            StartControllerAction(classroomFmView, mediaState)()
            startHeadsetStateEvaluate()

            // Comparing with true treats a null enableOmniture as disabled.
            if (ClassroomContext.getUserBootstrapInfo().enableOmniture == true) {
                AdobeTrackManager.getInstance().trackState("state.classroom")
            }

            classController.setEffects(mediaState.effectsValue)
        }
    }

    private inner class RenderMixAudio(val classroomFmView: ClassroomFmView, val __webRequestId__: String, val mediaState: MediaState?): () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Inflates the child layout into this view when it is built from XML. Every touch on the
     * remote container goes to gestureDetector, whose result decides whether the touch is
     * consumed.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.view_classroom_fm, this)
        findViewById<RelativeLayout>(R.id.fm_view_remote).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return gestureDetector.onTouchEvent(event)
            }
        })
    }

    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Applies the named template's customization on top of the default applied in init.
     */
    fun bootstrapped(templateName: String?, audioChannel: String?) {
        applyCustomization(templateName)
        audioChannel?.equals("media", true)
    }

    /**
     * Must precede render and the lifecycle calls, which use bridgeCallback and
     * notificationCallBack. The default customization is applied before the controller is built.
     */
    fun init(bridgeCallback: BridgeCallback, iFmViewCallBack: ClassroomViewDelegate.NotificationCallBack) {
        this.bridgeCallback = bridgeCallback
        this.notificationCallBack = iFmViewCallBack
        applyCustomization(null)
        initController()
    }


    /**
     * Without a controller only the remote view is hidden.
     */
    fun onPause() {
        findViewById<RelativeLayout>(R.id.fm_view_remote).setItIsVisible(false)
        classController?.setLocalVideoPause(true)
    }

    /**
     * Does nothing at all without a controller. Otherwise it shows the remote view, resumes local
     * video, re-checks an active mic warning, takes audio focus again and restarts the headset
     * timer, which is a no-op if it is already running.
     */
    fun onResume() {
        classController?.apply {
            val remoteView = findViewById<RelativeLayout>(R.id.fm_view_remote)
            remoteView.setItIsVisible(true)
            setLocalVideoPause(false)
            checkMicrophoneStatus(false)
            if (ClassroomContext.getUserBootstrapInfo().enableOmniture == true) {
                AdobeTrackManager.getInstance().trackState("state.classroom")
            }
            audioFocusChangeListener.gainFocus(false)
            startHeadsetStateEvaluate()
        }
    }

    /**
     * Clears the link-down and started flags so the next link up starts fresh; the callback is
     * handed to the controller's stop.
     */
    fun onRefresh(callback: () -> Unit){
        conferenceState.isLinkDownTriggered = false
        conferenceState.isConferenceStarted = false
        classController?.stop(callback)
        stopHeadsetStateEvaluate()
    }

    /**
     * Teardown runs only if a controller exists. Clearing classController afterwards lets a later
     * render rebuild it through initController.
     */
    fun onDestroy() {
        classController?.let {
            trafficStatsHelper.stopTrafficStats()
            context.unregisterReceiver(broadcastReceiver)
            stopHeadsetStateEvaluate()
            it.stop { }
            audioPhoneCallManager?.destroy()
        }
        classController = null
    }

    /**
     * In wifi-only mode, losing wifi reports a reload-requiring link down and stops the
     * controller, unless a link down is already flagged. Otherwise, regaining wifi after a
     * successful link triggers one reload; setting the flag blocks repeats until the next link up
     * or init.
     */
    fun onNetworkChanged(wifiOnly: Boolean, hasWifi: Boolean){
        if(classController != null){
            if(wifiOnly){
                if(!conferenceState.isLinkDownTriggered) {
                    val service = ServiceProvider.getConnectivityService()
                    if (!service.isWifiWork(context)) {
                        bridgeCallback.onLinkDown(null, true)
                        classController?.stop()
                    }
                }
                return
            }

            if(hasWifi && conferenceState.hasEverLinkedUp && !conferenceState.isLinkDownTriggered) {
                log.i(TAG, "WIFI become available, trigger linkdown to reload classroom")

                bridgeCallback.onLinkDown(null, true)

                conferenceState.isLinkDownTriggered = true

                // and stop conference
                classController?.stop()
            }
        }
    }

    /**
     * Returns false without a controller; otherwise it steps the music stream one notch up or
     * down, shows the system volume UI and returns true.
     */
    fun handleAdjustAudioVolume(raiseUp: Boolean): Boolean {
        return classController?.run {
            val adjustDirection = if(raiseUp) AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER

            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, adjustDirection, AudioManager.FLAG_SHOW_UI)

            true
        } ?: false
    }


    /**
     * Each non-null field of data is applied in this fixed order: size, position, media state,
     * secondary state, effects, video mute, audio mute, full screen, wifi-only, wifi-only query,
     * destroy. Null fields are skipped.
     */
    fun render(data: ClassroomFmLayoutViewData){


        data.size?.let {
            this.setVideoSize(it.first)
        }

        data.position?.let {
            val (x, y) = it
            // With local video the x is remembered, so narrowing from full screen can return the
            // view to it.
            if (localVideoEnabled) {
                this.position = x
                this.setRemotePosition(x, y)
            } else {
                // Negative positions move the remote view off-screen
                if(x >= 0) {
                    this.setRemotePosition(x, y)
                }else {
                    // A width of 0 means the view is not laid out yet, so it is shifted by twice
                    // the screen width, e.g. -2160 on a 1080-pixel screen. Otherwise a
                    // 640-pixel-wide view goes to x = -650.
                    if (findViewById<RelativeLayout>(R.id.fm_view_remote).width == 0) {
                        setRemotePosition(-(DeviceSupport.getDeviceDisplayMetrics(context.applicationContext).widthPixels) * 2, 0)
                    } else {
                        this.setRemotePosition(-(findViewById<RelativeLayout>(R.id.fm_view_remote).width) - 10, y)
                    }
                }
            }
        }

        data.mediaState?.let {
            log.i(TAG, "onSetMediaState")
            if (!this.isAttachedToWindow) {
                return@let
            }

            // Rebuilds the controller after onDestroy and resumes it before the new state is
            // started.
            if (classController == null) {
                initController()
                onResume()
            }

            // A state with no direction defaults to sending and receiving both audio and video.
            if (it.streamDirection == null) {
                it.streamDirection = MediaState.StreamDirection().apply {
                    this.audioSend = true
                    this.audioReceive = true
                    this.videoSend = true
                    this.videoReceive = true
                }
            }

            // Client height over width by default, e.g. 480/640 = 0.75. Server dimensions replace
            // it when both are non-zero, e.g. 720/1280 = 0.5625. With a zero client width and no
            // server size, the float division yields Infinity or NaN.
            var ratio = it.videoClientHeight.toFloat() / it.videoClientWidth
            if(it.videoServerWidth != 0 && it.videoServerHeight != 0){
                ratio = it.videoServerHeight / it.videoServerWidth.toFloat()
            }

            log.i(TAG, "onSetMediaState trigger setVideoSizeRatio trigger setVideoSize with new ratio: " + ratio)
            setVideoSizeRatio(ratio)

            log.i(TAG, "onSetMediaState, isNewState = "+ true + ", isOnlyWifi = "+AppPreference.getInstance().isOnlyWifi+", isCelluarOnline = " + Utils.isCelluarOnline(context))
            // On cellular with the wifi-only preference, the state is dropped without being stored
            // or started.
            if (Utils.isCelluarOnline(context) && AppPreference.getInstance().isOnlyWifi) {
                return@let
            }

            // Stored before the wifi check, so effects updates and link-up reapplication use it
            // even if the start is refused.
            mediaState = it

            val wifiOnly = AppPreference.getInstance().isOnlyWifi
            val ifHasWifi = ServiceProvider.getConnectivityService().isWifiWork(context)

            // Wifi-only without working wifi reports a reload-requiring link down instead of
            // starting.
            if (wifiOnly && !ifHasWifi) {
                bridgeCallback.onLinkDown(null, true)
            } else {
                log.i(TAG, "start/restart with new state")

                // Re-attaches classListener on each start before the posted RenderMediaState runs.
                classController?.setClassListener(classListener)
                runWhenAttached(RenderMediaState(this@ClassroomFmView, it))
            }
        }

        // Goes through the same attach and wifi gates as the main state and also replaces
        // mediaState; a link down carries the web request id.
        data.secondaryMediaState?.let {
            val (__webRequestId__, state) = it
            log.i(TAG, "onSetMixAudioMediaState")
            if (!isAttachedToWindow) {
                return@let
            }

            log.i(TAG, "onSetMixAudioMediaState, isOnlyWifi = "+AppPreference.getInstance().isOnlyWifi+", isCelluarOnline = "+Utils.isCelluarOnline(context))
            if (Utils.isCelluarOnline(context) && AppPreference.getInstance().isOnlyWifi) {
                return@let
            }

            mediaState = state

            val wifiOnly = AppPreference.getInstance().isOnlyWifi
            val ifHasWifi = ServiceProvider.getConnectivityService().isWifiWork(context)

            if (wifiOnly && !ifHasWifi) {
                bridgeCallback.onLinkDown(__webRequestId__, true)
            } else {
                log.i(TAG, "start/restart with new state")
                runWhenAttached(RenderMixAudio(this@ClassroomFmView, __webRequestId__, state))
            }
        }

        // Ignored when no media state is stored. Otherwise the value is saved into the state, so
        // link up applies it again, and is also applied at once.
        data.effects?.let {
            log.i(TAG, "setEffects: $it")
            mediaState?.let { state ->
                state.effectsValue = it
                classController?.setEffects(it)
            }
        }

        data.muteVideo?.let {
            classController?.setLocalVideoMute(it)
        }


        // The recorded flag also stops requestMic from restoring a damped mic gain.
        data.muteAudio?.let {
            classController?.setLocalAudioMute(it)
            munuallyMutedLocalAudio = it
        }

        // Narrowing restores the remembered x and the persisted narrow width, then sets the
        // position again 100 ms later. Expanding uses the screen-wide geometry from the first
        // expand.
        data.fullScreen?.let {

            isFullScreen = it

            if (isFullScreen == false) {
                logCustomEvent("User_Narrow_Video")

                setRemotePosition(position, 0)
                setVideoSize(AppPreference.getInstance().defaultVideoWidth)

                postDelayed(object : Runnable {
                    override fun run() {
                        setRemotePosition(position, 0)
                    }
                }, 100)
            } else {
                logCustomEvent("User_Expand_Video")

                if (expandedX == -1) {
                    val screenWidth = DeviceSupport.getDeviceDisplayMetrics(context).widthPixels
                    expandedWidth = screenWidth
                    // Centres the expanded width on screen; with the full screen width this gives
                    // x = 0. It is computed once, on the first expand, and then reused.
                    expandedX = screenWidth - (screenWidth - expandedWidth) / 2 - expandedWidth
                }
                // In full screen the width is not persisted, e.g. a 1080-pixel screen with ratio
                // 0.75 gives 1080 by 810.
                setVideoSize(expandedWidth)

                setRemotePosition(expandedX, 0)
            }
        }

        // Saves the preference and then checks right away whether the session must stop.
        data.wifiOnly?.let {
            AppPreference.getInstance().isOnlyWifi = it
            stopIfWifiLost()
        }

        // Only the field's presence matters; the reply is the stored preference, not the field's
        // value.
        data.getWifiOnly?.let {
            bridgeCallback.setIsWifiOnly( AppPreference.getInstance().isOnlyWifi)
        }

        // Stops the controller but keeps it, unlike onDestroy, so later render calls can start it
        // again.
        data.destroy?.let {
            log.i(TAG, "destroy")
            classController?.stop()

        }
    }

    /**
     * Without a controller the callback is never called.
     */
    fun grabLocalVideoFrame(callback: GrabVideoFrameCallback) {
        classController?.grabLocalVideoFrameBmpImage(callback)
    }

    internal fun logCustomEvent(eventName: String) {
        CrashlyticWrapper.Answers.getInstance().logCustom(CrashlyticWrapper.CustomEvent(eventName)
                .putCustomAttribute("deviceName", deviceName))
    }


    /**
     * Refreshes connectivity synchronously before reading it. Returns true only when wifi is
     * required, missing and a controller existed to stop; the link down is reported either way.
     */
    private fun stopIfWifiLost(): Boolean {
        if (AppPreference.getInstance().isOnlyWifi) {
            ServiceProvider.getConnectivityService().reevaluateConnectivitySync()
            if (!ServiceProvider.getConnectivityService().isWifiWork(context)) {
                bridgeCallback.onLinkDown(null, true)
                return classController?.let { it.stop(); true } ?: false
            }
        }

        return false
    }

    /**
     * Wraps defaultClassListener: each callback first runs the baseline handler, then updates
     * flags and forwards to the bridge.
     */
    private val classListener: ClassController.IClassListener by lazy {
        object : ClassController.IClassListener {

            /**
             * The default listener runs first, then flags are set again here. Only then is the
             * conference marked as started.
             */
            override fun onLinkUp(conferenceId: String?) {

                defaultClassListener.onLinkUp(conferenceId)

                conferenceState.hasEverLinkedUp = true
                conferenceState.isLinkDownTriggered = false

                bridgeCallback.onLinkUp(conferenceId)
                conferenceState.isConferenceStarted = true

                // After 500 ms the stored effects are applied again, but only if a controller
                // still exists and the view is attached; the latest mediaState is read at that
                // point.
                postDelayed({
                    classController?.also{
                        if(isAttachedToWindow){
                            it.setEffects(mediaState?.effectsValue)
                        }
                    }

                }, 500)
            }

            /**
             * The reload flag from the controller is passed to the bridge unchanged.
             */
            override fun onLinkDown(conferenceId: String?, reloadingStateRequired: Boolean, error: String?) {
                defaultClassListener.onLinkDown(conferenceId, reloadingStateRequired, error)
                conferenceState.isLinkDownTriggered = true

                bridgeCallback.onLinkDown(conferenceId, reloadingStateRequired)
            }

            override fun onLinkInit(conferenceId: String?) {
                defaultClassListener.onLinkInit(conferenceId)
                bridgeCallback.onLinkInit(conferenceId)
            }

            /**
             * Every controller error is reported to the bridge as a link down with reload required
             * and no conference id.
             */
            override fun onError(conferenceId: String?, error: String?) {
                defaultClassListener.onError(conferenceId, error)
                bridgeCallback.onLinkDown(null, true)
            }

            override fun onUserGroupMediaMessage(conferenceId: String?, message: MutableMap<String, Any>?) {
                bridgeCallback.onUserGroupMediaMessage(conferenceId, message)
            }

        }
    }

    /**
     * requestMic restores a damped mic gain unless audio was muted by hand; releaseMic damps the
     * gain only after the router confirms the mic was gained.
     */
    private val audioFocusChangeListener: AudioPhoneCallManager.OnAudioFocusChangeListener by lazy {
        object: AudioPhoneCallManager.OnAudioFocusChangeListener {

            override fun requestMic() {
                log.i(TAG, "requestMic")
                dumpEfAudioManager()
                restoreMicGainIfDamped(true)
            }

            override fun releaseMic() {
                // Make sure we have got the mic permission, by checking the MIC status
                if (audioRouter.checkIfMicGained()) {
                    log.i(TAG, "releaseMic")
                    dumpEfAudioManager()
                    dampMicGainIfUseSpeaker("FocusChangeListener")
                }
            }
        }
    }

    private val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * The manual-mute check applies only when userInteractGetFocus is true; the gain is restored
     * only if it is currently damped.
     */
    private fun restoreMicGainIfDamped(userInteractGetFocus: Boolean = false) {
        classController?.also {
            if (userInteractGetFocus && munuallyMutedLocalAudio) {
                log.i(TAG, "requestMic, ignore because we are manually mute the local audio")
                return
            }

            if (it.isMicGainDamped) {
                log.i(TAG, "Restore mic gain because current playout mode is ${audioManager.mode}")
                it.restoreMicGain()
            }
        }
    }

    /**
     * Router callbacks send headset mic availability to the bridge and damp the mic gain on a
     * switch to speaker while playback focus is held. Its functions route speaker, headset,
     * install and uninstall into the audio focus listener.
     */
    private val audioRouter: EfAudioRouter by lazy {
        EfAudioRouter(context.applicationContext, object: EfAudioRouter.IAudioRouterCallback {

            override fun onHeadSetsWithMicStatus(hasMic: Boolean) {
                bridgeCallback.onHasMicChange(hasMic)
            }

            override fun onRouteChange(userWantToUseSpeaker: Boolean) {
                // Adds a suffix to the log line only when playback focus is not held.
                log.i(TAG, "onRouteChange" +(if (audioFocusChangeListener.isFocusPlayback) "" else " not play back because focusChangeListener has not been gained"))

                if (audioFocusChangeListener.isFocusPlayback) {
                    if (userWantToUseSpeaker) {
                        runWhenAttached {
                            dampMicGainIfUseSpeaker("RouteChangeListener")
                        }
                    }
                }
            }
        }, object: EfAudioRouter.IAudioRouterFunction {
            override fun getAudioManager(): AudioManager = this@ClassroomFmView.audioManager

            override fun switchOnSpeaker() {
                log.i(TAG, "switch to speaker")
                dumpEfAudioManager()
                dumpAudioSessionInfo()

                audioFocusChangeListener.switchSpeaker2Playback()
            }

            override fun switchOnHeadSets() {
                log.i(TAG, "switch to headset")
                dumpEfAudioManager()
                dumpAudioSessionInfo()

                audioFocusChangeListener.switchHeadSets2Playback()
            }

            override fun updateSoftAudioDevice() {
                classController?.let {
                    it.updateSoftAudioDevice()
                }
            }

            override fun install() {
                dumpEfAudioManager()
                dumpAudioSessionInfo()

                audioFocusChangeListener.requestAudioFocus()
            }

            override fun uninstall() {
                dumpEfAudioManager()

                audioFocusChangeListener.abandonFocus()
            }

        })
    }

    /**
     * Checks isMicGainDamped first, so repeated route changes damp the gain only once until it is
     * restored.
     */
    private fun dampMicGainIfUseSpeaker(tag: String) {
        classController?.also {
            if (!it.isMicGainDamped) {
                log.i(TAG, "$tag Damp mic gain because current playout mode is ${audioManager.mode}")
                it.dampMicGain(true)
            }
        }
    }

    /**
     * Logs the controller's session flags for these five keys next to the key names; nothing is
     * logged without a controller.
     */
    private fun dumpAudioSessionInfo() {
        val keyString = arrayOf(AudioSession.STR_FM_ALLOW_ECHO_CANCELER,
                AudioSession.STR_FM_ALLOW_NOISE_SUPPRESSOR,
                AudioSession.STR_FM_ALLOW_AUTOMATIC_GAIN_CONTROL,
                AudioSession.STR_FM_SAMPLING_RATE,
                AudioSession.STR_FM_CHANNEL_CONFIGURE)

        classController?.getSessionFlags(keyString)?.run {
            log.i(TAG, "Current device session Flag:${Arrays.toString(keyString)}, ${Arrays.toString(this)}")
        }
    }

    private fun dumpEfAudioManager() {
        audioManager.apply {
            log.i(TAG, "AudioManager.mode: $mode, isMicrophoneMute: $isMicrophoneMute, isBluetoothA2dpOn: $isBluetoothA2dpOn, isBluetoothScoOn: $isBluetoothScoOn, isSpeakerphoneOn: $isSpeakerphoneOn, isWiredHeadsetOn: $isWiredHeadsetOn")
        }

        log.i(TAG, "AudioManager.Dump(): ${audioManager.toString()}")
    }

    /**
     * Re-runs routing on either registered headset action, ignoring the intent's content.
     */
    private val broadcastReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                audioRouter.routingAudio()
            }
        }
    }

    /**
     * Idempotent: a running timer is kept. The first routing run is immediate and later runs
     * follow every 3000 ms on the Timer's own background thread, not the UI thread.
     */
    private fun startHeadsetStateEvaluate() {
        synchronized(lock){
            if (headsetTimer == null ) {
                log.i(TAG, "startHeadsetStateEvaluate")
                headsetTimer = Timer()
                headsetTimer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        audioRouter.routingAudio()
                    }
                }, 0, 3000)
            }
        }
    }

    /**
     * restoreRouting runs only when a timer was actually cancelled, so repeated stops do nothing.
     */
    private fun stopHeadsetStateEvaluate() {
        synchronized(lock){
            if (headsetTimer != null) {
                log.i(TAG, "stopHeadsetStateEvaluate")
                headsetTimer!!.cancel()
                headsetTimer = null
                audioRouter.restoreRouting()
            }
        }
    }

    /**
     * Guards headsetTimer so that start and stop calls cannot create two timers or cancel the same
     * one twice.
     */
    private val lock = Object()
}
