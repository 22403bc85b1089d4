package com.ef.evc.classroom.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ef.evc.classroom.main.jsbridge.AppControlBridge
import com.ef.evc.classroom.main.viewdata.ClassroomFmLayoutViewData
import com.ef.evc.classroom.main.viewdata.ClassroomProviderLayoutViewData
import com.ef.evc.classroom.main.viewdata.ClassroomSessionViewData
import com.ef.evc.classroom.rtcProviders.RtcDataWrapper
import com.ef.evc.classroom.rtcProviders.RtcManager
import com.ef.fmwrapper.model.MediaState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class ClassroomMainWebViewModel: ViewModel(), CoroutineScope {

    /**
     * Delegating to viewModelScope means every launch below is cancelled once the ViewModel is
     * cleared, so bridge calls arriving after that change nothing.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /**
     * All state writes run on the main thread, so the three flows are only mutated from one
     * thread.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main

    // Base values that every view state update is copied from
    val sessionDefault: ClassroomSessionViewData = ClassroomSessionViewData()
    val providerLayoutDefault: ClassroomProviderLayoutViewData = ClassroomProviderLayoutViewData()
    val fmLayoutDefault: ClassroomFmLayoutViewData = ClassroomFmLayoutViewData()

    /**
     * StateFlow drops a value equal to the current one, so a repeated identical update emits
     * nothing and collectors see only the latest distinct state.
     */
    val classroomViewData: MutableStateFlow<ClassroomSessionViewData> = MutableStateFlow(sessionDefault)
    val providerLayoutViewData: MutableStateFlow<ClassroomProviderLayoutViewData> = MutableStateFlow(providerLayoutDefault)
    val fmLayoutViewData: MutableStateFlow<ClassroomFmLayoutViewData> = MutableStateFlow(fmLayoutDefault)
    /**
     * Inner so each bridge it creates writes into this model's flows; every invoke returns a new
     * bridge instance.
     */
    inner class AppControlBridgeFactory: () -> AppControlBridge {
        override fun invoke(): AppControlBridge = AppControlBridgeImpl()

        // Forwards calls from the web page to the view state on the model's dispatcher
        inner class AppControlBridgeImpl: AppControlBridge {
            override fun bootstrapped(template: String?, audioChannel: String?) {
                launch(dispatcher) {
                    SessionPairUpdater(this@AppControlBridgeImpl, template, audioChannel)()
                }
            }

            override fun destroy() {
                launch(dispatcher) {
                    SessionFlagOnUpdater(this@AppControlBridgeImpl)()
                }
            }

            override fun jsReady() {
                launch(dispatcher) {
                    SessionThirdFlagUpdater(this@AppControlBridgeImpl)()
                }
            }

            override fun refresh() {
                launch(dispatcher) {
                    SessionSecondFlagUpdater(this@AppControlBridgeImpl)()
                }
            }

            override fun setClassroomMode(mode: String?) {
                launch(dispatcher) {
                    SessionTextUpdater(this@AppControlBridgeImpl, mode)()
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
                    FmLayoutBooleanUpdater(this@AppControlBridgeImpl, wifiOnly)()
                }
            }

            override fun getIsWifiOnly() {
                launch(dispatcher) {
                    FmLayoutFlagOnUpdater(this@AppControlBridgeImpl)()
                }
            }
        }
    }

    /**
     * Like the other actions, this resets every other layout field to its default value.
     */
    private fun setFmLayoutFlag10Action() {
        fmLayoutViewData.value = fmLayoutDefault.copy(flag10 = true)
    }
    private fun setFmLayoutFlag6Action() {
        fmLayoutViewData.value = fmLayoutDefault.copy(flag6 = true)
    }
    private fun setFmLayoutFlag5Action() {
        fmLayoutViewData.value = fmLayoutDefault.copy(flag5 = true)
    }
    private fun setSessionFlagAction() {
        classroomViewData.value = sessionDefault.copy(sessionFlag = true)
    }
    private fun setProviderParticipantAction(participantDataWrapper: RtcManager.SetParticipantDataWrapper) {
        providerLayoutViewData.value = providerLayoutDefault.copy(participantData = participantDataWrapper)
    }
    private fun setFmLayoutMediaPairAction(mediaStreamId: String?, mediaState: MediaState) {
        // A null stream id leaves the flow untouched instead of emitting a pair.
        mediaStreamId?.let {
            fmLayoutViewData.value = fmLayoutDefault.copy(mediaPair = Pair(mediaStreamId, mediaState))
        }
    }
    private fun setFmLayoutMediaStateAction(mediaState: MediaState) {
        fmLayoutViewData.value = fmLayoutDefault.copy(mediaState = mediaState)
    }
    private fun setProviderRtcDataAction(rtcDataWrapper: RtcDataWrapper) {
        providerLayoutViewData.value = providerLayoutDefault.copy(rtcDataWrapper = rtcDataWrapper)
    }
}
