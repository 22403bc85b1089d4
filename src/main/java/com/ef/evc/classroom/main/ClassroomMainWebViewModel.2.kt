package com.ef.evc.classroom.main

import androidx.lifecycle.MutableLiveData
import com.ef.evc.classroom.main.jsbridge.NotificationsBridge
import com.ef.evc.classroom.main.jsbridge.ResourcePathProviderBridge
import com.ef.evc.classroom.main.viewdata.ClassroomNotificationViewData
import com.ef.evc.classroom.main.viewdata.ClassroomResourceViewData
import com.ef.evc.classroom.main.viewdata.MediaStateCallbackViewData
import com.ef.evc.classroom.notifications.Notification
import com.ef.evc.classroom.rtcProviders.RtcManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

open class ClassroomMainWebViewModel : BaseViewModel() {

    // Context on which the bridge callbacks publish their LiveData values
    private val mainContext: CoroutineContext = Dispatchers.Main

    /**
     * Templates for copy; the bridges publish copies and never change these objects.
     */
    private val resourceDefault = ClassroomResourceViewData()
    private val notificationDefault = ClassroomNotificationViewData()

    val mediaStateCallbackViewData = MutableLiveData<MediaStateCallbackViewData>()
    val notificationLayoutViewData = MutableLiveData<ClassroomNotificationViewData>()
    val resourceViewData = MutableLiveData<ClassroomResourceViewData>()

    // Creates the RTC media state callback that forwards state changes to mediaStateCallbackViewData
    internal class MediaStateCallbackFactory(val model: ClassroomMainWebViewModel) : () -> Any {
        // Each invoke returns a new bridge bound to the same model.
        override fun invoke(): Any = MediaStateBridge(this)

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
    private class ResourcePathProviderBridgeFactory(val model: ClassroomMainWebViewModel) : () -> Any {
        override fun invoke(): Any = ResourcePathProviderImpl(this)

        private class ResourcePathProviderImpl(val factory: ResourcePathProviderBridgeFactory) : ResourcePathProviderBridge {
            override fun getFullPath(path: String?, eventId: String?) {
                // The copy is positional, so path and eventId fill the first two properties of
                // ClassroomResourceViewData. Both must be non-null, or the !! throws inside the
                // coroutine and nothing is published.
                factory.model.launch(factory.model.mainContext) { factory.model.resourceViewData.value = factory.model.resourceDefault.copy(path!!, eventId!!) }
            }
        }
    }

    // Creates the JS bridge that publishes added and removed notifications
    private class NotificationsBridgeFactory(val model: ClassroomMainWebViewModel) : () -> Any {

        override fun invoke(): Any = NotificationsBridgeImpl(this)

        private class NotificationsBridgeImpl(val factory: NotificationsBridgeFactory) : NotificationsBridge {

            override fun add(notification: Notification?) {
                factory.model.launch(factory.model.mainContext) {
                    // Copying from notificationDefault means each value carries only the added
                    // notification, with removedNotification left at its default. Observers should
                    // treat every emission as a single event.
                    factory.model.notificationLayoutViewData.value = factory.model.notificationDefault.copy(addedNotification = notification)
                }
            }

            override fun remove(json: String?) {
                factory.model.launch(factory.model.mainContext) {
                    // Likewise, only removedNotification is set here and addedNotification keeps
                    // its default.
                    factory.model.notificationLayoutViewData.value = factory.model.notificationDefault.copy(removedNotification = json)
                }
            }
        }
    }
}
