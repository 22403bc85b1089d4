/*
 * Drives one main conference and any number of sub conferences through a small state machine kept
 * in flowState and nextAction. start, stop and restart move flowState through STARTING, STARTED,
 * STOPPING, STOPPED and ERROR. A request that arrives during a transition is queued in nextAction
 * and replayed by a listener callback or at the end of stop. mainConferenceListener reports the
 * main conference to classListener, while subConferenceListener sends each sub conference event to
 * the listener stored for its id in subConferences2. Sub conferences wait for local media,
 * signalled by localMediaReady, and poll on a timer when it is not ready yet.
 */
package com.ef.fmwrapper.controllers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ef.evc.classroom.main.views.AudioSession;
import com.ef.evc.classroom.main.views.ClassControlMediaInfo;
import com.ef.fmwrapper.listeners.ConferenceListener;
import com.ef.fmwrapper.listeners.SingleCallback;
import com.ef.fmwrapper.model.MediaState;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ClassController extends BaseClassController implements ClassControllable {
    private static final String TAG = "ClassController";
    /**
     * At most one polling timer exists at a time: a new postponed registration cancels the
     * previous one, and stop cancels it too.
     */
    Timer postponeTimer;
    /**
     * Posts view visibility changes to the main thread, since timer tasks run on the Timer's own
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IClassListener classListener;
    /**
     * Lifecycle of the main conference, starting at STOPPED; a sub conference link-up also sets it
     * to STARTED.
     */
    private FlowState flowState = FlowState.STOPPED;
    /**
     * Request queued while a transition is in progress; consumed by onJoinFailure, onLinkUp or the
     * end of stop.
     */
    private NextAction nextAction = NextAction.NONE;
    private MediaState mediaState;
    private ClassControlMediaInfo roomInfo;
    /**
     * Only a flag: written by dampMicGain and read by isMicGainDamped; volatile so reads on other
     * threads see the latest write.
     */
    private volatile boolean micGainDamped;
    /**
     * Set true when either listener reports local media started, and back to false at the end of
     * stop; volatile because the postpone timer reads it on its own thread.
     */
    private volatile Boolean localMediaReady = false;
    /**
     * Maps a sub conference id to its MediaState and listener; registering the same id again
     * replaces the earlier bundle, and stop clears the whole map.
     */
    private Map<String, MediaStateClassBundle> subConferences2 = new HashMap<>();
    private ConferenceListener mainConferenceListener = new ConferenceListener() {
        @Override
        public void onJoinSuccess(String conferenceId) {
            logger.i(TAG, "ConferenceListener, onSuccess");
        }

        @Override
        public void onJoinFailure(String conferenceId, String error) {
            // State changes only while STARTING; in other states the error is just reported. A
            // queued STOP stops, a queued START restarts with the stored mediaState (from ERROR,
            // restart stops and then starts), and with nothing queued the failure is also reported
            // as an immediate link down before stopping.
            logger.e(TAG, "ConferenceListener, onJoinFailure: " + error);
            if (classListener != null) {
                classListener.onError(conferenceId, error);
            }
            if (flowState == FlowState.STARTING) {
                flowState = FlowState.ERROR;
                if (nextAction == NextAction.STOP) {
                    nextAction = NextAction.NONE;
                    stop();
                } else if (nextAction == NextAction.START) {
                    nextAction = NextAction.NONE;
                    restart(mediaState);
                } else {
                    if (classListener != null) {
                        classListener.onLinkDown(conferenceId, true, error);
                    }
                    stop();
                    nextAction = NextAction.NONE;
                }
            }
        }

        @Override
        public void onLinkInit(String conferenceId) {
            logger.i(TAG, "ConferenceListener, onLinkInit");
            if (classListener != null) {
                classListener.onLinkInit(conferenceId);
            }
        }

        @Override
        public void onLinkUp(String conferenceId) {
            logger.i(TAG, "ConferenceListener, onLinkUp");
            // The link is up, so the conference counts as STARTED and the local preview is hidden;
            // the inherited shouldMuteAudio and shouldMuteVideo flags are reapplied to the new
            // link.
            flowState = FlowState.STARTED;
            hideLocalView();
            if (classListener != null) {
                classListener.onLinkUp(conferenceId);
            }
            setLocalAudioMute(shouldMuteAudio);
            setLocalVideoMute(shouldMuteVideo);
            // A STOP queued during STARTING runs now; nextAction is reset at the end of that stop
            // rather than here.
            if (nextAction == NextAction.STOP) {
                stop();
            } else {
                nextAction = NextAction.NONE;
            }
        }

        @Override
        public void onLinkDown(String conferenceId, boolean isImmediate, String error) {
            logger.e(TAG, "ConferenceListener, onLinkDown, reloadingStateRequired: " + isImmediate + ", error: " + error);
            // Marks ERROR without stopping. A later start treats ERROR like STOPPED and joins
            // again, while restart stops first and then starts.
            flowState = FlowState.ERROR;
            if (classListener != null) {
                classListener.onLinkDown(conferenceId, isImmediate, error);
            }
        }

        @Override
        public void onUserGroupMediaMessage(String conferenceId, Map<String, Object> message) {
            if (classListener != null) {
                classListener.onUserGroupMediaMessage(conferenceId, message);
            }
        }

        @Override
        public void onStartLocalMediaSuccess(String conferenceId) {
            logger.i(TAG, "ConferenceListener, Start LocalMedia Success");
            // Releases sub conferences waiting in registerSubConference or its timer.
            localMediaReady = true;
        }
    };
    /**
     * Each callback looks up the listener registered for the conference id; events for an unknown
     * id, or events that arrive after stop has cleared the map, reach no listener.
     */
    private ConferenceListener subConferenceListener = new ConferenceListener() {
        @Override
        public void onJoinSuccess(String conferenceId) {
            findClassListener(conferenceId);
            logger.i(TAG, MessageFormat.format("ConferenceListener({0}), onSuccess", conferenceId));

        }

        @Override
        public void onJoinFailure(String conferenceId, String error) {
            IClassListener cl = findClassListener(conferenceId);
            logger.e(TAG, MessageFormat.format("ConferenceListener({0}), onJoinFailure: {1}", conferenceId, error));
            if (cl != null) {
                cl.onError(conferenceId, error);
            }
        }

        @Override
        public void onLinkInit(String conferenceId) {
            IClassListener cl = findClassListener(conferenceId);
            logger.i(TAG, MessageFormat.format("ConferenceListener({0}), onLinkInit", conferenceId));
            if (cl != null) {
                cl.onLinkInit(conferenceId);
            }
        }

        @Override
        public void onLinkUp(String conferenceId) {
            IClassListener cl = findClassListener(conferenceId);
            logger.i(TAG, MessageFormat.format("ConferenceListener({0}), onLinkUp", conferenceId));
            // A sub conference link-up also sets the shared flowState to STARTED, hides the local
            // view and reapplies the mute flags, as the main listener does, but it does not
            // consult nextAction.
            flowState = FlowState.STARTED;
            hideLocalView();
            if (cl != null) {
                cl.onLinkUp(conferenceId);
            }
            (ClassController.this).setLocalAudioMute(shouldMuteAudio);
            (ClassController.this).setLocalVideoMute(shouldMuteVideo);

        }

        @Override
        public void onLinkDown(String conferenceId, boolean isImmediate, String error) {
            IClassListener cl = findClassListener(conferenceId);
            logger.e(TAG, MessageFormat.format("ConferenceListener({0}), onLinkDown, reloadingStateRequired: {1}, error: {2}", conferenceId, isImmediate, error));

            if (cl != null) {
                cl.onLinkDown(conferenceId, isImmediate, error);
            }
        }

        @Override
        public void onUserGroupMediaMessage(String conferenceId, Map<String, Object> message) {
            IClassListener cl = findClassListener(conferenceId);
            if (cl != null) {
                cl.onUserGroupMediaMessage(conferenceId, message);
            }
        }

        @Override
        public void onStartLocalMediaSuccess(String s) {
            findClassListener(s);
            logger.i(TAG, MessageFormat.format("ConferenceListener({0}), Start LocalMedia Success", s));
            // Sets the same shared flag as the main listener, so local media starting on either
            // conference releases pending sub conferences.
            localMediaReady = true;

        }
    };
    private View localView;
    /**
     * Time in milliseconds of the last real start; start uses it to throttle repeated calls while
     * STARTING.
     */
    private long lastStartTime = 0;

    /**
     * Variant without an extra remote container; passes null for it.
     */
    public ClassController(ViewGroup remoteVideoContainer, View localView, IClassListener classListener) {
        this(null, remoteVideoContainer, localView, classListener);
    }

    public ClassController(ViewGroup extraRemoteVideoContainer, ViewGroup remoteVideoContainer, View localView, IClassListener classListener) {
        super(extraRemoteVideoContainer, remoteVideoContainer);
        // The first argument to setVideoVisibility is true exactly when no extra remote container
        // is given.
        setVideoVisibility(extraRemoteVideoContainer == null, false);
        this.localView = localView;
        this.classListener = classListener;
    }

    /**
     * Shows the local view on the main thread.
     */
    private void logSdkVersion() {
        // Called from start; onLinkUp later hides the view again through hideLocalView.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (localView != null)
                    localView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns null for an empty map, an unknown id, or a bundle whose listener is null.
     */
    private IClassListener findClassListener(String id) {
        if (subConferences2 == null || subConferences2.size() < 1) {
            return null;
        }
        MediaStateClassBundle bundle = subConferences2.get(id);
        if (bundle == null) return null;
        return bundle.classListener;
    }

    /**
     * Posted to the main-thread queue, like the show in logSdkVersion, so the show and the hide
     * take effect in the order they were posted.
     */
    private void hideLocalView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (localView != null)
                    localView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stores the bundle first so that callbacks for this id find its listener. Then it starts the
     * sub conference at once if local media is ready; otherwise it checks every 2000 ms, with the
     * first check after 2000 ms, until local media is ready.
     */
    public void registerSubConference(String id, MediaState mediaState, IClassListener classListener) {
        MediaStateClassBundle bundle = new MediaStateClassBundle();
        bundle.mediaState = mediaState;
        bundle.classListener = classListener;
        subConferences2.put(id, bundle);

        if (localMediaReady) {
            logger.i(TAG, MessageFormat.format("start SubConference [{0}] immediately as the LocalMedia is ready.", id));
            startSubConference(id, mediaState, subConferenceListener);
        } else {
            // Only one postponed registration can be pending: cancelling the earlier timer means
            // that timer no longer starts its sub conference, although that sub conference's
            // bundle stays in the map.
            if (postponeTimer != null) {
                postponeTimer.cancel();
            }
            logger.i(TAG, MessageFormat.format("schedule timer to postpone SubConference [{0}] since the LocalMedia is still not ready.", id));
            postponeTimer = new Timer();
            postponeTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread and uses the id and mediaState captured from this
                    // call, so it starts only this registration.
                    if (localMediaReady) {
                        // stop the timer
                        postponeTimer.cancel();
                        startSubConference(id, mediaState, subConferenceListener);

                    }
                }
            }, 2000, 2000);
        }
    }

    /**
     * restart conference
     */
    public void restart(@NonNull final MediaState mediaState) {
        // Stores mediaState first so that a queued START replayed later uses it. During STOPPING
        // the queued START runs at the end of stop. During STARTING it takes effect only if the
        // join fails, because onLinkUp clears it. From STARTED or ERROR, restart stops and then
        // starts in the callback.
        logger.i(TAG, "restart");
        this.mediaState = mediaState;
        if (flowState == FlowState.STARTING || flowState == FlowState.STOPPING) {
            logger.i(TAG, "Cannot restart conference now since it is in status " + flowState);
            nextAction = NextAction.START;
        } else if (flowState == FlowState.STOPPED) {
            nextAction = NextAction.NONE;
            logger.i(TAG, "Directly start conference as the current status is STOPPED");
            start(mediaState);
        } else {
            stop(new SingleCallback() {
                @Override
                public void invoke() {
                    start(mediaState);
                }
            });
        }
    }

    /**
     * Stop SubConference first, and then register the sub conference again.
     *
     * @param conferenceId
     * @param mediaState
     */
    public void restartSubConference(final String conferenceId, final MediaState mediaState, final IClassListener l) {
        stopSubConference(conferenceId, new SingleCallback() {
            @Override
            public void invoke() {
                (ClassController.this).registerSubConference(conferenceId, mediaState, l);
            }
        });
    }

    /**
     * Sets the room the next start joins: its user name and token are bound to the conference
     * client, and the room is the conference channel.
     */
    public void initRoom(@NonNull ClassControlMediaInfo info) {
        this.roomInfo = info;
    }

    /**
     * Overwrites fields of the given MediaState in place, and only for non-empty room values, so
     * an empty value keeps what the state already held. Example: room "lesson" becomes channel
     * "/lesson", while "/lesson" is kept as it is.
     */
    private void applyRoomInfo(MediaState state) {
        if (roomInfo == null || state == null) {
            return;
        }
        if (roomInfo.user != null && !roomInfo.user.isEmpty()) {
            state.userName = roomInfo.user;
        }
        if (roomInfo.token != null && !roomInfo.token.isEmpty()) {
            state.tokenValue = roomInfo.token;
        }
        if (roomInfo.room != null && !roomInfo.room.isEmpty()) {
            state.conferenceChannel = roomInfo.room.startsWith("/") ? roomInfo.room : "/" + roomInfo.room;
        }
    }

    /**
     * The current audio session settings named by the keys (AudioSession names), in order; null
     * for a name it does not know.
     */
    public String[] getSessionFlags(String[] keys) {
        // keys must be non-null. The echo canceller, noise suppressor and gain control entries
        // report whether that Android audio effect is available on the device, not whether it is
        // in use. The rate and channel entries come from the local audio format and are null when
        // that format is null.
        fm.icelink.AudioFormat format = MediaController.getInstance().getLocalAudioFormat();
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            if (AudioSession.STR_FM_ALLOW_ECHO_CANCELER.equals(key)) {
                values[i] = String.valueOf(android.media.audiofx.AcousticEchoCanceler.isAvailable());
            } else if (AudioSession.STR_FM_ALLOW_NOISE_SUPPRESSOR.equals(key)) {
                values[i] = String.valueOf(android.media.audiofx.NoiseSuppressor.isAvailable());
            } else if (AudioSession.STR_FM_ALLOW_AUTOMATIC_GAIN_CONTROL.equals(key)) {
                values[i] = String.valueOf(android.media.audiofx.AutomaticGainControl.isAvailable());
            } else if (AudioSession.STR_FM_SAMPLING_RATE.equals(key)) {
                values[i] = format == null ? null : String.valueOf(format.getClockRate());
            } else if (AudioSession.STR_FM_CHANNEL_CONFIGURE.equals(key)) {
                values[i] = format == null ? null : String.valueOf(format.getChannelCount());
            }
        }
        return values;
    }

    /** Whether the microphone gain is damped (while playout goes to the speaker). */
    public boolean isMicGainDamped() {
        return micGainDamped;
    }

    /**
     * Only records and logs the flag; nothing in this class changes audio levels with it.
     */
    public void dampMicGain(boolean damped) {
        logger.i(TAG, "dampMicGain " + damped);
        micGainDamped = damped;
    }

    public void restoreMicGain() {
        dampMicGain(false);
    }

    /** The audio route changed: the damped gain only applies to the speaker, so it starts over. */
    public void updateSoftAudioDevice() {
        logger.i(TAG, "updateSoftAudioDevice");
        restoreMicGain();
    }

    /**
     * May be null; every main-listener callback checks for null before calling it.
     */
    public void setClassListener(@Nullable IClassListener classListener) {
        this.classListener = classListener;
    }

    @Override
    public void start(final MediaState mediaState) {
        // Room info is merged into mediaState and the local view is shown before any state check,
        // so both happen even when the request is then ignored or queued.
        logger.i(TAG, "start, current flowState = " + flowState);
        applyRoomInfo(mediaState);
        this.mediaState = mediaState;
        logSdkVersion();
        // While STARTING, a repeat within 3000 ms of the last real start is ignored, and a later
        // one stops and starts over. Example: with lastStartTime 10000, a call at 12500 is dropped
        // and a call at 13001 stops first.
        if (flowState == FlowState.STARTING) {
            long now = System.currentTimeMillis();
            if (now > lastStartTime + 3000) {
                logger.i(TAG, "current flowState is STARTING, try to stop conference first and start again");
                stop(new SingleCallback() {
                    @Override
                    public void invoke() {
                        start(mediaState);
                    }
                });
            } else {
                logger.i(TAG, "start conference too frequent, the current request ignored!");
            }
            return;
        }

        // STOPPING queues START for the end of stop; STARTED clears any queued action and does
        // nothing.
        if (flowState == FlowState.STOPPING) {
            nextAction = NextAction.START;
            logger.i(TAG, "Cannot start conference now since it is in status " + flowState);
            return;
        } else if (flowState == FlowState.STARTED) {
            nextAction = NextAction.NONE;
            logger.i(TAG, "Conference is in STARTED status, no need to start again");
            return;
        }
        // Only STOPPED and ERROR reach this point; the state and timestamp are set before
        // startConference, so calls and callbacks that arrive during the join see STARTING.
        flowState = FlowState.STARTING;
        lastStartTime = System.currentTimeMillis();
        startConference(mediaState, mainConferenceListener);
    }

    public void stop() {
        stop(null);
    }

    /**
     * stop the conference
     */
    @Override
    public void stop(final SingleCallback onStopped) {
        // Every call drops pending sub conference starts and registrations, before any state
        // check.
        logger.i(TAG, "stop");
        if (postponeTimer != null) postponeTimer.cancel();
        subConferences2.clear();
        if (flowState == FlowState.STOPPED) {
            logger.i(TAG, "Conference is in STOPPED status, no need to stop again.");
            if (onStopped != null) {
                onStopped.invoke();
            }
            return;
        }

        // Already STOPPING: STOP is queued and onStopped runs right away, before the stop that is
        // already running finishes.
        if (flowState == FlowState.STOPPING) {
            nextAction = NextAction.STOP;
            logger.i(TAG, "Cannot stop conference now since it is in status " + flowState);
            if (onStopped != null) {
                onStopped.invoke();
            }
            return;
        }

        // Stops the conference, then local media, and only then reports STOPPED, calls onStopped,
        // replays a queued START with the stored mediaState and finally clears localMediaReady.
        flowState = FlowState.STOPPING;
        stopConference(new SingleCallback() {
            @Override
            public void invoke() {
                stopLocalMedia(new SingleCallback() {
                    @Override
                    public void invoke() {
                        flowState = FlowState.STOPPED;
                        if (onStopped != null) {
                            onStopped.invoke();
                        }
                        if (nextAction == NextAction.START) {
                            logger.i(TAG, "Run nextAction=START");
                            start(mediaState);
                        } else {
                            nextAction = NextAction.NONE;
                        }

                        localMediaReady = false;
                    }

                });
            }
        });
    }

    /**
     * Receives conference events; the same interface serves the main conference and each sub
     * conference, and the id tells them apart.
     */
    public interface IClassListener {
        void onError(String conferenceId, String error);

        void onLinkDown(String conferenceId, boolean reloadingStateRequired, String error);

        void onLinkInit(String conferenceId);

        void onLinkUp(String conferenceId);

        void onUserGroupMediaMessage(String s, Map<String, Object> stringObjectMap);
    }

    /**
     * Values of flowState; ERROR is set on link down or on a failed join while STARTING, and a
     * later start or stop moves on from it.
     */
    enum FlowState {
        STARTED,
        STOPPED,
        STARTING,
        STOPPING,
        ERROR
    }

    /**
     * Queued request for flowState; START is queued by start or restart, and STOP only by stop
     * during STOPPING.
     */
    enum NextAction {
        NONE,
        START,
        STOP
    }

    /**
     * Entry in subConferences2; registerSubConference fills both fields.
     */
    public class MediaStateClassBundle {
        public MediaState mediaState;
        public IClassListener classListener;
    }
}
