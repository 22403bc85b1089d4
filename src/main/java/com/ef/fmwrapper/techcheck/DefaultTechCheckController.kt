/*
 * Runs a staged tech check of local media and a conference connection, reporting each stage to an
 * ITechCheckListener. startCheck builds fresh checkers, wires audio levels into them, starts local
 * media and then the connection check. When local media succeeds, the local audio and video checks
 * start. When the conference joins, the remote audio check starts, and its success starts the
 * remote video check. stop tears everything down in order: checkers, then conference, then local
 * media. restart runs startCheck only after that teardown has finished.
 */
package com.ef.fmwrapper.techcheck

import android.view.ViewGroup
import com.ef.fmwrapper.controllers.ClassControllable
import com.ef.fmwrapper.controllers.TechCheckController
import com.ef.fmwrapper.listeners.AudioLevelListener
import com.ef.fmwrapper.listeners.ConferenceListener
import com.ef.fmwrapper.listeners.MediaListener
import com.ef.fmwrapper.listeners.SingleCallback
import com.ef.fmwrapper.model.MediaState
import com.ef.fmwrapper.techcheck.AudioChecker.AudioCheckCallback
import com.ef.fmwrapper.techcheck.ConnectionChecker.ConnectionCheckCallback
import com.ef.fmwrapper.techcheck.ConnectionChecker.ConnectionCheckerDelegate
import com.ef.fmwrapper.techcheck.VideoChecker.VideoCheckCallback

class DefaultTechCheckController(
    localVideoContainer: ViewGroup,
    remoteVideoContainer: ViewGroup
): TechCheckController(localVideoContainer, remoteVideoContainer), ClassControllable {

    companion object {
        private val TAG = DefaultTechCheckController::class.java.simpleName
        private const val retryLimit = 5
        /**
         * Used only as the remote audio checker's timeout (30000 ms), so a missing remote stream
         * still ends that check.
         */
        private const val connectionTimeoutMs = 30000

    }

    // Listeners
    private var techCheckListener: ITechCheckListener? = null

    // fields
    private var mediaState: MediaState? = null
    private var mediaStateFetcher: IMediaStateFetcher? = null
    private var localAudioChecker: AudioChecker? = null
    private var remoteAudioChecker: AudioChecker? = null
    private var localVideoChecker: VideoChecker? = null
    private var remoteVideoChecker: VideoChecker? = null
    private var connectionChecker: ConnectionChecker? = null

    /**
     * These flags are set by the media and checker callbacks below and are never reset by stop or
     * restart.
     */
    private var localMediaStartComplete: Boolean = false
    private var localAudioCheckComplete: Boolean = false
    private var localVideoCheckComplete: Boolean = false
    private var localAudioCheckSucceed: Boolean = false
    /**
     * Decides whether start runs the check directly or goes through restart, which tears down the
     * previous run first.
     */
    private var firstStart = true

    init {
        setVideoVisibility(false, false)
    }

    /**
     * The local audio and video checks start only from onSuccess, so a failed media start reports
     * to the listener and starts no local checks.
     */
    private val mediaListener = object : MediaListener {
        override fun onFailure(errorMsg: String) {
            logger.e(TAG, "MediaListener, onFailure: $errorMsg")
            techCheckListener?.onLocalMediaStartComplete(false, errorMsg)
        }

        override fun onSuccess() {
            logger.i(TAG, "MediaListener, onSuccess")
            localMediaStartComplete = true
            techCheckListener?.onLocalMediaStartComplete(true, null)
            logger.i(TAG, "MediaListener, onSuccess, start local audio+video check")
            localAudioChecker?.startCheck()
            localVideoChecker?.startCheck()
        }
    }

    // Conference Listener
    private val conferenceListener = object : ConferenceListener {
        // Join results are not sent to the listener directly; they go through the connection
        // checker, which reports them via the ConnectionCheckCallback built in createCheckers.
        override fun onJoinFailure(conferenceName: String, errorMsg: String) {
            logger.e(TAG, "ConferenceListener, onJoinFailure: $errorMsg")
            connectionChecker?.setResult(false, errorMsg)
        }

        override fun onJoinSuccess(conferenceName: String) {
            logger.i(TAG, "ConferenceListener, onSuccess")
            connectionChecker?.setResult(true, null)
        }

        // Link loss bypasses the connection checker and goes straight to the listener.
        override fun onLinkDown(conferenceName: String, reloadingStateRequired: Boolean, error: String) {
            logger.e(TAG, "ConferenceListener, onLinkDown, reloadingStateRequired: $reloadingStateRequired, error: $error")
            techCheckListener?.onLinkDown(error)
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

    /**
     * Every call is null-safe, so this is harmless before the first createCheckers.
     */
    private fun stopCheckers() {
        localAudioChecker?.stopCheck()
        localVideoChecker?.stopCheck()
        connectionChecker?.stopCheck()
        remoteAudioChecker?.stopCheck()
        remoteVideoChecker?.stopCheck()
    }

    /**
     * Each run replaces all checker instances, so results from an earlier run's checkers cannot
     * reach the new one.
     */
    private fun startCheck() {
        logger.i(TAG, "startCheck")
        createCheckers()

        // Both listeners read the checker fields when a level arrives, so they always feed the
        // current checkers; only local levels are forwarded to the listener.
        registerAudioLevelListener(object :
            AudioLevelListener { // local
            override fun onAudioLevel(level: Double) {
                localAudioChecker?.submitLevel(level)
                techCheckListener?.onAudioLevel(level)
            }
        }, object : AudioLevelListener { // remote
            override fun onAudioLevel(level: Double) {
                remoteAudioChecker?.submitLevel(level)
            }
        })

        // mediaState may be null here when a fetcher was supplied.
        startLocalMedia(mediaState, mediaListener)
        // A media state takes precedence over the fetcher; if both are null, only an error is
        // logged and the connection check never starts. The explicit casts are needed because
        // smart casts do not apply to mutable properties.
        if (mediaState != null) {
            connectionChecker?.startCheck(mediaState as MediaState)
        } else if (mediaStateFetcher != null) {
            connectionChecker?.startCheckFromFetcher(mediaStateFetcher as IMediaStateFetcher)
        } else {
            logger.e(TAG, "DefaultTechCheckController should be started with either a nonnull media state or a nonnull fetcher.")
        }

    }

    //region create checker callbacks
    private fun createCheckers() {
        localAudioChecker = AudioChecker(
            "localAudioChecker",
            object : AudioCheckCallback {
                override fun onAudioCheckComplete(isSuccess: Boolean, peakAudioLevel: Double) {
                    logger.i(TAG, "localAudioCheck complete, isSuccess=$isSuccess")
                    localAudioCheckComplete = true
                    localAudioCheckSucceed = isSuccess
                    techCheckListener?.onLocalAudioCheckComplete(
                        isSuccess,
                        peakAudioLevel
                    )
                }
            }
        )

        // Pairs the checker with LocalVideoFrameGrabber so it inspects frames from the local
        // stream.
        localVideoChecker = VideoChecker(
            "localVideoChecker", LocalVideoFrameGrabber,
            object : VideoCheckCallback {
                override fun onVideoCheckComplete(isSuccess: Boolean) {
                    logger.i(TAG, "localVideoCheck complete, isSuccess=$isSuccess")
                    localVideoCheckComplete = true
                    techCheckListener?.onLocalVideoCheckComplete(isSuccess)
                }
            }
        )

        // This checker stops itself after reporting. Only success moves on to the remote video
        // stage, so a failure or timeout ends the remote chain.
        remoteAudioChecker = AudioChecker(
            "remoteAudioChecker",
            object : AudioCheckCallback {
                override fun onAudioCheckComplete(isSuccess: Boolean, peakAudioLevel: Double) {
                    logger.i(TAG, "remoteAudioCheck complete, isSuccess=$isSuccess")
                    techCheckListener?.onRemoteAudioCheckComplete(isSuccess, peakAudioLevel)
                    if (isSuccess) {
                        logger.i(TAG, "remoteAudioCheck succeed, start check remoteVideo.")
                        remoteVideoChecker?.startCheck()
                    }
                    remoteAudioChecker?.stopCheck()
                }
            }
        ).apply { setTimeoutMillis(connectionTimeoutMs) }

        // Reached only after the remote audio check succeeds; it stops itself once it has
        // reported.
        remoteVideoChecker = VideoChecker(
            "remoteVideoChecker",
            RemoteVideoFrameGrabber,
            object : VideoCheckCallback {
                override fun onVideoCheckComplete(isSuccess: Boolean) {
                    logger.i(TAG, "remoteVideoCheck complete, isSuccess=$isSuccess")
                    techCheckListener?.onRemoteVideoCheckComplete(isSuccess)
                    remoteVideoChecker?.stopCheck()
                }
            }
        )

        // The delegate joins the conference with conferenceListener, whose join callbacks feed
        // setResult, which closes the loop back to onCheckComplete.
        connectionChecker = ConnectionChecker("ConnectionChecker",
            object : ConnectionCheckerDelegate {
                override fun connect(mediaState: MediaState) {
                    startConference(mediaState, conferenceListener)
                }
            },
            object : ConnectionCheckCallback {
                override fun onCheckComplete(isSuccess: Boolean, errorMsg: String?) {
                    logger.i(TAG, "connectionCheckComplete, isSuccess=$isSuccess, errorMsg=$errorMsg")
                    // On failure the local checks are stopped as well, and the remote checks are
                    // never started.
                    if (isSuccess) {
                        techCheckListener?.onConferenceStartComplete(true, null)
                        logger.i(TAG, "connectionCheck succeed, start check remoteAudio.")
                        remoteAudioChecker?.startCheck()
                    } else {
                        localAudioChecker?.stopCheck()
                        localVideoChecker?.stopCheck()
                        techCheckListener?.onConferenceStartComplete(false, errorMsg)
                    }
                }
            }
        )
    }

    /**
     * Returns -1.0 before the first start, when no local audio checker exists yet.
     */
    fun getLocalPeakAudioLevel(): Double {
        return localAudioChecker?.getPeakAudioLevel() ?: -1.0
    }

    /**
     * Roughly in stage order: local media, then the local checks, then conference start, then the
     * remote audio and remote video checks. onAudioLevel streams continuously and onLinkDown can
     * arrive at any time.
     */
    interface ITechCheckListener {
        fun onLocalMediaStartComplete(isSuccess: Boolean, errorMsg: String?)

        fun onLocalVideoCheckComplete(isSuccess: Boolean)

        fun onLocalAudioCheckComplete(isSuccess: Boolean, peakAudioLevel: Double)

        fun onAudioLevel(level: Double)

        fun onConferenceStartComplete(isSuccess: Boolean, errorMsg: String?)

        fun onRemoteVideoCheckComplete(isSuccess: Boolean)

        fun onRemoteAudioCheckComplete(isSuccess: Boolean, peakAudioLevel: Double)

        fun onLinkDown(errorMsg: String)
    }

    //region public APIs
    fun restart(mediaState: MediaState?) {
        logger.i(TAG, "restart")
        // A null argument keeps the previously stored media state. For example, restart(null)
        // after start(s) checks again with s.
        mediaState?.let {
            this.mediaState = it
        }
        // startCheck runs only inside the stop callback, after local media has stopped, so the new
        // run does not overlap the old one.
        stop {
            startCheck()
        }
    }

    fun setTechCheckListener(techCheckListener: ITechCheckListener) {
        this.techCheckListener = techCheckListener
    }

    override fun start(mediaState: MediaState?) {
        logger.i(TAG, "start")
        // The state is stored even when it is null, so start(null) clears any earlier state and
        // leaves the fetcher branch of startCheck to supply one.
        this.mediaState = mediaState

        // the first start runs the check directly, later starts restart it.
        if (firstStart) {
            firstStart = false
            startCheck()
        } else {
            restart(mediaState)
        }
    }

    /**
     * The fetcher stays stored afterwards, but a later start with a non-null state uses that state
     * first.
     */
    fun start(mediaStateFetcher: IMediaStateFetcher) {
        this.mediaStateFetcher = mediaStateFetcher
        start(null)
    }

    fun stop() {
        stop(null)
    }

    /**
     * Teardown is chained: the conference stops only after the checkers, local media stops inside
     * stopConference's completion, and callback fires last.
     */
    override fun stop(callback: SingleCallback?) {
        logger.i(TAG, "stop")
        stopCheckers()
        stopConference {
            stopLocalMedia(callback)
        }
    }
    //endregion public APIs

    interface IMediaStateFetcher {
        /**
         * Used by the connection checker's startCheckFromFetcher when no media state was passed to
         * start.
         */
        fun fetchMediaState(callback: IMediaStateCallback)
    }

    interface IMediaStateCallback {
        fun onSuccess(state: MediaState)
        fun onFailure(errorMessage: String)
    }
}
