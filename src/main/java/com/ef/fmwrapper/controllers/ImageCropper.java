/*
 * Crops I420 video frames passing through an IceLink pipe down to a fixed height, taking equal
 * bands from the top and bottom. doProcessFrame hands each buffer to cropBuffer, which returns
 * either the input itself or a new, smaller I420 buffer. A new buffer is attached to the frame
 * before the frame is raised, and the data is freed only after raiseFrame returns.
 */
package com.ef.fmwrapper.controllers;

import fm.icelink.DataBuffer;
import fm.icelink.MediaBuffer;
import fm.icelink.VideoBuffer;
import fm.icelink.VideoFormat;
import fm.icelink.VideoFrame;
import fm.icelink.VideoPipe;

public class ImageCropper extends VideoPipe {
    private int frameWidth;
    private int targetHeight;

    public ImageCropper(int frameWidth, int targetHeight) {
        super(VideoFormat.getI420(), VideoFormat.getI420());
        this.frameWidth = frameWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void doDestroy() {
    }

    private VideoBuffer cropBuffer(VideoBuffer buffer) {
        int width = buffer.getWidth();
        int height = buffer.getHeight();

        // Only I420 frames of exactly the configured width that are taller than the target and no
        // taller than wide get cropped; anything else passes through as the same object.
        if (!buffer.getFormat().getIsI420() || width != this.frameWidth || height <= this.targetHeight || height > width) {
            return buffer;
        }

        // vertical center crop, offset kept even for the chroma planes
        int cropY = (height - targetHeight) / 2;
        cropY -= cropY % 2;
        byte[] data = buffer.getDataBuffer().getData();

        int i420Size = (width * targetHeight) + (width * targetHeight) / 2;
        byte[] dataCr = new byte[i420Size];
        System.arraycopy(data, 0 + width * cropY, dataCr, 0, width * targetHeight);
        // Each chroma plane is width/2 by height/2, so skipping cropY luma rows skips
        // (width/2)*(cropY/2) = width*cropY/4 chroma bytes; for 640x480 cropped to 360, cropY is
        // 60 and the U copy starts at 307200 + 9600.
        System.arraycopy(data, (width * height) + (width * cropY) / 4, dataCr,
                width * targetHeight, (width * targetHeight) / 4);
        System.arraycopy(data, (width * height) + (width * height) / 4 + (width * cropY) / 4, dataCr, width * targetHeight + (width * targetHeight) / 4,
                (width * targetHeight) / 4);

        DataBuffer dataBufferCr = DataBuffer.fromBytes(dataCr);
        MediaBuffer newMediaBuffer = new VideoBuffer(this.frameWidth, this.targetHeight, dataBufferCr, VideoFormat.getI420());
        return (VideoBuffer) newMediaBuffer;
    }

    @Override
    protected void doProcessFrame(VideoFrame frame, VideoBuffer vb) {
        MediaBuffer buffer = cropBuffer(vb);
        if (buffer != null) {
            if (buffer != vb) {
                frame.addBuffer(buffer);
            }
            raiseFrame(frame);

            // Freeing follows raiseFrame so downstream sees the bytes first; the cropped copy is
            // freed separately only when it is not the input, so the same data is never freed
            // twice here.
            vb.getDataBuffer().free();
            if (buffer != vb) {
                buffer.getDataBuffer().free();
            }
        }

    }

    @Override
    public String getLabel() {
        return "Image Cropper";
    }
}
