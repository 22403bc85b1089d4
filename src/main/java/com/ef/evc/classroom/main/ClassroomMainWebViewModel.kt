package com.ef.evc.classroom.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ef.evc.classroom.base.ICallback
import com.ef.evc.classroom.main.jsbridge.AppControlBridge
import com.ef.evc.classroom.main.jsbridge.MediaConferenceBridge
import com.ef.evc.classroom.main.jsbridge.NotificationsBridge
import com.ef.evc.classroom.main.jsbridge.ResourcePathProviderBridge
import com.ef.evc.classroom.main.viewdata.ClassroomFmLayoutViewData
import com.ef.evc.classroom.main.viewdata.ClassroomNotificationViewData
import com.ef.evc.classroom.main.viewdata.ClassroomProviderLayoutViewData
import com.ef.evc.classroom.main.viewdata.ClassroomResourceViewData
import com.ef.evc.classroom.main.viewdata.ClassroomSessionViewData
import com.ef.evc.classroom.main.viewdata.MediaStateCallbackViewData
import com.ef.evc.classroom.main.viewdata.ResourceDownloadViewData
import com.ef.evc.classroom.notifications.Notification
import com.ef.evc.classroom.rtcProviders.RtcDataWrapper
import com.ef.evc.classroom.rtcProviders.RtcManager
import com.ef.fmwrapper.model.MediaState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines launched by this view model run in its viewModelScope. The dispatcher parameter only
 * picks where the bridge callbacks run, and a test can pass its own.
 */
internal class ClassroomMainWebViewModel(
        /**
         * All state writes run on the main thread, so the view data holders are only mutated from
         * one thread.
         */
        internal val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewModel(), CoroutineScope {

    // Context on which the bridge callbacks publish their LiveData values
    private val mainContext: CoroutineContext = Dispatchers.Main

    val fmLayoutViewData: MutableLiveData<ClassroomFmLayoutViewData> = MutableLiveData()
    val providerLayoutViewData: MutableLiveData<ClassroomProviderLayoutViewData> = MutableLiveData()
    val notificationLayoutViewData: MutableLiveData<ClassroomNotificationViewData> = MutableLiveData()
    val classroomViewData: MutableLiveData<ClassroomSessionViewData> = MutableLiveData()
    val resourceViewData: MutableLiveData<ClassroomResourceViewData> = MutableLiveData()
    val mediaStateCallbackViewData: MutableLiveData<MediaStateCallbackViewData> = MutableLiveData()
    val resourceDownloadViewData: MutableLiveData<ResourceDownloadViewData> = MutableLiveData()
    val tipsCallbackViewData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * These defaults are the base for every copy made in the bridge callbacks, so changing one
     * changes every fresh value published from it. Templates for copy; the bridges publish copies
     * and never change these objects.
     */
    internal val fmLayoutDefault = ClassroomFmLayoutViewData.DEFAULT
    internal val providerLayoutDefault = ClassroomProviderLayoutViewData.DEFAULT
    internal val resourceDefault = ClassroomResourceViewData.DEFAULT
    internal val notificationDefault = ClassroomNotificationViewData.DEFAULT
    internal val sessionDefault = ClassroomSessionViewData.DEFAULT

    /**
     * Delegating to viewModelScope means every launch below is cancelled once the ViewModel is
     * cleared, so bridge calls arriving after that change nothing.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /**
     * Bridges are lazy, so each is built on first access and then the same instance is reused. The
     * bridges built with this get the view model itself as their argument.
     */
    val mediaConferenceBridge: MediaConferenceBridge by lazy { MediaConferenceBridgeFactory(this)() }

    // Each bridge call publishes a copy of the default view data with one field set, on the given dispatcher
    val appControlBridge: AppControlBridge by lazy { AppControlBridgeFactory()() }

    val notificationsBridge: NotificationsBridge by lazy { NotificationsBridgeFactory(this)() }

    val resourcePathProviderBridge: ResourcePathProviderBridge by lazy { ResourcePathProviderBridgeFactory(this)() }

    val mediaStateCallback: RtcManager.IMediaStateCallback by lazy { MediaStateCallbackFactory(this)() }

    val webContainerDownloadListener: ResourceDownloadManager.OnDownloadCompleteListener by lazy {
        object : ResourceDownloadManager.OnDownloadCompleteListener {
            // postValue hands the download result to the main thread. Completions posted close
            // together can collapse into the last one.
            override fun onDownloadStart() {
                resourceDownloadViewData.postValue(ResourceDownloadViewData.DownloadStart)
            }

            override fun onDownloadComplete(isSuccess: Boolean, resource: String) {
                resourceDownloadViewData.postValue(ResourceDownloadViewData.DownloadComplete(isSuccess, resource))
            }

            override fun onDownloadFailed(result: String) {
                resourceDownloadViewData.postValue(ResourceDownloadViewData.DownloadFailed(result))
            }
        }
    }

    val tipsCallback: ICallback<Any> by lazy {
        object : ICallback<Any> {
            // The callback payload is ignored and true is always posted. Observers therefore
            // learn only that the callback fired, and repeated posts before delivery merge
            // into one.
            override fun onSuccess(result: Any?) {
                tipsCallbackViewData.postValue(true)
            }

            override fun onFailure(error: Any?) {
                tipsCallbackViewData.postValue(true)
            }
        }
    }

    /**
     * Inner so each bridge it creates writes into this model's holders; every invoke returns a new
     * bridge instance.
     */
    inner class AppControlBridgeFactory: () -> AppControlBridge {
        override fun invoke(): AppControlBridge = AppControlBridgeImpl()

        // Forwards calls from the web page to the view state on the model's dispatcher
        inner class AppControlBridgeImpl: AppControlBridge {
            override fun bootstrapped(template: String?, audioChannel: String?) {
                launch(dispatcher) {
                    // Each call publishes a fresh copy of the default, not the last value, so
                    // flags set by earlier calls are not carried over. An observer sees only the
                    // one field that this event set.
                    classroomViewData.value = sessionDefault
                        .copy(
                                bootstrapped = Pair(first = template ?: "", second = audioChannel ?: "")
                        )
                }
            }

            override fun destroy() {
                launch(dispatcher) {
                    classroomViewData.value = sessionDefault
                        .copy(
                                destroy = true
                        )
                }
            }

            override fun jsReady() {
                launch(dispatcher) {
                    classroomViewData.value = sessionDefault
                        .copy(jsReady = true)
                }
            }

            override fun refresh() {
                launch(dispatcher) {
                    classroomViewData.value = sessionDefault
                        .copy(refresh = true)
                }
            }

            override fun setClassroomMode(mode: String?) {
                launch(dispatcher) {
                    classroomViewData.value = sessionDefault
                        .copy(classroomMode = mode)
                }
            }

            override fun userJoined() {
                launch(dispatcher) {
                    // Copying from sessionDefault rather than the current value clears any flag
                    // set earlier, so each emission carries only this one change.
                    classroomViewData.value = sessionDefault.copy(userJoined = true)
                }
            }

            override fun setIsWifiOnly(wifiOnly: Boolean) {
                launch(dispatcher) {
                    fmLayoutViewData.value = fmLayoutDefault
                        .copy(wifiOnly = wifiOnly)
                }
            }

            override fun getIsWifiOnly() {
                launch(dispatcher) {
                    fmLayoutViewData.value = fmLayoutDefault
                        .copy(getWifiOnly = true)
                }
            }
        }
    }

    // Creates the RTC media state callback that forwards state changes to mediaStateCallbackViewData
    internal class MediaStateCallbackFactory(val model: ClassroomMainWebViewModel) : () -> RtcManager.IMediaStateCallback {
        // Each invoke returns a new bridge bound to the same model.
        override fun invoke(): RtcManager.IMediaStateCallback = MediaStateBridge(this)

        private class MediaStateBridge(val factory: MediaStateCallbackFactory) : RtcManager.IMediaStateCallback {
            // Link init publishes nothing.
            override fun onLinkInit(id: String) {}

            override fun onLinkDown(id: String, msg: String) {
                // LiveData.value may only be set on the main thread, and these callbacks can
                // arrive from other threads, so every update is posted through mainContext.
                factory.model.launch(factory.model.mainContext) { factory.model.mediaStateCallbackViewData.value = MediaStateCallbackViewData.MediaStateLinkDown(id) }
            }

            override fun onLinkUp(id: String) {
                factory.model.launch(factory.model.mainContext) { factory.model.mediaStateCallbackViewData.value = MediaStateCallbackViewData.MediaStateLinkUp(id) }
            }

            override fun onNetworkQuality(upload: Int, download: Int) {
                factory.model.launch(factory.model.mainContext) {
                    // Upload and download are parsed separately, so each direction gets its own
                    // quality level.
                    factory.model.mediaStateCallbackViewData.value = MediaStateCallbackViewData.MediaStateNetworkQuality(RtcManager.NetworkQuality.parse(upload), RtcManager.NetworkQuality.parse(download))
                }
            }

            override fun onError(id: String, msg: String) {
                factory.model.launch(factory.model.mainContext) { factory.model.mediaStateCallbackViewData.value = MediaStateCallbackViewData.MediaStateError(id) }
            }

            override fun onVolumeChanged(id: String, value: Double) {
                factory.model.launch(factory.model.mainContext) { factory.model.mediaStateCallbackViewData.value = MediaStateCallbackViewData.MediaStateVolumeChanged(id, value) }
            }

            // Video stats are ignored and publish nothing.
            override fun onVideoStats(id: String, info: String) {}
        }
    }

    // Creates the JS bridge that resolves resource paths into resourceViewData
    private class ResourcePathProviderBridgeFactory(val model: ClassroomMainWebViewModel) : () -> ResourcePathProviderBridge {
        override fun invoke(): ResourcePathProviderBridge = ResourcePathProviderImpl(this)

        private class ResourcePathProviderImpl(val factory: ResourcePathProviderBridgeFactory) : ResourcePathProviderBridge {
            override fun getFullPath(path: String?, eventId: String?) {
                // The copy is positional, so path and eventId fill the first two properties of
                // ClassroomResourceViewData. Both must be non-null, or nothing is published.
                if (path == null || eventId == null) return
                factory.model.launch(factory.model.mainContext) { factory.model.resourceViewData.value = factory.model.resourceDefault.copy(path, eventId) }
            }
        }
    }

    // Creates the JS bridge that publishes added and removed notifications
    private class NotificationsBridgeFactory(val model: ClassroomMainWebViewModel) : () -> NotificationsBridge {

        override fun invoke(): NotificationsBridge = NotificationsBridgeImpl(this)

        private class NotificationsBridgeImpl(val factory: NotificationsBridgeFactory) : NotificationsBridge {

            override fun add(notification: Notification?) {
                factory.model.launch(factory.model.mainContext) {
                    // Copying from notificationDefault means each value carries only the added
                    // notification, with removedNotificationId left at its default. Observers
                    // should treat every emission as a single event.
                    factory.model.notificationLayoutViewData.value = factory.model.notificationDefault.copy(addedNotification = notification)
                }
            }

            override fun remove(json: String?) {
                factory.model.launch(factory.model.mainContext) {
                    // Likewise, only removedNotificationId is set here and addedNotification keeps
                    // its default.
                    factory.model.notificationLayoutViewData.value = factory.model.notificationDefault.copy(removedNotificationId = json)
                }
            }
        }
    }

    /**
     * Like the other actions, this resets every other layout field to its default value.
     */
    internal fun setFmLayoutFlag10Action() {
        fmLayoutViewData.value = fmLayoutDefault.copy(destroy = true)
    }
    internal fun setFmLayoutFlag6Action() {
        fmLayoutViewData.value = fmLayoutDefault.copy(muteAudio = true)
    }
    internal fun setFmLayoutFlag5Action() {
        fmLayoutViewData.value = fmLayoutDefault.copy(muteVideo = true)
    }
    internal fun setSessionFlagAction() {
        classroomViewData.value = sessionDefault.copy(classEnd = true)
    }
    internal fun setProviderParticipantAction(participantDataWrapper: RtcManager.SetParticipantDataWrapper?) {
        providerLayoutViewData.value = providerLayoutDefault.copy(setParticipantDataWrapper = participantDataWrapper)
    }
    internal fun setFmLayoutMediaPairAction(mediaStreamId: String?, mediaState: MediaState) {
        // A null stream id leaves the holder untouched instead of emitting a pair.
        mediaStreamId?.let {
            fmLayoutViewData.value = fmLayoutDefault.copy(secondaryMediaState = Pair(mediaStreamId, mediaState))
        }
    }
    internal fun setFmLayoutMediaStateAction(mediaState: MediaState?) {
        fmLayoutViewData.value = fmLayoutDefault.copy(mediaState = mediaState)
    }
    internal fun setProviderRtcDataAction(rtcDataWrapper: RtcDataWrapper?) {
        providerLayoutViewData.value = providerLayoutDefault.copy(rtcDataWrapper = rtcDataWrapper)
    }
}
