// Stand-in for fm.icelink.RtcRemoteMedia of the real-time media SDK (not served by any registry):
// remote media whose parts (decoders, converter, sinks, view) come from factory methods the app
// implements; initialize() builds the receive tracks: Opus decoder -> volume and level -> audio
// sink, and VP8/VP9/H264 decoders -> image converter -> view sink.
package fm.icelink;

import java.util.ArrayList;

public abstract class RtcRemoteMedia<TView> extends RemoteMedia {
    private final boolean disableAudio;
    private final boolean disableVideo;
    private final AecContext aecContext;
    private final AudioConfig audioConfig = new AudioConfig(48000, 2);
    private AudioSink audioSink;
    private AudioDecoder audioDecoder;
    private ViewSink<TView> viewSink;
    private final ArrayList<VideoDecoder> videoDecoders = new ArrayList<VideoDecoder>();
    private final ArrayList<MediaPipe> pipes = new ArrayList<MediaPipe>();

    public RtcRemoteMedia(boolean disableAudio, boolean disableVideo, AecContext aecContext) {
        this.disableAudio = disableAudio;
        this.disableVideo = disableVideo;
        this.aecContext = aecContext;
    }

    public AecContext getAecContext() {
        return aecContext;
    }

    protected void initialize() {
        final RtcRemoteMedia<TView> media = this;
        if (!disableAudio) {
            audioDecoder = createOpusDecoder(audioConfig);
            audioSink = createAudioSink(audioConfig);
            AudioPipe volume = new AudioPipe(AudioFormat.getPcm(audioConfig), AudioFormat.getPcm(audioConfig)) {
                protected void doProcessFrame(AudioFrame frame, AudioBuffer buffer) {
                    media.raiseAudioLevel(computeAudioLevel(buffer));
                    double gain = media.getAudioVolume();
                    if (gain < 1.0) {
                        byte[] pcm = buffer.getDataBuffer().toArray();
                        for (int i = 0; i + 1 < pcm.length; i += 2) {
                            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                            sample = (int) Math.round(sample * gain);
                            pcm[i] = (byte) sample;
                            pcm[i + 1] = (byte) (sample >> 8);
                        }
                        frame.addBuffer(new AudioBuffer(DataBuffer.fromBytes(pcm), buffer.getFormat()));
                    }
                    raiseFrame(frame);
                }

                protected void doDestroy() {
                }

                public String getLabel() {
                    return "Volume";
                }
            };
            pipes.add(volume);
            if (audioDecoder != null) {
                audioDecoder.addOutput(volume);
                pipes.add(audioDecoder);
            }
            if (audioSink != null) {
                audioSink.addInput(volume);
            }
            AudioSink recorder = createAudioRecorder(AudioFormat.getPcm(audioConfig));
            if (recorder != null) {
                recorder.addInput(volume);
            }
        }
        if (!disableVideo) {
            viewSink = createViewSink();
            VideoPipe converter = createImageConverter(VideoFormat.getI420());
            VideoPipe tap = new VideoPipe(VideoFormat.getI420()) {
                protected void doProcessFrame(VideoFrame frame, VideoBuffer buffer) {
                    media.offerVideoFrame(frame);
                    raiseFrame(frame);
                }

                protected void doDestroy() {
                }

                public String getLabel() {
                    return "Frame Tap";
                }
            };
            pipes.add(tap);
            IVideoOutput decoded = tap;
            if (converter != null) {
                tap.addOutput(converter);
                decoded = converter;
                pipes.add(converter);
            }
            for (VideoDecoder decoder : new VideoDecoder[] {createVp8Decoder(), createVp9Decoder(), createH264Decoder()}) {
                if (decoder != null) {
                    decoder.addOutput(tap);
                    videoDecoders.add(decoder);
                    pipes.add(decoder);
                }
            }
            if (viewSink != null) {
                viewSink.addInput(decoded);
            }
            VideoSink recorder = createVideoRecorder(VideoFormat.getI420());
            if (recorder != null) {
                recorder.addInput(decoded);
            }
        }
    }

    public TView getView() {
        return viewSink == null ? null : viewSink.getView();
    }

    public ViewSink<TView> getViewSink() {
        return viewSink;
    }

    /** Where received (encoded) audio goes in. */
    AudioDecoder getAudioDecoder() {
        return audioDecoder;
    }

    /** Where received (encoded) video goes in, one decoder per codec. */
    VideoDecoder[] getVideoDecoders() {
        return videoDecoders.toArray(new VideoDecoder[0]);
    }

    protected abstract AudioSink createAudioRecorder(AudioFormat inputFormat);

    protected abstract AudioSink createAudioSink(AudioConfig config);

    protected abstract VideoDecoder createH264Decoder();

    protected abstract VideoPipe createImageConverter(VideoFormat outputFormat);

    protected abstract AudioDecoder createOpusDecoder(AudioConfig config);

    protected abstract VideoSink createVideoRecorder(VideoFormat inputFormat);

    protected abstract ViewSink<TView> createViewSink();

    protected abstract VideoDecoder createVp8Decoder();

    protected abstract VideoDecoder createVp9Decoder();

    protected void doDestroy() {
        for (MediaPipe pipe : pipes) {
            pipe.destroy();
        }
        if (audioSink != null) {
            audioSink.destroy();
        }
        if (viewSink != null) {
            viewSink.destroy();
        }
    }
}
