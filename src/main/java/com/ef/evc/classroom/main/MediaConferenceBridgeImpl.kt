/*
 * Relays media conference calls from the web page's bridge interface into the classroom view
 * model. Each handled call launches a coroutine on the model with the model's dispatcher, so the
 * call returns at once and its effect happens later. Inside, it either calls a model action method
 * or publishes a new value to a layout view data holder. Published layouts copy a default layout
 * with one field changed, so each one carries that field plus the default's other values.
 */
package com.ef.evc.classroom.main

import com.ef.evc.classroom.main.jsbridge.MediaConferenceBridge
import com.ef.evc.classroom.rtcProviders.RtcDataWrapper
import com.ef.evc.classroom.rtcProviders.RtcManager
import com.ef.fmwrapper.model.MediaState
import kotlinx.coroutines.launch

/**
 * The bridge keeps no state of its own and reaches the view model only through the factory's model
 * property.
 */
class MediaConferenceBridgeImpl internal constructor(private val factory: MediaConferenceBridgeFactory) : MediaConferenceBridge {
    override fun destroy() {
        // Because this is launched, destroy returns before setFmLayoutFlag10Action runs.
        factory.model.launch(factory.model.dispatcher){
            factory.model.setFmLayoutFlag10Action()
        }
    }

    override fun muteAudio() {
        factory.model.launch(factory.model.dispatcher){
            factory.model.setFmLayoutFlag6Action()
        }
    }

    override fun muteVideo() {
        factory.model.launch(factory.model.dispatcher){
            factory.model.setFmLayoutFlag5Action()
        }
    }

    override fun notifyEvent(eventType: String?) {
        // Matching ignores case, so "ClassEnd" or "KICKOUT" also reach setSessionFlagAction; a
        // null or any other event type launches nothing.
        if ("classend".equals(eventType, ignoreCase = true) || "kickout".equals(
                eventType,
                ignoreCase = true
            )
        ) {
            factory.model.launch(factory.model.dispatcher){
                factory.model.setSessionFlagAction()
            }
        }
    }

    override fun onSetParticipants(setParticipantDataWrapper: RtcManager.SetParticipantDataWrapper?) {
        factory.model.launch(factory.model.dispatcher){
            factory.model.setProviderParticipantAction(setParticipantDataWrapper)
        }
    }

    override fun onSetSecondaryMediaStates(mediaStateName: String?, mediaState: MediaState?) {
        factory.model.launch(factory.model.dispatcher){
            // A null mediaState still launches the coroutine but calls nothing, while a null
            // mediaStateName is passed on unchanged.
            mediaState?.let { factory.model.setFmLayoutMediaPairAction(mediaStateName, it) }
        }
    }

    override fun onSetState(mediaState: MediaState?) {
        factory.model.launch(factory.model.dispatcher){
            factory.model.setFmLayoutMediaStateAction(mediaState)
        }
    }

    override fun onSetupRtcProvider(rtcDataWrapper: RtcDataWrapper?) {
        factory.model.launch(factory.model.dispatcher){
            factory.model.setProviderRtcDataAction(rtcDataWrapper)
        }
    }

    override fun resumeAudio() {
        factory.model.launch(factory.model.dispatcher){
            // Resuming publishes muteAudio = false.
            factory.model.fmLayoutViewData.value = factory.model.fmLayoutDefault.copy(muteAudio = false)
        }
    }

    override fun resumeVideo() {
        factory.model.launch(factory.model.dispatcher){
            // Copying fmLayoutDefault rather than the current value means that after resumeAudio
            // publishes muteAudio = false, this publication carries the default's muteAudio
            // instead.
            factory.model.fmLayoutViewData.value = factory.model.fmLayoutDefault.copy(muteVideo = false)
        }
    }

    override fun setEffects(json: String?) {
        factory.model.launch(factory.model.dispatcher){
            factory.model.fmLayoutViewData.value = factory.model.fmLayoutDefault.copy(effects = json)
        }
    }

    override fun setPosition(x: Int, y: Int) {
        factory.model.launch(factory.model.dispatcher){
            // The Pair holds x first and y second; setSize packs width then height the same way.
            factory.model.fmLayoutViewData.value = factory.model.fmLayoutDefault.copy(position = Pair(x, y))
        }

    }

    override fun setSize(width: Int, height: Int) {
        factory.model.launch(factory.model.dispatcher){
            factory.model.fmLayoutViewData.value = factory.model.fmLayoutDefault.copy(size = Pair(width, height))
        }
    }

    override fun setVideoCutOff(top: Int, left: Int, bottom: Int, right: Int) {
    }

    override fun toggleFullScreen(enabled: Boolean) {
        factory.model.launch(factory.model.dispatcher){
            factory.model.fmLayoutViewData.value = factory.model.fmLayoutDefault.copy(fullScreen = enabled)
        }

    }

    override fun toggleVideoPods(enable: Boolean) {
        factory.model.launch(factory.model.dispatcher){
            // Video pods go to the separate providerLayoutViewData holder, so the last
            // fmLayoutViewData value is left as it was.
            factory.model.providerLayoutViewData.value = factory.model.providerLayoutDefault.copy(
                toggleVideoPods = enable
            )
        }
    }
}
