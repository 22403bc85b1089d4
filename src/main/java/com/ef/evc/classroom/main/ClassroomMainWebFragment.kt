/*
 * Hosts the classroom web page in a WebView and links it to the native media layout,
 * notifications, resource downloads and tracking. onViewCreated sets up the WebView, JavaScript
 * bridges and view-model observers, then picks a start path from the launch URL. A classroom URL
 * is parsed into member, class and container parameters, the web container is optionally
 * version-checked and downloaded, and the local container page is loaded. Events from the page
 * reach the fragment as LiveData from the view model and are dispatched to ClassroomViewDelegate,
 * TipsView, the notification manager or activity exit. Keyboard resizes are measured by a global
 * layout listener and sent back to the page through bridgeCallback.
 */
package com.ef.evc.classroom.main

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.ef.evc.classroom.ClassroomContext
import com.ef.evc.classroom.R
import com.ef.evc.classroom.base.BaseViewModelFactory
import com.ef.evc.classroom.common.DeviceSupport
import com.ef.evc.classroom.common.ToastUtil
import com.ef.evc.classroom.common.Utils
import com.ef.evc.classroom.demo.EvcDemoState
import com.ef.evc.classroom.demo.MediaStateLoader
import com.ef.evc.classroom.localization.BlurbEnum
import com.ef.evc.classroom.localization.TextProvider
import com.ef.evc.classroom.logs.CustomizedLogger
import com.ef.evc.classroom.logs.FMLog
import com.ef.evc.classroom.logs.Logger
import com.ef.evc.classroom.main.jsbridge.BridgeCallback
import com.ef.evc.classroom.main.model.ClassroomContainerParameter
import com.ef.evc.classroom.main.tipsview.TipsView
import com.ef.evc.classroom.main.viewdata.ResourceDownloadViewData
import com.ef.evc.classroom.main.views.ClassroomWebView
import com.ef.evc.classroom.notifications.IConnectivityChangeListener
import com.ef.evc.classroom.notifications.Notification
import com.ef.evc.classroom.notifications.NotificationActionHandler
import com.ef.evc.classroom.notifications.NotificationHandler
import com.ef.evc.classroom.notifications.NotificationManager
import com.ef.evc.classroom.notifications.PopupNotifications
import com.ef.evc.classroom.preference.AppPreference
import com.ef.evc.classroom.rtccheck.ILoadTechcheckMediaStateHandler
import com.ef.evc.classroom.rtccheck.RtcCheckActivity
import com.ef.evc.classroom.service.ConnectivityStateEvent
import com.ef.evc.classroom.tracking.AdobeTrackManager
import com.ef.evc.classroom.tracking.CrashlyticWrapper
import com.ef.evc.classroom.tracking.EtownTrackingHelper
import com.ef.evc.classroom.tracking.EtownTrackingService
import com.ef.fmwrapper.listeners.GrabVideoFrameCallback
import com.ef.fmwrapper.model.MediaState

import java.io.ByteArrayInputStream
import java.text.MessageFormat
import java.util.Date
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.cancel

class ClassroomMainWebFragment : Fragment(), IConnectivityChangeListener,
        NotificationActionHandler {

    companion object {
        private val log = FMLog.getInstance()
        val TAG: String = ClassroomMainWebFragment::class.java.simpleName

        /**
         * Packs the launch URL and the force-update flag into the fragment arguments; onCreate
         * reads them back under the same two keys, so a key changed here must also change there.
         */
        fun create(url: String?, forceUpdateWebResource: Boolean): ClassroomMainWebFragment {
            val fragment = ClassroomMainWebFragment()
            val bundle = Bundle()
            bundle.putString(ARGUMENTS_KEY_URL, url)
            bundle.putBoolean("force_update_webcontainer", forceUpdateWebResource)
            fragment.arguments = bundle
            return fragment
        }

        private const val ARGUMENTS_KEY_URL = "ARGUMENTS_KEY_URL"
    }

    /**
     * Assigned in onViewCreated once the WebView exists; every native-to-page event passes through
     * it, so no method that uses it may run before onViewCreated.
     */
    lateinit var bridgeCallback: BridgeCallback

    private var url = "www.classroom.example"
    /**
     * When true, ensureWebResourceUpdated checks and downloads the web container before loading
     * it; when false, it loads the local container at once.
     */
    private var forceUpdateWebContainer = false
    /**
     * Used both as the action code of the retry notification and as the code matched in
     * onActionHandle, so the two always agree.
     */
    private val webContainerRetryNotificationAction = "UPDATE_WEBCONTAINER_RETRY"
    private val viewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory.getInstance())[ClassroomMainWebViewModel::class.java]
    }


    private lateinit var notificationHandler: NotificationHandler
    private lateinit var notificationManager: NotificationManager
    private lateinit var resourceDownloadManager: ResourceDownloadManager
    private lateinit var tipsView: TipsView
    private lateinit var layoutView: ClassroomViewDelegate

    /**
     * Last height seen by the layout listener; a callback whose height matches it is ignored, so
     * each resize is reported to the page once.
     */
    private var viewHeight = 0
    /**
     * Allowance subtracted from the initial height before the keyboard test; it is 0 unless
     * assigned elsewhere, which makes any shrink below the initial height count as a keyboard.
     */
    private var keyboardInset = 0
    /**
     * Set in onViewCreated before the layout listener is added, so the dp conversion never divides
     * by the initial 0f.
     */
    private var screenDensity = 0f
    private var keyboardShown = false
    /**
     * Set true by DefaultWebViewClient.onPageStarted and false by refresh; added notifications are
     * shown only while this and jsReady are both true.
     */
    private var inClassroom = false
    /**
     * Filled from the launch URI by parseLaunchParams; supplies the token, access key, resource
     * path and container path used across loading and tracking.
     */
    private val containerParameter = ClassroomContainerParameter()
    /**
     * Set true when the tips callback reports success and false when the class ends.
     */
    private var classroomShowing = false
    /**
     * Set once the page reports class end; afterwards the notification observer lets exactly one
     * more notification through.
     */
    private val classroomEnded = AtomicBoolean(false)
    /**
     * Counts notifications shown after class end: 0 lets one pass and becomes 1, and any later
     * notification is dropped.
     */
    private val invalidClassNotifyCount = AtomicInteger(0)

    /**
     * Registered on the activity decor view, so it runs on every layout pass of the window, not
     * just this fragment's.
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The first callback only records the full-screen WebView height as the baseline, so
            // the keyboard test always has a value to compare with.
            if (initialViewHeight == -1) { // Save the initial full screen height
                initialViewHeight = requireView().findViewById<ClassroomWebView>(R.id.webView).height
                viewHeight = initialViewHeight
                return
            }

            // A hidden WebView reports no useful height, so resizes while it is hidden are ignored
            // and the baseline is kept.
            if (requireView().findViewById<ClassroomWebView>(R.id.webView).visibility != View.VISIBLE) {
                return
            }

            if (requireView().findViewById<ClassroomWebView>(R.id.webView).height == viewHeight) {
                return
            }
            val currentHeight = requireView().findViewById<ClassroomWebView>(R.id.webView).height
            viewHeight = currentHeight

            // Example: baseline 2000 px, new height 1200 px, inset 0 gives 1200 < 2000, so the
            // keyboard counts as shown; growing back to 2000 makes it false.
            keyboardShown = viewHeight < initialViewHeight - keyboardInset
            // Converts pixels to dp for the page: 1200 px at density 2.0 gives 600.0.
            val containerHeight = (currentHeight / screenDensity).toDouble()
            log.i(
                TAG,
                "keyboard event: isShow: " + keyboardShown + ", Height: " + containerHeight
            )
            // The native classroom views are shown only when the keyboard is hidden, a page has
            // started, and the launch URL is a classroom URL.
            val isInClassroom = !keyboardShown && inClassroom && url.startsWith("efclassroom://classroom")
            layoutView.setItIsVisible(isInClassroom, true)
            // Sent to the page as the appcontrol.keyboard event with keys IsShown, ContainerHeight
            // (dp) and Mode fixed to resize.
            val map: MutableMap<String, Any> = HashMap()
            map["IsShown"] = keyboardShown
            map["ContainerHeight"] = containerHeight
            map["Mode"] = "resize"
            bridgeCallback.fireEvent("appcontrol.keyboard", map)
        }
    }

    // Minimum interval between two logged frame grab failures, in milliseconds
    private val frameGrabFailureLogInterval = 5 * 1000
    /**
     * Time of the last logged frame-grab failure; a failure is logged only when more than the
     * interval has passed since then.
     */
    private var lastFrameGrabTime = 0L

    /**
     * The JvmName annotations give Java callers isJSReady and setJSReady accessors.
     */
    @get:JvmName("isJSReady")
    @set:JvmName("setJSReady")
    var jsReady = false

    /**
     * The setter runs on every assignment, true or false; for a class type of GL, any case, it
     * asks the exit handler, if one is set, to leave with serverCode and classId.
     */
    var exitingClassroom = false
        set(value) {
            field = value
            if ("GL".equals(classType, ignoreCase = true)) {
                log.i(TAG, "exit GL")
                if (ClassroomContext.getExitGLHandler() != null) {
                    ClassroomContext.getExitGLHandler()?.exitGL(serverCode, classId)
                }
            }
        }
    /**
     * Brought to the front after the tips view is dismissed so the popup stays above the newly
     * shown video views.
     */
    var popupNotificationView: View? = null
    /**
     * -1 marks that no baseline height has been recorded yet; the layout listener replaces it on
     * its first call.
     */
    private var initialViewHeight = -1

    private var memberId: String? = null
    private var classId: String? = null
    private var classType: String? = null
    private var academicLevel: String? = null
    private var serverCode: String? = null

    private var webContainerRetryNotification: Notification? = null

    private var localVideoFrame: ByteArray? = null


    /**
     * Builds the tracking payload from the class id, level and type, with empty strings for null
     * values; only the load-start event passes isLoadingRoom true, which adds the access key and
     * attendance token.
     */
    internal fun getBehaviorData2(
        behavior: EtownTrackingHelper.Behavior,
        isLoadingRoom: Boolean
    ): Map<String, String> {
        val classInfo = EtownTrackingHelper.generateDataMap(
            "ci", classId ?: "", "l", academicLevel ?: "",
            "c", classType ?: ""
        )
        val extraData = if (isLoadingRoom) {
            EtownTrackingHelper.generateDataMap(
                "accessKey", containerParameter.key ?: "",
                "attendanceToken", containerParameter.token ?: ""
            )
        } else null
        return EtownTrackingHelper.generateBehaviorData(
            behavior,
            classInfo,
            extraData
        )
    }

    /**
     * Reads member, class, type, level and server code from the launch URI query, then lets
     * containerParameter parse the same URI. It must run before ensureWebResourceUpdated, which
     * relies on containerParameter and serverCode.
     */
    private fun parseLaunchParams() {
        val uri = Uri.parse(url)
        memberId = Uri.decode(uri.getQueryParameter("memberId"))
        classId = Uri.decode(uri.getQueryParameter("classId"))
        classType = Uri.decode(uri.getQueryParameter("classType"))
        academicLevel = Uri.decode(uri.getQueryParameter("academicLevel"))
        serverCode = Uri.decode(uri.getQueryParameter("serverCode"))

        containerParameter.parseFrom(uri)
        // Log collection starts only for a non-empty token; onCreate and onDestroyView stop it, so
        // each classroom session collects its own logs.
        if (!TextUtils.isEmpty(containerParameter.token)) {
            FMLog.initLogCollector(containerParameter.loggingUrl, containerParameter.token)
            FMLog.startCollectLog()
        }

        CustomizedLogger.putUserDataForLogException(context, "classroomInfo", "classId/memberId:$classId/$memberId")
    }


    /**
     * Either loads the local web container right away, or, with forceUpdateWebContainer set,
     * starts a version check whose result arrives later in the resourceDownloadViewData observer.
     */
    private fun ensureWebResourceUpdated() {
        log.i(TAG, "ensureWebResourceUpdated")
        if (!forceUpdateWebContainer) {
            log.i(TAG, "no need to check web container update, directly enter classroom")
            // Posted to the root view so the tips view and WebView are touched after the current
            // layout pass.
            requireView().findViewById<ConstraintLayout>(R.id.root_view).post {
                tipsView.show()
                // Watchdog: if the tips view is still up 60 seconds after loading starts, an
                // exception is posted to record a slow entry.
                requireView().findViewById<ConstraintLayout>(R.id.root_view).postDelayed({
                    if (tipsView.isShowing) {
                        CustomizedLogger.postException(context,
                                Exception("Enter class takes too long, classId/memberId:$classId/$memberId"))
                    }
                }, 60 * 1000)
                requireView().findViewById<ClassroomWebView>(R.id.webView)?.let {
                    layoutView.setItIsVisible(false)
                    val webResourceFileName = ResourceDownloadManager.getInstance().getWebContainerPath(containerParameter)
                    log.i(TAG, "loadWebViewContent," +
                            "webResourceFileName = $webResourceFileName, " +
                            "appVersion = ${Utils.getAppVersionName(context)}, " +
                            "EVC_SDK_VERSION = 2.5.1")
                    it.loadUrl(webResourceFileName)
                }
                // Record the enter classroom event for crashlytic
                containerParameter.token?.let {
                        CrashlyticWrapper.Answers
                                .getInstance()
                                .logCustom(CrashlyticWrapper
                                        .CustomEvent("action.classjoin")
                                        .putCustomAttribute("token", containerParameter.token)
                                        .putCustomAttribute("deviceName", DeviceSupport.getDeviceName()))
                }
                // Load start is tracked with the access key and attendance token; the matching
                // finish is tracked on userJoined or a finished whiteboard download.
                val behaviorDataMap = getBehaviorData2(EtownTrackingHelper.Behavior.LoadRoomStart, true)
                EtownTrackingService.getInstance().doBehaviorTrackingAsync(behaviorDataMap)
            }
            return
        }

        //compare& sync web container version
        requireView().findViewById<ConstraintLayout>(R.id.root_view).post {
            tipsView.show()
        }
        // Registers the view model's listener before checking, so a download already running or
        // started below reports into resourceDownloadViewData.
        resourceDownloadManager.setOnWebContainerDownloadCompletelistener(viewModel.webContainerDownloadListener)
        log.i(TAG, "check webcontainer version update")
        val isWebContainerDownloading = ResourceDownloadManager.getInstance().isWebContainerDownloading
        // If a download is already running, no second check is started; the listener registered
        // above receives its result.
        if (isWebContainerDownloading) {
            log.i(TAG, "webcontainer update is processing, wait for the result")
            return
        }

        log.i(TAG, "webcontainer check begin, getClientVersionUrl=" + ClassroomContext.getUserBootstrapInfo().getClientVersionUrl)
        // The version URL is derived from serverCode, so parseLaunchParams must have run first.
        resourceDownloadManager.checkWebContainerVersion(Utils.getWebResourceVersionUrl(serverCode), containerParameter.token)
    }

    /**
     * Reloads the classroom page without a version check. Resetting inClassroom and jsReady keeps
     * added notifications hidden until the new page starts and its script reports ready again.
     */
    internal fun refresh() {
        log.i(TAG, "refresh")
        notificationManager.removeAllWebNotification()
        inClassroom = false
        jsReady = false
        tipsView.show()
        // The load steps run in the callback given to the layout delegate, after it has handled
        // the refresh, and repeat the direct path of ensureWebResourceUpdated.
        layoutView.onRefresh {
            requireView().findViewById<ConstraintLayout>(R.id.root_view).post {
                log.i(TAG, "refresh begin loadClassroom")
                tipsView.show()
                requireView().findViewById<ConstraintLayout>(R.id.root_view).postDelayed({
                    if (tipsView.isShowing) {
                        CustomizedLogger.postException(context, Exception("Enter class takes too long, classId/memberId:$classId/$memberId"))
                    }
                }, 60 * 1000)
                requireView().findViewById<ClassroomWebView>(R.id.webView)?.let {
                    layoutView.setItIsVisible(false)
                    val webResourceFileName = ResourceDownloadManager.getInstance().getWebContainerPath(containerParameter)
                    log.i(TAG, "loadWebViewContent," +
                            "webResourceFileName = $webResourceFileName, " +
                            "appVersion = ${Utils.getAppVersionName(context)}, " +
                            "EVC_SDK_VERSION = 2.5.1")
                    it.loadUrl(webResourceFileName)
                }
                // Record the enter classroom event for crashlytic
                containerParameter.token?.let {
                    CrashlyticWrapper.Answers
                            .getInstance()
                            .logCustom(CrashlyticWrapper
                                    .CustomEvent("action.classjoin")
                                    .putCustomAttribute("token", containerParameter.token)
                                    .putCustomAttribute("deviceName", DeviceSupport.getDeviceName()))
                }
                val behaviorDataMap = getBehaviorData2(EtownTrackingHelper.Behavior.LoadRoomStart, true)
                EtownTrackingService.getInstance().doBehaviorTrackingAsync(behaviorDataMap)
            }
        }
    }

    /**
     * Passes volume key handling straight to the layout delegate.
     */
    fun handleAdjustAudioVolume(raise: Boolean) = layoutView.handleAdjustAudioVolume(raise)

    /**
     * Dispatches a notification action by its flags and then by its code, case-insensitive;
     * nothing runs once the fragment is detached.
     */
    override fun onActionHandle(action: Notification.NotificationAction, notificationId: String?) {
        if (isDetached) {
            return
        }
        if (action.isReloadApp) {
            log.i(TAG, "action.reload")
            // Reload rebuilds the page through refresh, as RTC_LINKDOWN does below.
            refresh()
        } else if (action.isExitApp) {
            log.i(TAG, "action.exit")
            // The page is told of the dismissal before the activity closes.
            bridgeCallback.onNotificationDismiss(notificationId)
            requireActivity().finish()
        } else if (webContainerRetryNotificationAction.equals(action.code, ignoreCase = true)) {
            Logger.i(TAG, "onActionHandle UPDATE_WEBCONTAINER_RETRY")
            // Clearing the stored notification lets a later download failure show the retry
            // notification again; ensureWebResourceUpdated then repeats the check or load.
            webContainerRetryNotification = null
            ensureWebResourceUpdated()
        } else if ("RTC_LINKDOWN".equals(action.code, ignoreCase = true)) {
            Logger.i(TAG, "onActionHandle RTC_LINKDOWN")
            refresh()
        } else if ("MIC_IN_USE".equals(action.code, ignoreCase = true)) {
            // MIC_IN_USE is only logged; the page is not told of a dismissal.
            Logger.i(TAG, "onActionHandle MIC_IN_USE")
        } else {
            // Any other action code is handed back to the page as a dismissal of that
            // notification.
            bridgeCallback.onNotificationDismiss(notificationId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops any log collection left from an earlier session; parseLaunchParams starts it again
        // when a token is present.
        FMLog.stopCollectLog()
        log.i(TAG, "onCreate")
        arguments?.let {
            // A missing URL argument keeps the default URL.
            url = it.getString(ARGUMENTS_KEY_URL) ?: url
            forceUpdateWebContainer = it.getBoolean("force_update_webcontainer", false)
        }
        ClassroomContext.getLeakWatchHandler()?.watch(this)
        // The host activity must implement NotificationHandler, or this cast throws; the
        // notification manager is taken from it.
        notificationHandler = activity as NotificationHandler
        notificationManager = notificationHandler.getNotificationManager()
        resourceDownloadManager = ResourceDownloadManager.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.evc_classroom_main_fragment, container, false)
    }

    /**
     * Tears down in order: view model, layout delegate, layout listener, download listener,
     * notifications, tips view and WebView, then tracking and logging. Everything runs before
     * super.onDestroyView, while requireView still returns the view.
     */
    override fun onDestroyView() {
        // viewModel.cancel() resolves to the imported kotlinx.coroutines cancel extension, so it
        // applies only if the view model is a CoroutineScope.
        viewModel.cancel()
        log.i(TAG, "onDestroy")
        layoutView.onDestroy()
        // Leaving while the tips view still shows means the page never reported the user as
        // joined, so this is recorded as an exception.
        if (tipsView.isShowing) {
            CustomizedLogger.postException(context, Exception("Exit class while TipsView is showing, classId/memberId:$classId/$memberId"))
        }
        // The listener was added to the activity's decor view in onViewCreated, so it is removed
        // from the decor view here.
        requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        // Clears the download listener so a download finishing after the view is gone does not
        // reach this fragment's observers.
        resourceDownloadManager.setOnWebContainerDownloadCompletelistener(null)
        notificationManager.removeAllWebNotification()
        notificationManager.onDestroy()
        tipsView.destroy()
        requireView().findViewById<ClassroomWebView>(R.id.webView).onDestroy()
        // Unload is tracked without the access key and attendance token.
        EtownTrackingService.getInstance().doBehaviorTrackingAsync(getBehaviorData2(EtownTrackingHelper.Behavior.ClassUnload, false))
        CustomizedLogger.removeUserDataForLogException(context, "classroomInfo")
        FMLog.stopCollectLog()
        super.onDestroyView()
    }

    /**
     * The online flag is only logged; the layout delegate gets the Wi-Fi-only setting and whether
     * Wi-Fi is active.
     */
    override fun onNetworkChanged(connectivityStateEvent: ConnectivityStateEvent) {
        val state = connectivityStateEvent.isAppOnline
        val isWifiActive = Utils.isWifiActive(requireContext())
        val isWifiOnly = AppPreference.getInstance().isOnlyWifi
        log.i(TAG, "onNetworkChanged, isAppOnline/isWifiActive/isWifiOnly:$state/$isWifiActive/$isWifiOnly")
        layoutView.onNetworkChanged(isWifiOnly, isWifiActive)
    }

    override fun onPause() {
        super.onPause()
        log.i(TAG, "onPause")
        layoutView.onPause()

        // A backgrounding event is sent only when the user is not leaving on purpose; the destroy
        // event sets exitingClassroom first so finish() does not report one.
        if (!exitingClassroom) {
            bridgeCallback.onBackground()
        }
    }

    override fun onResume() {
        super.onResume()
        log.i(TAG, "onResume")
        layoutView.onResume()
    }

    override fun onReconnectFromOffline2Online() {
    }

    /**
     * Order matters: density comes before the layout listener is registered, and the delegate
     * needs notificationManager from onCreate. The listener reads bridgeCallback only after its
     * first call, which just stores the baseline height.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d(TAG, "onViewCreated")
        screenDensity = resources.displayMetrics.density
        layoutView = ClassroomViewDelegate(this, notificationManager, notificationHandler, viewModel.mediaStateCallback)
        tipsView = TipsView(context, requireView().findViewById<View>(R.id.tips_layout))
        log.i(TAG, "initWebView")
        requireView().findViewById<ClassroomWebView>(R.id.webView).initWebView(DefaultWebViewClient())
        log.i(TAG, "webview userAgent:" + requireView().findViewById<ClassroomWebView>(R.id.webView).getSettings().userAgentString)

        requireActivity().window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // The four view-model bridges are added before any page loads, so the page script can
        // reach them from its first run.
        requireView().findViewById<ClassroomWebView>(R.id.webView).addJavascriptBridge(
            viewModel.mediaConferenceBridge,
            viewModel.appControlBridge,
            viewModel.notificationsBridge,
            viewModel.resourcePathProviderBridge
        )
        bridgeCallback = BridgeCallback(requireView().findViewById<ClassroomWebView>(R.id.webView))
        // A classroom URL is parsed and goes through the web container check; any other URL is
        // loaded as is.
        if (url.startsWith("efclassroom://classroom")) {
            parseLaunchParams()
            ensureWebResourceUpdated()
        } else {
            requireView().findViewById<ClassroomWebView>(R.id.webView).loadUrl(url)
        }
        log.i(TAG, "initWebView, existing WebResource version: ${AppPreference.getInstance().webContainerVersion.version}")

        viewModel.fmLayoutViewData.observe(viewLifecycleOwner, Observer {
            layoutView.render(it)
        })

        viewModel.providerLayoutViewData.observe(viewLifecycleOwner, Observer {
            layoutView.render(it)
        })

        // Each non-null field of the emitted data triggers its action, in the order written, so
        // one emission may do several.
        viewModel.classroomViewData.observe(viewLifecycleOwner, Observer {
            it.classEnd?.let {
                log.i(TAG, "class end notifyEvent")
                // Marks the class as ended for the notification observer, which then lets only one
                // more notification through.
                classroomEnded.set(true)
                classroomShowing = false
                layoutView.onDestroy()
            }

            it.destroy?.let {
                log.i(TAG, "appControlBridge, destroy ")
                // Setting this runs the GL exit in the setter and stops onPause from sending a
                // backgrounding event while the activity finishes.
                exitingClassroom = true
                layoutView.onDestroy()
                if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
                    val data = mapOf(
                            Pair("action.exitclicklocation", "state.classinfo"),
                            Pair("classroom.state", "state.classinfo"))
                    AdobeTrackManager.getInstance().trackAction("action.exitclick", data)
                }
                requireActivity().finish()
            }

            it.refresh?.let {
                log.i(TAG, "appControlBridge, refresh")
                if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
                    val data = mapOf(
                            Pair("action.reloadlocation", "state.classinfo"),
                            Pair("classroom.state", "state.classinfo"))
                    AdobeTrackManager.getInstance().trackAction("action.reloadclick", data)
                }
                refresh()
            }

            // Once the page script is ready, pending web notifications are cleared and later added
            // notifications may be shown.
            it.jsReady?.let {
                log.i(TAG, "appControlBridge, jsReady")
                jsReady = true
                notificationManager.removeAllWebNotification()
            }

            it.userJoined?.let {
                log.i(TAG, "appControlBridge, userJoined")
                // The classroom is shown once the user joins: the tips view is dismissed, the
                // switch-mode flag is reset, and load finish is tracked.
                tipsView.dismiss(viewModel.tipsCallback)
                log.i(TAG, "ClassroomShown")
                containerParameter.isSwitchClassroomMode = false
                EtownTrackingService.getInstance().doBehaviorTrackingAsync(getBehaviorData2(EtownTrackingHelper.Behavior.LoadRoomFinish, false))
            }

            it.bootstrapped?.let {
                layoutView.bootstrapped(it.first, it.second)
            }

            it.classroomMode?.let {
                log.i(TAG, "setClassroomMode: $it")
                // Marks a mode switch in progress until the next userJoined clears it, and stores
                // the chosen mode in preferences.
                containerParameter.isSwitchClassroomMode = true
                AppPreference.getInstance().setUserClassroomMode(it)
            }

        })

        // Adds a page notification only when a page has started and its script is ready; otherwise
        // the addition is dropped, not queued.
        viewModel.notificationLayoutViewData.observe(viewLifecycleOwner, Observer { viewData ->
            viewData.addedNotification?.let {
                log.i(TAG, "notificationsBridge, add notification:${it.message}, isInClassroom:$inClassroom")
                if (inClassroom && jsReady) {
                    if (classroomEnded.get()) {
                        // Example after class end: the count is 0, so it becomes 1 and this
                        // notification shows; the next finds 1 and is dropped.
                        invalidClassNotifyCount.get().takeIf { it > 0 }?.also {
                            Logger.w(TAG, ">>> Abort the notification after invalid class")
                            // Leaves the whole observer call, so a removal id in the same emission
                            // is not handled either.
                            return@Observer
                        }
                        invalidClassNotifyCount.incrementAndGet()
                    }
                    notificationHandler.showNotification(it)
                }
            }

            // Removal runs regardless of inClassroom or jsReady.
            viewData.removedNotificationId?.let {
                log.i(TAG, "notificationsBridge, remove $it")
                notificationManager.removeNotificationWithNotificationId(it)
            }
        })

        viewModel.resourceViewData.observe(viewLifecycleOwner, Observer {
            log.i(
                    TAG, "resourcePathProviderBridge, " +
                    "getFullPath path = ${it.path}, " +
                    "eventId = ${it.eventId}"
            )
            if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
                AdobeTrackManager.getInstance().trackTimedActionStart("action.whiteboardresource")
            }
            val path: String = it.path
            // Downloads the whiteboard file into the container's resource path; on completion the
            // page always receives a path with the request's eventId, even after a failure.
            resourceDownloadManager.downloadWhiteBoardResource(path, containerParameter.resourcePath, object : ResourceDownloadManager.OnDownloadCompleteListener {
                override fun onDownloadComplete(isSuccess: Boolean, path: String) {
                    log.i(TAG, "downloadWhiteBoardResource, onDownloadComplete path = $path")
                    if (isSuccess.not()) {
                        log.i(TAG, "WhiteboardResourceDownloadFailed:$path")
                    }
                    if (ClassroomContext.getUserBootstrapInfo().enableOmniture) {
                        AdobeTrackManager.getInstance().trackTimedActionEnd("action.whiteboardresource")
                    }
                    // Here `it` is the observer's view data, since onDownloadComplete takes named
                    // parameters, and path is the callback's own parameter, not the outer val.
                    bridgeCallback.onGetFullResourcePath(path, it.eventId)
                    // Dismisses the tips view and tracks load finish, as userJoined does.
                    tipsView.dismiss(viewModel.tipsCallback)
                    log.i(TAG, "ClassroomShown")
                    EtownTrackingService.getInstance().doBehaviorTrackingAsync(getBehaviorData2(EtownTrackingHelper.Behavior.LoadRoomFinish, false))
                }

                override fun onDownloadStart() {}
                override fun onDownloadFailed(msg: String) {}
            })
        })

        viewModel.mediaStateCallbackViewData.observe(viewLifecycleOwner, Observer {
            layoutView.handleMediaStateCallbackViewData(it)
        })

        // Reports that the tips view closed: the video views are shown and the popup is raised
        // above them.
        viewModel.tipsCallbackViewData.observe(viewLifecycleOwner, Observer {
            classroomShowing = true
            log.i(TAG, "tipsCallback onSuccess, Video view shown")
            layoutView.onTipsDismiss()
            popupNotificationView?.bringToFront()
        })

        viewModel.resourceDownloadViewData.observe(viewLifecycleOwner, Observer { viewData ->
            if (viewData is ResourceDownloadViewData.DownloadStart) {
                log.i(TAG, "webContainerDownloadListerner onDownloadStart")
            } else if (viewData is ResourceDownloadViewData.DownloadComplete) {
                // After a successful download the listener is cleared and the fresh container is
                // loaded with the same steps as the direct path; on failure a retry notification
                // is shown.
                log.i(TAG, MessageFormat.format("webContainerDownloadListerner onDownloadComplete " +
                        "success: {0}, path: {1}", viewData.success, viewData.path))

                if (viewData.success) {
                    resourceDownloadManager.setOnWebContainerDownloadCompletelistener(null)
                    tipsView.show()
                    requireView().findViewById<ConstraintLayout>(R.id.root_view).postDelayed({
                        if (tipsView.isShowing) {
                            CustomizedLogger.postException(context, Exception("Enter class takes too long, classId/memberId:$classId/$memberId"))
                        }
                    }, 60 * 1000)
                    requireView().findViewById<ClassroomWebView>(R.id.webView)?.let {
                        layoutView.setItIsVisible(false)
                        val webResourceFileName = ResourceDownloadManager.getInstance().getWebContainerPath(containerParameter)
                        log.i(TAG, "loadWebViewContent," +
                                "webResourceFileName = $webResourceFileName, " +
                                "appVersion = ${Utils.getAppVersionName(context)}, " +
                                "EVC_SDK_VERSION = 2.5.1")
                        it.loadUrl(webResourceFileName)
                    }
                    // Record the enter classroom event for crashlytic
                    containerParameter.token?.let {
                        CrashlyticWrapper.Answers
                                .getInstance()
                                .logCustom(CrashlyticWrapper
                                        .CustomEvent("action.classjoin")
                                        .putCustomAttribute("token", containerParameter.token)
                                        .putCustomAttribute("deviceName", DeviceSupport.getDeviceName()))
                    }
                    val behaviorDataMap = getBehaviorData2(EtownTrackingHelper.Behavior.LoadRoomStart, true)
                    EtownTrackingService.getInstance().doBehaviorTrackingAsync(behaviorDataMap)
                } else {
                    // A blocking, non-dismissible error notification whose only action code is the
                    // retry code, so choosing it runs ensureWebResourceUpdated again through
                    // onActionHandle.
                    if (webContainerRetryNotification == null) {
                        val notification = Notification()
                        notification.notificationType = Notification.NotificationType.NotificationTypeNativeNetWork
                        notification.block = true
                        notification.actions = PopupNotifications.getActions(webContainerRetryNotificationAction, webContainerRetryNotificationAction)
                        notification.mobileActions = notification.actions
                        notification.dismissible = false
                        notification.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_ERROR
                        notification.message = TextProvider.getInstance().getString(BlurbEnum.DIALOG_UPDATE_DOWNLOAD_WEB_CONTAINER_RETRY.toString())
                        notification.generationTime = Date()
                        notificationHandler.showNotification(notification)
                    }
                }
            } else if (viewData is ResourceDownloadViewData.DownloadFailed) {
                // A failed download shows the same retry notification as an unsuccessful
                // completion.
                log.i(TAG, "webContainerDownloadListerner onDownloadFailed: ${viewData.msg}")
                if (webContainerRetryNotification == null) {
                    val notification = Notification()
                    notification.notificationType = Notification.NotificationType.NotificationTypeNativeNetWork
                    notification.block = true
                    notification.actions = PopupNotifications.getActions(webContainerRetryNotificationAction, webContainerRetryNotificationAction)
                    notification.mobileActions = notification.actions
                    notification.dismissible = false
                    notification.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_ERROR
                    notification.message = TextProvider.getInstance().getString(BlurbEnum.DIALOG_UPDATE_DOWNLOAD_WEB_CONTAINER_RETRY.toString())
                    notification.generationTime = Date()
                    notificationHandler.showNotification(notification)
                }
            }
        })
    }

    inner class DefaultWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            log.i(TAG, "onPageFinished url: $url")
            // On page finish the page is told that notifications can be delivered.
            bridgeCallback.onNotificationReady()
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            log.i(TAG, "onPageStarted url: $url")
            // Set on any page start, including non-classroom URLs; refresh clears it.
            inClassroom = true
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            try {
                request.url?.apply {
                    if ("evc-kids".equals(scheme, ignoreCase = true) && "localframe".equals(host, ignoreCase = true)) {
                        // Asks for a fresh frame on each request; the response uses whatever
                        // localVideoFrame holds when it is built, so a frame stored later goes to
                        // a later request.
                        layoutView.grabLocalVideoFrame(object : GrabVideoFrameCallback {
                            override fun onSuccess(rgbFrameData: ByteArray) {
                                Log.d(TAG, "grab new local video frame success")
                                localVideoFrame = rgbFrameData
                            }

                            override fun onFailutre(exception: Exception) {
                                if (System.currentTimeMillis() > lastFrameGrabTime + frameGrabFailureLogInterval) {
                                    log.e(TAG, "grab new local video frame failed", exception)
                                    lastFrameGrabTime = System.currentTimeMillis()
                                }
                            }
                        })
                        // Before the first frame arrives an empty body is returned, so the stream
                        // is never built from null.
                        if (localVideoFrame == null) {
                            localVideoFrame = ByteArray(0)
                        }
                        val headers: MutableMap<String, String> = HashMap()
                        // no-cache makes the page fetch the frame again on every request instead
                        // of reusing an earlier image.
                        headers["Cache-Control"] = "no-cache"
                        return WebResourceResponse(
                                "image/jpg",
                                null,
                                200,
                                "OK",
                                headers,
                                ByteArrayInputStream(localVideoFrame!!)
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message ?: "")
                e.printStackTrace()
            }
            return super.shouldInterceptRequest(view, request)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            log.i(
                    TAG, "onReceivedError: " +
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        error.errorCode.toString() + "" + error.description.toString()
                    else "") +
                            ", url=" +
                            request.url
            )
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            log.i(
                    TAG, "onReceivedHttpError: " +
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) errorResponse.statusCode.toString() + "" + errorResponse.reasonPhrase
                    else "") +
                            ", url=" +
                            request.url
            )
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            log.i(TAG, "shouldOverrideUrlLoading url: $url")
            when {
                url.startsWith("efclassroom://classroom") -> {
                    // Updates the fragment's url field, shadowed here by the local val, so later
                    // keyboard checks see the classroom URL before it is parsed.
                    this@ClassroomMainWebFragment.url = url
                    parseLaunchParams()
                    ensureWebResourceUpdated()
                    return true
                }

                // A techcheck URL loads the media state from its accesskey, attendancetoken and
                // mediatoken query values through the current demo state.
                url.startsWith("efclassroom://techcheck") -> {
                    val uri = request.url
                    val params = MediaStateLoader.MediaStateLoaderParams()
                    params.accessKey = Uri.decode(uri.getQueryParameter("accesskey"))
                    params.attendanceToken = Uri.decode(uri.getQueryParameter("attendancetoken"))
                    params.mediaToken = Uri.decode(uri.getQueryParameter("mediatoken"))
                    val demoState = EvcDemoState.current()
                    demoState.evcMediaStateLoader.loadMediaState(params, object : ILoadTechcheckMediaStateHandler.ILoadMediaStateCallback {
                        override fun onSuccess(
                                accessKey: String,
                                attendanceToken: String,
                                mediaState: MediaState
                        ) {
                            log.i(TAG, MessageFormat.format(
                                    "loadMediaState succeed for " +
                                            "accessKey: {0}, " +
                                            "attendanceToken: {1}, " +
                                            "mediaState: {2}", accessKey, attendanceToken, mediaState.toString()))

                            val intent = Intent(context, RtcCheckActivity::class.java)
                            intent.putExtra("techCheckMediaState", mediaState.toString())
                            intent.putExtra("techCheckAttendanceToken", attendanceToken)
                            // Started through the activity, so the result goes to the activity's
                            // onActivityResult and not to this fragment's.
                            requireActivity().startActivityForResult(intent, 1185)
                        }

                        override fun onFailure(accessKey: String, attendanceToken: String, errorMsg: String) {
                            log.e(TAG, MessageFormat.format("loadMediaState failed for" +
                                    " accessKey: {0}," +
                                    " attendanceToken: {1}, " +
                                    "errorMsg: {2}", accessKey, attendanceToken, errorMsg))
                            // On failure the user sees a toast with the error message and nothing
                            // else happens.
                            ToastUtil.showToast(this@ClassroomMainWebFragment.activity, "loadMediaState failed, $errorMsg")
                        }
                    })
                    return true
                }
                else -> return super.shouldOverrideUrlLoading(view, request)
            }
        }

    }

    /**
     * Tells the page that the notification with this id was dismissed.
     */
    fun removeNotification(notifId: String) {
        bridgeCallback.onNotificationDismiss(notifId)
    }
}
