// Stand-in for fm.icelink.RtcLocalMedia of the real-time media SDK (not served by any registry):
// local media whose parts (source, encoders, view, recorders) come from factory methods the app
// implements; initialize() builds the audio track (48 kHz stereo source, Opus encoder), the app
// adds its video track itself.
package fm.icelink;

public abstract class RtcLocalMedia<TView> extends LocalMedia {
    private final boolean disableAudio;
    private final boolean disableVideo;
    private final AecContext aecContext;
    private final AudioConfig audioConfig = new AudioConfig(48000, 2);
    private ViewSink<TView> viewSink;
    /** Frames faster than this are dropped by the frame rate controller. */
    private double maxFrameRate = 30;

    public RtcLocalMedia(boolean disableAudio, boolean disableVideo, AecContext aecContext) {
        this.disableAudio = disableAudio;
        this.disableVideo = disableVideo;
        this.aecContext = aecContext;
    }

    public AecContext getAecContext() {
        return aecContext;
    }

    public boolean getDisableAudio() {
        return disableAudio;
    }

    public boolean getDisableVideo() {
        return disableVideo;
    }

    /**
     * Only the audio track is built here and disableVideo is never read, unlike the SDK, which
     * builds the video track from these factory methods too.
     */
    protected void initialize() {
        if (!disableAudio) {
            AudioSource source = createAudioSource(audioConfig);
            if (source != null) {
                AudioEncoder encoder = createOpusEncoder(audioConfig);
                setAudioTrack(source, new AudioPipe[] {encoder});
                AudioSink recorder = createAudioRecorder(source.getOutputFormat());
                if (recorder != null) {
                    recorder.addInput(source);
                }
            }
        }
        viewSink = createViewSink();
    }

    public ViewSink<TView> getViewSink() {
        return viewSink;
    }

    public abstract TView getView();

    protected abstract AudioSink createAudioRecorder(AudioFormat inputFormat);

    protected abstract AudioSource createAudioSource(AudioConfig config);

    protected abstract VideoEncoder createH264Encoder();

    protected abstract VideoPipe createImageConverter(VideoFormat outputFormat);

    protected abstract AudioEncoder createOpusEncoder(AudioConfig config);

    protected abstract VideoSink createVideoRecorder(VideoFormat inputFormat);

    protected abstract VideoSource createVideoSource();

    protected abstract ViewSink<TView> createViewSink();

    protected abstract VideoEncoder createVp8Encoder();

    protected abstract VideoEncoder createVp9Encoder();

    /** A pipe that lets at most maxFrameRate frames a second through. */
    protected VideoPipe createFrameRateController(VideoFormat format) {
        return new VideoPipe(format) {
            private long lastTimestamp = -1;

            protected void doProcessFrame(VideoFrame frame, VideoBuffer buffer) {
                long minInterval = (long) (Constants.getTicksPerMillisecond() * 1000 / maxFrameRate);
                if (lastTimestamp < 0 || frame.getTimestamp() - lastTimestamp >= minInterval) {
                    lastTimestamp = frame.getTimestamp();
                    raiseFrame(frame);
                }
            }

            protected void doDestroy() {
            }

            public String getLabel() {
                return "Frame Rate Controller";
            }
        };
    }

    /**
     * The step after the VP8 encoder that splits encoded frames into RTP payloads. Packets are cut
     * by the RTP transport of the media engine, which this build does not carry, so frames pass on
     * whole.
     */
    protected VideoPipe createVp8Packetizer() {
        return new VideoPipe(VideoFormat.getVp8()) {
            protected void doProcessFrame(VideoFrame frame, VideoBuffer buffer) {
                raiseFrame(frame);
            }

            protected void doDestroy() {
            }

            public String getLabel() {
                return "VP8 Packetizer";
            }
        };
    }

    protected void doDestroy() {
        super.doDestroy();
        if (viewSink != null) {
            viewSink.destroy();
        }
    }
}
