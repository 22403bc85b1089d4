// Stand-in for fm.icelink.LocalMedia of the real-time media SDK (not served by any registry): the
// local capture (an audio source and a video track); start/stop drive the sources, mute drops the
// captured media before it is encoded.
package fm.icelink;

import java.util.ArrayList;

public abstract class LocalMedia extends Media {
    private AudioSource audioSource;
    private final ArrayList<AudioPipe> audioPipes = new ArrayList<AudioPipe>();
    private final ArrayList<VideoTrack> videoTracks = new ArrayList<VideoTrack>();
    private volatile boolean audioMuted;
    private volatile boolean videoMuted;
    private volatile boolean started;

    public AudioSource getAudioSource() {
        return audioSource;
    }

    public VideoSource getVideoSource() {
        synchronized (videoTracks) {
            return videoTracks.isEmpty() ? null : videoTracks.get(0).getSource();
        }
    }

    /** Sets the audio source and the pipes its audio goes through (after the level meter). */
    protected void setAudioTrack(AudioSource source, AudioPipe[] pipes) {
        audioSource = source;
        IAudioOutput last = source;
        final LocalMedia media = this;
        IAudioInput meter = new IAudioInput() {
            public boolean processFrame(AudioFrame frame) {
                if (audioMuted) {
                    return false;
                }
                media.raiseAudioLevel(computeAudioLevel(frame.getBuffer()));
                return true;
            }
        };
        source.addOutput(meter);
        for (AudioPipe pipe : pipes) {
            if (pipe != null) {
                last.addOutput(pipe);
                last = pipe;
                audioPipes.add(pipe);
                pipe.setDisabled(audioMuted);
            }
        }
    }

    protected void addVideoTrack(VideoTrack track) {
        synchronized (videoTracks) {
            videoTracks.add(track);
        }
        final LocalMedia media = this;
        track.getSource().addOutput(new IVideoInput() {
            public boolean processFrame(VideoFrame frame) {
                media.offerVideoFrame(frame);
                return true;
            }
        });
        for (VideoPipe pipe : track.getPipes()) {
            pipe.setDisabled(videoMuted);
        }
    }

    public boolean getAudioMuted() {
        return audioMuted;
    }

    public void setAudioMuted(boolean value) {
        audioMuted = value;
        for (AudioPipe pipe : audioPipes) {
            pipe.setDisabled(value);
        }
    }

    public boolean getVideoMuted() {
        return videoMuted;
    }

    public void setVideoMuted(boolean value) {
        videoMuted = value;
        synchronized (videoTracks) {
            for (VideoTrack track : videoTracks) {
                for (VideoPipe pipe : track.getPipes()) {
                    pipe.setDisabled(value);
                }
            }
        }
    }

    public boolean getIsStarted() {
        return started;
    }

    public Future<LocalMedia> start() {
        return doStart();
    }

    public Future<LocalMedia> stop() {
        return doStop();
    }

    /** Starts the audio source and the video source; resolves when both run. */
    protected Future<LocalMedia> doStart() {
        final Promise<LocalMedia> promise = new Promise<LocalMedia>();
        final LocalMedia media = this;
        final Future<Object> audio = audioSource == null ? PromiseBase.<Object>resolveNow() : audioSource.start();
        final VideoSource videoSource = getVideoSource();
        audio.then(new IFunction1<Object, Future<Object>>() {
            public Future<Object> invoke(Object o) {
                return videoSource == null ? PromiseBase.<Object>resolveNow() : videoSource.start();
            }
        }).then(new IAction1<Object>() {
            public void invoke(Object o) {
                started = true;
                promise.resolve(media);
            }
        }, new IAction1<Exception>() {
            public void invoke(Exception e) {
                if (audioSource != null && audioSource.getIsStarted()) {
                    audioSource.stop();
                }
                promise.reject(e);
            }
        });
        return promise;
    }

    /** Stops both sources; resolves when both have stopped. */
    protected Future<LocalMedia> doStop() {
        final Promise<LocalMedia> promise = new Promise<LocalMedia>();
        final LocalMedia media = this;
        final VideoSource videoSource = getVideoSource();
        Future<Object> video = videoSource == null ? PromiseBase.<Object>resolveNow() : videoSource.stop();
        video.then(new IFunction1<Object, Future<Object>>() {
            public Future<Object> invoke(Object o) {
                return audioSource == null ? PromiseBase.<Object>resolveNow() : audioSource.stop();
            }
        }).then(new IAction1<Object>() {
            public void invoke(Object o) {
                started = false;
                promise.resolve(media);
            }
        }, new IAction1<Exception>() {
            public void invoke(Exception e) {
                promise.reject(e);
            }
        });
        return promise;
    }

    protected void doDestroy() {
        if (started) {
            doStop();
        }
        for (AudioPipe pipe : audioPipes) {
            pipe.destroy();
        }
        synchronized (videoTracks) {
            for (VideoTrack track : videoTracks) {
                track.destroy();
            }
        }
    }
}
