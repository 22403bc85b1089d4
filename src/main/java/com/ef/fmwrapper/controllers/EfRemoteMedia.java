/*
 * Receive side of a call. Opus audio is decoded and played through an AudioTrackSink. VP8 video is
 * always decoded, H.264 only through openh264 when software H.264 is enabled, and VP9 not at all.
 * Video is rendered in an OpenGLSink built from the application context, and no recorders are
 * created.
 */
package com.ef.fmwrapper.controllers;

import android.content.Context;
import android.widget.FrameLayout;

import fm.icelink.AecContext;
import fm.icelink.AudioConfig;
import fm.icelink.AudioDecoder;
import fm.icelink.AudioFormat;
import fm.icelink.AudioSink;
import fm.icelink.RtcRemoteMedia;
import fm.icelink.VideoDecoder;
import fm.icelink.VideoFormat;
import fm.icelink.VideoPipe;
import fm.icelink.VideoSink;
import fm.icelink.ViewSink;
import fm.icelink.android.AudioTrackSink;
import fm.icelink.android.OpenGLSink;
import fm.icelink.openh264.Decoder;
import fm.icelink.yuv.ImageConverter;

/**
 * 接收远端媒体视图
 */
public class EfRemoteMedia extends RtcRemoteMedia<FrameLayout> {
    private boolean softwareH264Enabled;
    private Context appContext;

    public EfRemoteMedia(Context appContext, boolean enableSoftwareH264, boolean disableAudio, boolean disableVideo, AecContext aecContext) {
        // initialize runs last, after the fields read by createH264Decoder and createViewSink are
        // set.
        super(disableAudio, disableVideo, aecContext);
        this.appContext = appContext;
        this.softwareH264Enabled = enableSoftwareH264;
        super.initialize();
    }

    @Override
    protected AudioSink createAudioRecorder(AudioFormat audioFormat) {
        return null;
    }

    @Override
    protected AudioSink createAudioSink(AudioConfig audioConfig) {
        return new AudioTrackSink(audioConfig);
    }

    @Override
    protected VideoDecoder createH264Decoder() {
        if (softwareH264Enabled) {
            return new Decoder();
        }
        return null;
    }

    @Override
    protected VideoPipe createImageConverter(VideoFormat videoFormat) {
        return new ImageConverter(videoFormat);
    }

    @Override
    protected AudioDecoder createOpusDecoder(AudioConfig audioConfig) {
        return new fm.icelink.opus.Decoder(audioConfig);
    }

    @Override
    protected VideoSink createVideoRecorder(VideoFormat videoFormat) {
        return null;
    }

    @Override
    protected ViewSink<FrameLayout> createViewSink() {
        return new OpenGLSink(appContext);
    }

    @Override
    protected VideoDecoder createVp8Decoder() {
        return new fm.icelink.vp8.Decoder();
    }

    @Override
    protected VideoDecoder createVp9Decoder() {
        return null;
    }
}
