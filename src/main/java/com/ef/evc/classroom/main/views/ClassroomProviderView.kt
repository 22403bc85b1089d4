package com.ef.evc.classroom.main.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import com.ef.evc.classroom.common.setItIsVisible
import com.ef.evc.classroom.logs.FMLog
import com.ef.evc.classroom.main.ClassroomMainWebFragment
import com.ef.evc.classroom.main.ClassroomViewDelegate
import com.ef.evc.classroom.main.jsbridge.BridgeCallback
import com.ef.evc.classroom.main.viewdata.ClassroomProviderLayoutViewData
import com.ef.evc.classroom.main.viewdata.MediaStateCallbackViewData
import com.ef.evc.classroom.notifications.Notification
import com.ef.evc.classroom.notifications.PopupNotifications
import com.ef.evc.classroom.rtcProviders.IRtcProvider
import com.ef.evc.classroom.rtcProviders.RtcDataWrapper
import com.ef.evc.classroom.rtcProviders.RtcManager
import java.util.Date

abstract class ClassroomProviderView : ConstraintLayout {

    companion object {
        private val logger = FMLog.getInstance()
        private val TAG: String = ClassroomMainWebFragment.TAG
        const val permission_request_code = 153

        /**
         * Check if a participant already exists in the participant list
         * by matching rtcId
         *
         * @param participants The list of participants to check
         * @param rtcId The rtcId to match
         * @return true if the participant exists, false otherwise
         */
        private fun containsParticipant(participants: Collection<RtcManager.Participant>, rtcId: String): Boolean {
            // Linear scan, so the diff in render is quadratic in the number of participants.
            participants.forEach { participant ->
                if (participant.rtcId == rtcId) {
                    return true
                }
            }
            return false
        }
    }

    @Volatile
    private var rtcDataWrapper: RtcDataWrapper? = null
    private var rtcProvider: IRtcProvider? = null
    private lateinit var notificationCallBack: ClassroomViewDelegate.NotificationCallBack
    private lateinit var mediaStateCallback: RtcManager.IMediaStateCallback
    private lateinit var bridgeCallback: BridgeCallback
    private var linkDownNotification: Notification? = null
    var mVideoParticipationMode: RtcManager.VideoParticipationMode = RtcManager.VideoParticipationMode.normal
    var mVideoViewList: MutableMap<String, VideoPodView> = HashMap()
    protected var mParticipantList: MutableList<RtcManager.Participant> = mutableListOf()

    // Lists used for the participant diff computation
    private val participantsToAdd: MutableList<RtcManager.Participant> = mutableListOf()
    private val participantsToRemove: MutableList<RtcManager.Participant> = mutableListOf()

    // true while the local video is muted because the view went to the background
    var isRtcVideoInBackgroundMuted: Boolean = false
    private var rtcAudioFocusLosingMuted = false

    /**
     * tablet: true while the screen width is at least 600dp
     */
    private val tabletLazy = lazy { resources.configuration.screenWidthDp >= 600 }
    /**
     * The navigation bar view of the hosting activity, if the device has one
     */
    private val navigationBarLazy = lazy {
        (context as? Activity)?.findViewById<View>(android.R.id.navigationBarBackground)
    }
    /**
     * The current device navigation bar height if it has
     */
    private val navigationBarHeightLazy = lazy {
        // Looks up the platform dimension by name; 0 is returned when the resource is not defined.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }
    /**
     * Whether the device has physical buttons (home, back)
     */
    private val hasPhysicalKeyLazy = lazy {
        // Both back and home keys must report as present for the device to count as having
        // physical keys.
        KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) && KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME)
    }

    val isTablet: Boolean
        get() = tabletLazy.value

    val navigationBar: View?
        get() = navigationBarLazy.value

    val navigationBarHeight: Int
        get() = navigationBarHeightLazy.value

    val hasPhysicalKey: Boolean
        get() = hasPhysicalKeyLazy.value

    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Show link down notification if not already shown
     * Prevents duplicate notifications from being sent
     */
    private fun showLinkDownNotification() {
        // linkDownNotification acts as the single-instance guard: it stays set until a link-up for
        // the local user removes the notification and clears it.
        if (linkDownNotification == null) {
            val notification = Notification().apply {
                this.notificationType = Notification.NotificationType.NotificationTypeNativeNetWork
                this.block = true

                this.actions = PopupNotifications.getActions("RTC_LINKDOWN", "RTC_LINKDOWN")
                this.mobileActions = this.actions
                this.dismissible = false
                this.level = Notification.NotificationLevel.NOTIFICATION_LEVEL_ERROR
                this.message = "Seems local connection linkdown, please wait or retry!"
                this.generationTime = Date()
            }
            linkDownNotification = notification
            this.notificationCallBack.showNotification(notification)
            return
        }
        Log.d(TAG, "showLinkDownNotification ignored, already there!")
    }

    /**
     * Update the participant status icon if there is the widget for it.
     *
     * @param participant The participant to update the status icon
     */
    private fun updateParticipantStatusIcon(participant: RtcManager.Participant) {
        val participantVideoView = mVideoViewList[participant.rtcId]
        participantVideoView?.updateStatusIcon(participant)
    }

    /**
     * Mute the RTC local video
     * @param muted true to mute, false to unmute, null to restore the original state
     */
    private fun muteRtcLocalVideo(muted: Boolean?) {
        try {
            val localParticipant = mParticipantList.firstOrNull { it.isCurrentUser}

            if (localParticipant != null) {
                val mediaStateSettings = RtcManager.MediaStateSettings().apply {
                    adjustVideo = true
                    // A null argument restores the mute state from the local participant's own
                    // videoState: muted or disabled keep the camera off, any other state turns it
                    // back on.
                    muteVideo = muted ?: when (localParticipant.videoState) {
                        RtcManager.MediaStatus.muted,
                        RtcManager.MediaStatus.disabled -> true

                        else -> false
                    }
                }
                // Returning here skips the failure log; with no local participant or no provider
                // the log below is written, although its text only names the missing participant.
                rtcProvider?.let {
                    it.updateMediaState(localParticipant, mediaStateSettings)
                    return
                }
            }
            logger.i(TAG, "muteRtcLocalVideo failed, localParticipant is null")
        } catch (e: Exception) {
            logger.e(TAG, "muteRtcLocalVideo failed: ${e.message}", e)
        }
    }

    abstract fun setupViews(ratios: RtcManager.SetupClassroomLayout)

    abstract fun onParticipationLayoutChanged(layout: RtcManager.SetParticipantsLayout)

    abstract fun onAddParticipants(participants: List<RtcManager.Participant>, callback: (RtcManager.Participant, ViewGroup, String?) -> Unit)
    abstract fun onRemoveParticipants(participants: List<RtcManager.Participant>, callback: (RtcManager.Participant) -> Unit)

    abstract fun toggleVideo(enable: Boolean)
    open fun modifyMediaStateOnParticipationMode(participants: List<RtcManager.Participant>) {
    }

    /**
     * Handles incoming media state callback view data and updates the UI accordingly.
     *
     * @param data The data containing media state callback information.
     *
     * This function processes different types of media state callback view data, including network linkdown/up updates, errors, volume changes,
     * network quality updates, and video stats, to update the UI with the latest media state information.
     */
    fun handleMediaStateCallback(
        data: MediaStateCallbackViewData
    ) {
        if (data is MediaStateCallbackViewData.MediaStateLinkUp) {
            rtcDataWrapper?.also { wrapper ->
                try {
                    val participant = mParticipantList.firstOrNull { p -> p.rtcId == data.rtcId }
                    participant?.also { p-> updateParticipantStatusIcon(p) }
                    //if it is local user, cancel network issue notification and remove it
                    if (wrapper.userId == data.rtcId) {
                        linkDownNotification?.also {
                            this.notificationCallBack.removeNotificationWithNotificationId(it.notificationId)
                            linkDownNotification = null
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } else if (data is MediaStateCallbackViewData.MediaStateLinkDown) {
            // Link-down events are ignored until render has stored an RtcDataWrapper, since the
            // local user is identified through its userId.
            rtcDataWrapper?.also {
                //if it is local user, propagate the event to the JS side and show notification
                if (it.userId == data.rtcId) {
                    bridgeCallback.onLinkDown("Main", true)
                    showLinkDownNotification()
                }
                // The loading placeholder is shown only for participants whose video is in the
                // normal state, so pods already showing a muted or disabled state keep it.
                val videoView =
                    mParticipantList.firstOrNull { p -> p.rtcId == data.rtcId && p.videoState == RtcManager.MediaStatus.normal }
                videoView?.also { v -> mVideoViewList[v.rtcId]?.showPlaceHolder(VideoPodView.PlaceHolderMode.Loading) }
            }
        } else if (data is MediaStateCallbackViewData.MediaStateError) {
            // Any media error shows the same link-down notification, subject to the same
            // single-instance guard.
            showLinkDownNotification()
        } else if (data is MediaStateCallbackViewData.MediaStateVolumeChanged) {
            bridgeCallback.updateLocalMediaStats(data.value)
            mVideoViewList[data.rtcId]?.onVolumeChanged(data.value)
        } else if (data is MediaStateCallbackViewData.MediaStateNetworkQuality) {
            bridgeCallback.updateNetworkQuality(
                data.upload,
                data.download
            )
        } else if (data is MediaStateCallbackViewData.MediaStateVideoStats) {
            mVideoViewList[data.rtcId]?.showDebugInfo(data.info)
        }
    }

    /**
     * Initializes the view with callbacks and visibility settings.
     *
     * @param bridgeCallback Callback for bridge communication.
     * @param iProviderViewCallBack Callback for notifications.
     * @param mediaStateCallback Callback for media state changes.
     */
    fun init(
        bridgeCallback: BridgeCallback,
        iProviderViewCallBack: ClassroomViewDelegate.NotificationCallBack,
        mediaStateCallback: RtcManager.IMediaStateCallback
    ) {
        // Must run before render or any media state callback: these lateinit fields throw if read
        // before being assigned.
        this.bridgeCallback = bridgeCallback
        this.mediaStateCallback = mediaStateCallback
        this.notificationCallBack = iProviderViewCallBack
        setItIsVisible(true)
    }

    /**
     * Called when the view is being destroyed. Cleans up resources.
     */
    @CallSuper
    open fun onDestroy() {
        // The provider is destroyed but the rtcProvider reference is kept; render replaces it when
        // new data arrives.
        rtcProvider?.destroy()
        rtcDataWrapper = null
        mParticipantList.clear()
        mVideoViewList.clear()
    }

    /**
     * Called when the view is paused. Mutes the local video.
     */
    fun onPause() {
        // Muting goes through the provider first; the flag is then set so later participant
        // updates do not unmute the local video while paused.
        muteRtcLocalVideo(true)
        isRtcVideoInBackgroundMuted = true
        bridgeCallback.onLocalVideoMute(true)
    }

    /**
     * Called when the view needs to be refreshed. Triggers destroy.
     */
    @CallSuper
    open fun onRefresh() {
        // A refresh only tears down state; the next render rebuilds the provider and participant
        // list.
        onDestroy()
    }

    /**
     * Called when the view is resumed. Resumes audio for participants.
     */
    fun onResume() {
        /* When the activity is resumed (came back to the foreground), we need to resume the participants' audio. */
        isRtcVideoInBackgroundMuted = false
        muteRtcLocalVideo(null)
        bridgeCallback.onLocalVideoMute(false)

        val participantList = this.mParticipantList
        resumeParticipantsAudio(participantList)
    }

    /**
     * Resumes audio for the given participants unless they are muted or audio focus is lost.
     *
     * @param participantList The list of participants to resume audio for.
     */
    private fun resumeParticipantsAudio(participantList: List<RtcManager.Participant>) {
        logger.i(TAG, "resumeParticipantsAudio")
        // Nothing is resumed while the view is detached or before any participant list has
        // arrived.
        if (isAttachedToWindow && participantList.isNotEmpty()) {
            try {
                participantList.forEach { p ->
                    val mediaStateSettings = RtcManager.MediaStateSettings()
                    // Losing audio focus overrides every participant's own state, so while it is
                    // set no participant's audio is resumed.
                    val muteAudio = when {
                        this.rtcAudioFocusLosingMuted -> {
                            logger.i(TAG, "isRtcAudioFocusLosingMuted = true, mute audio for participant: ${p.rtcId}")
                            true
                        }

                        else -> {
                            when (p.audioState) {
                                RtcManager.MediaStatus.muted,
                                RtcManager.MediaStatus.disabled,
                                RtcManager.MediaStatus.invalid -> true

                                else -> false
                            }
                        }
                    }

                    mediaStateSettings.muteAudio = muteAudio
                    // Only unmuting is sent; participants that should stay muted get no call at
                    // all, so their current muted state is left as it is.
                    if (!muteAudio) {
                        mediaStateSettings.adjustAudio = true
                        rtcProvider?.updateMediaState(p, mediaStateSettings)
                    }
                }
            } catch (e: Exception) {
                logger.e(TAG, "resumeParticipantsAudio failed: ${e.message}", e)
            }
        }
    }

    /**
     * Renders the view based on the provided data and activity.
     *
     * @param data The data to render.
     * @param activity The activity to render the view in.
     */
    fun render(
        data: ClassroomProviderLayoutViewData,
        activity: Activity
    ) {
        // The provider is created, permission-checked and initialised before setupViews so
        // subclasses can rely on rtcProvider when building views; the media state callback passed
        // here must already be set through init.
        data.rtcDataWrapper?.also { rtcDataWrapper ->
            this.rtcDataWrapper = rtcDataWrapper
            val rtcProvider = RtcManager.getRtcProvider(rtcDataWrapper.provider)

            // Permission results come back to the activity under permission_request_code.
            rtcProvider.checkAndRequestPermissions(activity, permission_request_code)
            rtcProvider.initialize(activity, rtcDataWrapper, this.mediaStateCallback)
            this.rtcProvider = rtcProvider

            this.setupViews(rtcDataWrapper.layout)
        }

        data.setParticipantDataWrapper?.also { setParticipantsData ->
            if (setParticipantsData.participants.isEmpty()) {
                this.mParticipantList.clear()
            } else {
                // Clear reusable lists for diff computation
                this.participantsToAdd.clear()
                this.participantsToRemove.clear()

                // Participants are matched by rtcId only, so a participant present in both lists
                // with changed fields is neither added nor removed, and duplicates of a new rtcId
                // are all added.
                setParticipantsData.participants.forEach { p ->
                    if (!containsParticipant(this.mParticipantList, p.rtcId))
                        participantsToAdd.add(p)
                }

                if (mParticipantList.isNotEmpty()) {
                    mParticipantList.forEach { p ->
                        if (!containsParticipant(setParticipantsData.participants, p.rtcId))
                            participantsToRemove.add(p)
                    }
                }

                if (participantsToRemove.size > 0) {
                    // Removals run before additions, so a pod dropped from mVideoViewList here
                    // cannot overwrite a pod registered by the addition step in the same render.
                    this.onRemoveParticipants(this.participantsToRemove) { participant ->
                        // drop the video pod of the removed participant
                        participant?.let { mVideoViewList.remove(it.rtcId) }
                    }
                }

                if (participantsToAdd.size > 0) {
                    this.onAddParticipants(this.participantsToAdd) { participant, container, _ ->
                        // keep track of the video pod created for the added participant
                        val videoPod = container as? VideoPodView
                        if (participant != null && videoPod != null) {
                            mVideoViewList[participant.rtcId] = videoPod
                        }
                    }
                }

                val mediaParticipationMode = setParticipantsData.videoParticipationMode
                var isVideoParticipationModeChanged = false

                // A null incoming mode counts as a change even when the current mode is already
                // normal, so the layout callback can fire although the stored mode stays normal.
                if (this.mVideoParticipationMode != mediaParticipationMode) {
                    this.mVideoParticipationMode = mediaParticipationMode ?: RtcManager.VideoParticipationMode.normal
                    isVideoParticipationModeChanged = true
                }

                this.modifyMediaStateOnParticipationMode(setParticipantsData.participants)

                // Runs before mParticipantList is replaced so each incoming participant is
                // compared with its previous state; only differing audio or video states produce
                // an updateMediaState call.
                checkAndUpdateParticipantsMediaStatus(setParticipantsData.participants)

                // The diff above reads mParticipantList as the old list, so this assignment must
                // come after the removals, additions and media-state comparison; moving it earlier
                // would make every participant look unchanged.
                this.mParticipantList = setParticipantsData.participants

                // The layout is re-applied only when membership or the participation mode changed;
                // pure media-state updates leave the layout alone, and a null layout skips it.
                if (participantsToAdd.size > 0 || participantsToRemove.size > 0 || isVideoParticipationModeChanged) {
                    setParticipantsData.layout?.also { this.onParticipationLayoutChanged(it) }
                }
            }
        }

        data.toggleVideoPods?.also { displayVideo ->
            this.toggleVideo(displayVideo)
        }
    }

    /**
     * Checks and updates the media status for each participant.
     *
     * @param participants List of participants to update media status for.
     */
    private fun checkAndUpdateParticipantsMediaStatus(participants: List<RtcManager.Participant>) {
        if (participants.isNotEmpty()) {
            try {
                participants.forEach { p ->
                    val mediaStateSettings = RtcManager.MediaStateSettings()

                    // Try to find existing participant by rtcId
                    val existingParticipant = this.mParticipantList.find { it.rtcId == p.rtcId }

                    if (existingParticipant == null) {
                        // for new participants, apply their muted media states explicitly
                        when (p.audioState) {
                            RtcManager.MediaStatus.muted, RtcManager.MediaStatus.disabled -> {
                                mediaStateSettings.adjustAudio = true
                                mediaStateSettings.muteAudio = true
                            }

                            else -> {
                                // check if we need to mute audio
                                if (this.rtcAudioFocusLosingMuted) {
                                    logger.i(TAG, "isRtcAudioFocusLosingMuted = true, mute audio for participant: ${p.rtcId}")
                                    mediaStateSettings.adjustAudio = true
                                    mediaStateSettings.muteAudio = true
                                }
                            }
                        }

                        when (p.videoState) {
                            RtcManager.MediaStatus.muted, RtcManager.MediaStatus.disabled -> {
                                mediaStateSettings.adjustVideo = true
                                mediaStateSettings.muteVideo = true
                            }

                            else -> {
                                // check if we need to mute the local video
                                if (this.isRtcVideoInBackgroundMuted && p.isCurrentUser) {
                                    logger.i(TAG, "isRtcVideoInBackgroundMuted = true, mute video for local user: ${p.rtcId}")
                                    mediaStateSettings.adjustVideo = true
                                    mediaStateSettings.muteVideo = true
                                }
                            }
                        }
                    } else {
                        // handle audio state diff
                        if (p.audioState != existingParticipant.audioState) {
                            if (this.rtcAudioFocusLosingMuted) {
                                logger.i(TAG, "isRtcAudioFocusLosingMuted = true, ignore audio status update")
                            } else {
                                mediaStateSettings.adjustAudio = true
                                mediaStateSettings.muteAudio =
                                    p.audioState == RtcManager.MediaStatus.muted || p.audioState == RtcManager.MediaStatus.disabled
                            }
                        }

                        // handle video state diff
                        if (p.videoState != existingParticipant.videoState) {
                            // While the view is in the background, state changes for the local
                            // user's video are ignored so the background mute is not undone by
                            // remote updates.
                            if (this.isRtcVideoInBackgroundMuted && p.isCurrentUser) {
                                logger.i(TAG, "isRtcVideoInBackgroundMuted = true for local user, ignore video status update")
                            } else {
                                mediaStateSettings.adjustVideo = true
                                mediaStateSettings.muteVideo =
                                    p.videoState == RtcManager.MediaStatus.muted || p.videoState == RtcManager.MediaStatus.disabled
                            }
                        }
                    }

                    // only update media status if there is difference
                    if (mediaStateSettings.adjustAudio || mediaStateSettings.adjustVideo) {
                        rtcProvider?.updateMediaState(p, mediaStateSettings)
                    }

                    // update the video pod status icon
                    updateParticipantStatusIcon(p)
                }
            } catch (e: Exception) {
                logger.e(TAG, "checkAndUpdateParticipantsMediaStatus failed: ${e.message}", e)
            }

        }
    }
}
