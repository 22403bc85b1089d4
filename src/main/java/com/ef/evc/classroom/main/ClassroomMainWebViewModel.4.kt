package com.ef.evc.classroom.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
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
import com.ef.evc.classroom.rtcProviders.RtcManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines launched by this view model run in a MainScope that it creates itself, not in
 * viewModelScope, so clearing the view model does not cancel them. The dispatcher parameter only
 * picks where the bridge callbacks run, and a test can pass its own.
 */
class ClassroomMainWebViewModel(
        private val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewModel(), CoroutineScope {

    private val scope: CoroutineScope = MainScope()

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
     * changes every fresh value published from it.
     */
    private val fmLayoutDefault = ClassroomFmLayoutViewData.DEFAULT
    private val providerLayoutDefault = ClassroomProviderLayoutViewData.DEFAULT
    private val resourceDefault = ClassroomResourceViewData.DEFAULT
    private val notificationDefault = ClassroomNotificationViewData.DEFAULT
    private val sessionDefault = ClassroomSessionViewData.DEFAULT

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Bridges are lazy, so each is built on first access and then the same instance is reused. The
     * bridges built with this get the view model itself as their argument.
     */
    val mediaConferenceBridge: MediaConferenceBridge by lazy { MediaConferenceBridge(this) }

    // Each bridge call publishes a copy of the default view data with one field set, on the given dispatcher
    val appControlBridge: AppControlBridge by lazy {
        AppControlBridge(object : AppControlBridge.Callback {
            override fun onBootstrapped(first: String, second: String) {
                launch(dispatcher) {
                    // Each call publishes a fresh copy of the default, not the last value, so
                    // flags set by earlier calls are not carried over. An observer sees only the
                    // one field that this event set.
                    classroomViewData.value = sessionDefault
                        .copy(
                                bootstrapped = Pair(first = first, second = second)
                        )
                }
            }

            override fun onFlagOn() {
                launch(dispatcher) {
                    classroomViewData.value = sessionDefault
                        .copy(
                                flagOn = true
                        )
                }
            }

            override fun onGetWifiOnly() {
                launch(dispatcher) {
                    fmLayoutViewData.value = fmLayoutDefault
                        .copy(getWifiOnly = true)
                }
            }

            override fun onRefresh() {
                launch(dispatcher) {
                    classroomViewData.value = sessionDefault
                        .copy(refresh = true)
                }
            }

            override fun onJsReady() {
                launch(dispatcher) {
                    classroomViewData.value = sessionDefault
                        .copy(jsReady = true)
                }
            }

            override fun onClassroomMode(text: String) {
                launch(dispatcher) {
                    classroomViewData.value = sessionDefault
                        .copy(classroomMode = text)
                }
            }

            override fun onWifiOnly(flag: Boolean) {
                launch(dispatcher) {
                    fmLayoutViewData.value = fmLayoutDefault
                        .copy(wifiOnly = flag)
                }
            }
        })
    }
    val notificationsBridge: NotificationsBridge by lazy { NotificationsBridge(this) }
    val resourcePathProviderBridge: ResourcePathProviderBridge by lazy { ResourcePathProviderBridge(this) }

    val mediaStateCallback: RtcManager.IMediaStateCallback by lazy {
        object : RtcManager.IMediaStateCallback {
            override fun onMediaStateChanged(data: MediaStateCallbackViewData) {
                // postValue is used because RTC callbacks may arrive off the main thread. If
                // several values are posted before the main thread runs, observers receive only
                // the last one.
                mediaStateCallbackViewData.postValue(data)
            }
        }
    }

    val webContainerDownloadListener: ResourceDownloadManager.OnDownloadCompleteListener by lazy {
        object : ResourceDownloadManager.OnDownloadCompleteListener {
            override fun onDownloadComplete(data: ResourceDownloadViewData) {
                // postValue hands the download result to the main thread. Completions posted close
                // together can collapse into the last one.
                resourceDownloadViewData.postValue(data)
            }
        }
    }

    val tipsCallback: ICallback<Any> by lazy {
        object : ICallback<Any> {
            override fun onCallback(data: Any) {
                // The callback payload is ignored and true is always posted. Observers therefore
                // learn only that the callback fired, and repeated posts before delivery merge
                // into one.
                tipsCallbackViewData.postValue(true)
            }
        }
    }

}
