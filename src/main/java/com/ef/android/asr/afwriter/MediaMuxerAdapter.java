/*
 * Writes encoded audio to an MPEG-4 file through MediaMuxer, using a single track. The muxer and
 * file are opened on construction. start adds the track from the given format and starts the
 * muxer, so it must come before writeData, which sends each buffer to that track; stop and then
 * release finish the file and free the muxer.
 */
package com.ef.android.asr.afwriter;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/** adapts the MediaMuxer API to the generic af writer interface.
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaMuxerAdapter implements AfWriter {
    
    private final MediaMuxer muxer;
    /**
     * Set by start from addTrack and used by every writeData call.
     */
    private int trackIndex;
    private final File outputFile;

    
    /**
     * @param aOutputFile
     * @throws IOException if the file cannot be opened
     */
    public MediaMuxerAdapter(final File aOutputFile) throws IOException {
        super();
        this.outputFile = aOutputFile;
        this.muxer = new MediaMuxer(aOutputFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /** 
     * {@inheritDoc}
     */
    @Override public File getOutputFile() {
        return outputFile;
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override public void release() {
        this.muxer.release();
    }

    /** 
     * {@inheritDoc}
     */
    @Override public void start(MediaFormat aFormat) {
        this.trackIndex = this.muxer.addTrack(aFormat);
        this.muxer.start();
    }

    /** 
     * {@inheritDoc}
     */
    @Override public void stop() {
        this.muxer.stop();
    }

    /** 
     * {@inheritDoc}
     */
    @Override public void writeData(ByteBuffer aData, MediaCodec.BufferInfo aInfo) {
        this.muxer.writeSampleData(this.trackIndex, aData, aInfo);
    }
}
