/*
 * Builds local capture for a call. Audio is captured by EfAudioRecordSource2 and encoded with
 * Opus, and video is read from an EfCameraSource on a covering CameraPreview. Video frames pass
 * through a frame rate controller, an image converter, a scaler, a cropper, then a VP8 encoder and
 * packetizer. Only the Config constructor builds the preview and the video track. After start, the
 * scaler is set so that the camera's preview width maps to the requested videoWidth.
 */
package com.ef.fmwrapper.controllers;

import android.content.Context;
import android.view.View;

import fm.icelink.AecContext;
import fm.icelink.AudioConfig;
import fm.icelink.AudioEncoder;
import fm.icelink.AudioFormat;
import fm.icelink.AudioSink;
import fm.icelink.AudioSource;
import fm.icelink.Future;
import fm.icelink.IAction1;
import fm.icelink.LayoutScale;
import fm.icelink.LocalMedia;
import fm.icelink.MediaPipe;
import fm.icelink.RtcLocalMedia;
import fm.icelink.VideoConfig;
import fm.icelink.VideoEncoder;
import fm.icelink.VideoFormat;
import fm.icelink.VideoPipe;
import fm.icelink.VideoSink;
import fm.icelink.VideoSource;
import fm.icelink.VideoTrack;
import fm.icelink.ViewSink;
import fm.icelink.android.CameraPreview;
import fm.icelink.android.CameraSource;
import fm.icelink.openh264.Encoder;
import fm.icelink.yuv.ImageConverter;
import fm.icelink.yuv.ImageScaler;

/**
 * 这个类是用来获取本地视频/音频的
 */
public class EfLocalMedia extends RtcLocalMedia<View> {
    protected Context context;
    private CameraPreview cameraPreview;
    private boolean softwareH264Enabled;
    private int videoWidth, videoHeight;
    private VideoConfig videoConfig;
    /**
     * Kept as a field so applyPreviewScale can change the scale after start.
     */
    private ImageScaler imageScaler;

    /**
     * Stores settings only; it creates no camera preview or video track.
     */
    public EfLocalMedia(Context context, boolean enableSoftwareH264, boolean disableAudio, boolean disableVideo,
                        AecContext aecContext) {
        super(disableAudio, true, aecContext);
        this.softwareH264Enabled = enableSoftwareH264;
        this.context = context;
    }

    /**
     * Order matters: videoConfig and cameraPreview must exist before setupVideoTrack, because
     * createVideoSource builds the camera source from both; initialize runs before the track is
     * added.
     */
    public EfLocalMedia(EfLocalMedia.Config c) {
        this(c.context, c.enableSoftwareH264, c.disableAudio, c.disableVideo, c.aecContext);
        context = c.context;
        videoWidth = c.videoWidth;
        videoHeight = c.videoHeight;
        selectVideoConfig(c.frameRate);

        // 设置本地Video视图缩放模式为等比缩放，以铺满容器。
        cameraPreview = new CameraPreview(context, LayoutScale.Cover);
        super.initialize();
        setupVideoTrack();
    }

    /**
     * The encoder and packetizer come from the VP8 factories; the converter targets the encoder's
     * input format, and the cropper gets videoWidth by videoHeight.
     */
    private void setupVideoTrack() {
        VideoSource videoSource = createVideoSource();
        MediaPipe h264Encoder = createVp8Encoder();
        VideoPipe h264Packetizer = createVp8Packetizer();

        VideoPipe frameRateController = createFrameRateController(videoSource.getOutputFormat());
        VideoPipe imageConverter = createImageConverter((VideoFormat) h264Encoder.getInputFormat());
        // Starts at 1.0, meaning no scaling, until applyPreviewScale sets the scale from the real
        // preview width.
        imageScaler = new ImageScaler(1.0);
        VideoPipe imageCropper = new ImageCropper(videoWidth, videoHeight);

        VideoTrack videoTrack = new VideoTrack(videoSource);
        videoTrack = (VideoTrack) videoTrack
                .next(frameRateController)
                .next(imageConverter)
                .next(imageScaler)
                .next(imageCropper);

        videoTrack = (VideoTrack) videoTrack.next(h264Encoder);
        videoTrack = (VideoTrack) videoTrack.next(h264Packetizer);
        addVideoTrack(videoTrack);
    }

    /**
     * Picks the capture size from videoWidth alone: up to 320 gives 320x240, up to 640 gives
     * 640x480, and anything wider gives 960x720. Example: videoWidth 480 gives 640x480.
     */
    private void selectVideoConfig(int frameRate) {
        if (videoWidth <= 320) {
            this.videoConfig = new VideoConfig(320, 240, frameRate);
        } else if (videoWidth <= 640) {
            this.videoConfig = new VideoConfig(640, 480, frameRate);
        } else {
            this.videoConfig = new VideoConfig(960, 720, frameRate);
        }
    }

    /**
     * Like the video recorder, view sink and VP9 encoder factories below, this one returns null,
     * so those parts are not supplied.
     */
    @Override
    protected AudioSink createAudioRecorder(AudioFormat audioFormat) {
        return null;
    }

    @Override
    protected AudioSource createAudioSource(AudioConfig audioConfig) {
        return new EfAudioRecordSource2(context, audioConfig);
    }

    @Override
    protected VideoEncoder createH264Encoder() {
        // The openh264 software encoder is used only when enabled; otherwise null.
        if (softwareH264Enabled) {
            return new Encoder();
        }
        return null;
    }

    @Override
    protected VideoPipe createImageConverter(VideoFormat videoFormat) {
        return new ImageConverter(videoFormat);
    }

    @Override
    protected AudioEncoder createOpusEncoder(AudioConfig audioConfig) {
        return new fm.icelink.opus.Encoder(audioConfig);
    }

    @Override
    protected VideoSink createVideoRecorder(VideoFormat videoFormat) {
        return null;
    }

    @Override
    protected VideoSource createVideoSource() {
        return new EfCameraSource(cameraPreview, videoConfig);
    }

    @Override
    protected ViewSink<View> createViewSink() {
        return null;
    }

    @Override
    protected VideoEncoder createVp8Encoder() {
        return new fm.icelink.vp8.Encoder();
    }

    @Override
    protected VideoEncoder createVp9Encoder() {
        return null;
    }

    @Override
    public View getView() {
        return this.cameraPreview.getView();
    }


    @Override
    protected Future<LocalMedia> doStart() {
        // Runs applyPreviewScale once the base start's future resolves.
        return super.doStart().then(new IAction1<LocalMedia>() {
            @Override
            public void invoke(LocalMedia stringStringDictionaryIDisposable2Future) {
                applyPreviewScale(stringStringDictionaryIDisposable2Future);
            }
        });
    }

    /**
     * set the preview scale to be the same as the real value of {@link EfLocalMedia.Config#videoWidth}.
     */
    private void applyPreviewScale(LocalMedia localMedia) {
        // Assumes the video source is a CameraSource. Example: videoWidth 320 with a preview width
        // of 640 gives scale 0.5; equal widths leave the scaler at its current scale.
        int previewSize = ((CameraSource)getVideoSource()).getCamera().getParameters().getPreviewSize().width;
        if (videoWidth != previewSize) {
            double scale = videoWidth / (double)previewSize;
            imageScaler.setScale(scale);
        }
    }

    /**
     * The short constructor keeps the defaults of 320x240 at 15 fps.
     */
    public static class Config {
        public Context context;
        public boolean enableSoftwareH264;
        public boolean disableAudio;
        public boolean disableVideo;
        public int videoWidth = 320;
        public int videoHeight = 240;
        public int frameRate = 15;
        public AecContext aecContext;

        public Config(Context context, boolean enableSoftwareH264, boolean disableAudio,
                      boolean disableVideo, AecContext aecContext) {
            this.context = context;
            this.enableSoftwareH264 = enableSoftwareH264;
            this.disableAudio = disableAudio;
            this.disableVideo = disableVideo;
            this.aecContext = aecContext;
        }

        public Config(Context context, boolean enableSoftwareH264, boolean disableAudio,
                      boolean disableVideo, AecContext aecContext, int videoWidth, int videoHeight, int frameRate) {
            this.context = context;
            this.enableSoftwareH264 = enableSoftwareH264;
            this.disableAudio = disableAudio;
            this.disableVideo = disableVideo;
            this.aecContext = aecContext;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.frameRate = frameRate;
        }
    }
}
