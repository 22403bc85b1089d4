/*
 * Runs a device and connection check. Local media is started first, and the local audio and video
 * checks begin once it succeeds. In parallel, a ConnectionChecker joins a conference using either
 * a given MediaState or an IMediaStateFetcher. A successful join starts the remote audio check,
 * and the remote video check starts only if remote audio succeeds. Every outcome and audio level
 * is reported to an optional ITechCheckListener. The first start runs the checks directly; later
 * starts go through restart, which tears everything down before running them again.
 */
package com.ef.evc.sdk.techcheck

import android.view.ViewGroup
import com.ef.fmwrapper.controllers.ClassControllable
import com.ef.fmwrapper.controllers.TechCheckController
import com.ef.fmwrapper.listeners.AudioLevelListener
import com.ef.fmwrapper.listeners.ConferenceListener
import com.ef.fmwrapper.listeners.MediaListener
import com.ef.fmwrapper.listeners.SingleCallback
import com.ef.fmwrapper.model.MediaState
import io.reactivex.annotations.NonNull
import io.reactivex.annotations.Nullable

class DefaultTechCheckController : TechCheckController, ClassControllable {

    constructor(localVideoContainer: ViewGroup, remoteVideoContainer: ViewGroup)
            : super(localVideoContainer, remoteVideoContainer) {
        setVideoVisibility(false, false)
    }

    /**
     * Overwritten by every start call, even with null; restart only replaces it with a non-null
     * value.
     */
    private var mediaState: MediaState? = null
    /**
     * Set only by start(fetcher); startCheck uses it only when mediaState is null.
     */
    private var mediaStateFetcher: IMediaStateFetcher? = null

    private var listener: ITechCheckListener? = null

    /**
     * All checkers stay null until the first startCheck, and createCheckers replaces them on each
     * later run.
     */
    private var localAudioChecker: AudioChecker? = null
    private var remoteAudioChecker: AudioChecker? = null
    private var localVideoChecker: VideoChecker? = null
    private var remoteVideoChecker: VideoChecker? = null
    private var connectionChecker: ConnectionChecker? = null

    private var localMediaStarted = false

    private var localAudioCheckDone = false
    private var localVideoCheckDone = false
    private var localAudioCheckSucceed = false

    /**
     * Makes only the first start call run startCheck directly; any later call goes through restart
     * instead.
     */
    private var firstStart = true

    override fun start(@Nullable mediaState: MediaState?) {
        logger.i(TAG, "start")
        // Stored before branching, so both startCheck and restart see the new value.
        this.mediaState = mediaState

        if (firstStart) {
            firstStart = false
            startCheck()
        } else {
            restart(mediaState)
        }
    }

    fun stop() {
        stop(null)
    }

    /**
     * Checkers are halted first, then the conference; local media is stopped only from the
     * conference-stop completion, and the caller's callback is handed to that last step.
     */
    override fun stop(callback: SingleCallback?) {
        logger.i(TAG, "stop")
        stopCheckers()

        stopConference() {
            stopLocalMedia(callback)
        }
    }

    /**
     * The callbacks chain the checks: connection success starts remote audio, and remote audio
     * success starts remote video.
     */
    private fun createCheckers() {
        localAudioChecker = AudioChecker("localAudioChecker", object : AudioChecker.AudioCheckCallback {
            override fun onAudioCheckComplete(isSuccess: Boolean, peakAudioLevel: Double) {
                logger.i(TAG, "localAudioCheck complete, isSuccess=$isSuccess")
                localAudioCheckDone = true
                localAudioCheckSucceed = isSuccess
                listener?.onLocalAudioCheckComplete(isSuccess, peakAudioLevel)
            }
        })

        localVideoChecker = VideoChecker("localVideoChecker", LocalVideoFrameGrabber, object : VideoChecker.VideoCheckCallback {
            override fun onVideoCheckComplete(isSuccess: Boolean) {
                logger.i(TAG, "localVideoCheck complete, isSuccess=$isSuccess")
                localVideoCheckDone = true
                listener?.onLocalVideoCheckComplete(isSuccess)
            }
        })

        remoteAudioChecker = AudioChecker("remoteAudioChecker", object : AudioChecker.AudioCheckCallback {
            override fun onAudioCheckComplete(isSuccess: Boolean, peakAudioLevel: Double) {
                logger.i(TAG, "remoteAudioCheck complete, isSuccess=$isSuccess")
                listener?.onRemoteAudioCheckComplete(isSuccess, peakAudioLevel)
                if (isSuccess) {
                    logger.i(TAG, "remoteAudioCheck succeed, start check remoteVideo.")
                    remoteVideoChecker?.startCheck()
                }
                // Runs after reporting, whatever the outcome, so the remote audio checker is
                // halted on both success and failure.
                remoteAudioChecker?.stopCheck()
            }
        })
        // REMOTE_AUDIO_CHECK_TIMEOUT (30000) becomes the remote audio check duration.
        remoteAudioChecker?.setCheckDuration(REMOTE_AUDIO_CHECK_TIMEOUT)

        remoteVideoChecker = VideoChecker("remoteVideoChecker", RemoteVideoFrameGrabber, object : VideoChecker.VideoCheckCallback {
            override fun onVideoCheckComplete(isSuccess: Boolean) {
                logger.i(TAG, "remoteVideoCheck complete, isSuccess=$isSuccess")
                listener?.onRemoteVideoCheckComplete(isSuccess)
                remoteVideoChecker?.stopCheck()
            }
        })


        connectionChecker = ConnectionChecker(
                "ConnectionChecker",
                object : ConnectionChecker.ConnectionCheckerDelegate {
                    override fun connect(state: MediaState) {
                        // Join results come back through conferenceListener, which passes them to
                        // this checker's setResult.
                        startConference(state, conferenceListener)
                    }
                },
                object : ConnectionChecker.ConnectionCheckCallback {
                    override fun onCheckComplete(isSuccess: Boolean, errorMsg: String?) {
                        logger.i(TAG, "connectionCheckComplete, isSuccess=$isSuccess, errorMsg=$errorMsg")
                        if (isSuccess) {
                            listener?.onConferenceStartComplete(true, null)

                            logger.i(TAG, "connectionCheck succeed, start check remoteAudio.")
                            remoteAudioChecker?.startCheck()
                        } else {
                            // On a failed connection the local checks are halted, and remote audio
                            // and video are never started.
                            localAudioChecker?.stopCheck()
                            localVideoChecker?.stopCheck()
                            listener?.onConferenceStartComplete(false, errorMsg)
                        }
                    }
                }
        )
    }

    /**
     * Checkers must exist before the level listeners and mediaListener run, since both forward to
     * them.
     */
    private fun startCheck() {
        logger.i(TAG, "startCheck")

        createCheckers()

        // Levels from the first listener feed the local audio checker and the tech-check listener;
        // levels from the second feed only the remote audio checker.
        registerAudioLevelListener(object : AudioLevelListener {
            override fun onAudioLevel(level: Double) {
                localAudioChecker?.onAudioLevel(level)
                listener?.onAudioLevel(level)
            }
        }, object : AudioLevelListener {
            override fun onAudioLevel(level: Double) {
                remoteAudioChecker?.onAudioLevel(level)
            }
        })

        // Local media and the connection check are launched together; the local checks wait for
        // mediaListener.onSuccess.
        startLocalMedia(mediaState, mediaListener)

        // A stored state takes priority over the fetcher; with neither, only an error is logged
        // and no connection result is ever reported.
        if (mediaState != null) {
            connectionChecker?.startCheckWithState(mediaState!!)
        } else if (mediaStateFetcher != null) {
            connectionChecker?.startCheckWithFetcher(mediaStateFetcher!!)
        } else {
            logger.e(TAG, "DefaultTechCheckController should be started with either a nonnull media state or a nonnull fetcher.")
        }
    }

    /**
     * Safe calls make this a no-op before the first startCheck.
     */
    private fun stopCheckers() {
        localAudioChecker?.stopCheck()
        localVideoChecker?.stopCheck()
        connectionChecker?.stopCheck()
        remoteAudioChecker?.stopCheck()
        remoteVideoChecker?.stopCheck()
    }

    val localPeakAudioLevel: Double
        get() = localAudioChecker?.peakAudioLevel ?: -1.0

    fun start(@NonNull mediaStateFetcher: IMediaStateFetcher) {
        this.mediaStateFetcher = mediaStateFetcher
        // Passing null clears any stored state, so startCheck falls through to the fetcher on both
        // first and later starts.
        start(null)
    }

    fun restart(mediaState: MediaState?) {
        logger.i(TAG, "restart")
        // A null argument keeps the previously stored state for the new run.
        if (mediaState != null) {
            this.mediaState = mediaState
        }

        // startCheck runs from the stop callback, so fresh checkers are built only after the
        // teardown chain reaches it.
        stop {
            startCheck()
        }
    }

    fun setTechCheckListener(techCheckListener: ITechCheckListener) {
        // Until this is set, every notification is dropped by the safe calls.
        listener = techCheckListener
    }

// -------------------------------------------------------------------------------------------

    interface ITechCheckListener {
        fun onAudioLevel(level: Double)
        fun onLocalMediaStartComplete(isSuccess: Boolean, errorMsg: String?)
        fun onLocalAudioCheckComplete(isSuccess: Boolean, peakAudioLevel: Double)
        fun onLocalVideoCheckComplete(isSuccess: Boolean)
        /**
         * errorMsg is null on success and carries the connection checker's message on failure.
         */
        fun onConferenceStartComplete(isSuccess: Boolean, errorMsg: String?)
        fun onRemoteAudioCheckComplete(isSuccess: Boolean, peakAudioLevel: Double)
        fun onRemoteVideoCheckComplete(isSuccess: Boolean)
        fun onLinkDown(errorMsg: String)
    }

// -------------------------------------------------------------------------------------------

    private val mediaListener = object : MediaListener {
        override fun onFailure(errorMsg: String) {
            logger.e(TAG, "MediaListener, onFailure: $errorMsg")
            // Local audio and video checks are not started on this path.
            listener?.onLocalMediaStartComplete(false, errorMsg)
        }

        override fun onSuccess() {
            logger.i(TAG, "MediaListener, onSuccess")
            localMediaStarted = true
            listener?.onLocalMediaStartComplete(true, null)

            logger.i(TAG, "MediaListener, onSuccess, start local audio+video check")
            // Local checks start only here, after local media is up.
            localAudioChecker?.startCheck()
            localVideoChecker?.startCheck()
        }
    }

    private val conferenceListener = object : ConferenceListener {
        override fun onJoinFailure(conferenceName: String, errorMsg: String) {
            logger.e(TAG, "ConferenceListener, onJoinFailure: $errorMsg")
            // Join outcomes go to the connection checker rather than straight to the listener; its
            // completion callback does the reporting.
            connectionChecker?.setResult(false, errorMsg)
        }

        override fun onJoinSuccess(conferenceName: String) {
            logger.i(TAG, "ConferenceListener, onSuccess")
            connectionChecker?.setResult(true, null)
        }

        override fun onLinkDown(conferenceName: String, reloadingStateRequired: Boolean, error: String) {
            logger.e(TAG, "ConferenceListener, onLinkDown, reloadingStateRequired: $reloadingStateRequired, error: $error")
            // Only the error is forwarded; reloadingStateRequired is logged but not acted on.
            listener?.onLinkDown(error)
        }

        override fun onLinkInit(conferenceName: String) {
            logger.i(TAG, "ConferenceListener, onLinkInit")
        }

        override fun onLinkUp(conferenceName: String) {
            logger.i(TAG, "ConferenceListener, onLinkUp")
        }

        override fun onStartLocalMediaSuccess(conferenceName: String) {
            logger.i(TAG, "ConferenceListener, onStartLocalMediaSuccess")
        }

        override fun onUserGroupMediaMessage(conferenceName: String, data: Map<String, out Any>) {
            logger.i(TAG, "ConferenceListener, onUserGroupLinkDown $data")
        }
    }

// -------------------------------------------------------------------------------------------

    interface IMediaStateFetcher {
        /**
         * Implementations report the result through the given callback's onSuccess or onFailure.
         */
        fun fetchMediaState(callback: IMediaStateCallback)
    }

    interface IMediaStateCallback {
        fun onSuccess(state: MediaState)
        fun onFailure(errorMessage: String)
    }

// -------------------------------------------------------------------------------------------

    companion object {
        private val TAG = DefaultTechCheckController::class.java.simpleName
        private var REMOTE_AUDIO_CHECK_TIMEOUT = 30000

        private val WEBSYNC_MAX_RETRY = 5
    }
}
