// Stand-in for fm.icelink.VideoBuffer of the real-time media SDK (not served by any registry): one
// picture (width, height, format, data).
package fm.icelink;

import fm.icelink.yuv.ImageConverter;

public class VideoBuffer extends MediaBuffer {
    private final int width;
    private final int height;
    private final VideoFormat format;

    public VideoBuffer(int width, int height, DataBuffer dataBuffer, VideoFormat format) {
        super(dataBuffer);
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public VideoFormat getFormat() {
        return format;
    }

    public MediaFormat getMediaFormat() {
        return format;
    }

    /** The picture in another raw format (I420, NV21 or RGB). */
    public VideoBuffer convert(VideoFormat target) {
        return ImageConverter.convertBuffer(this, target);
    }

    @Override
    public VideoBuffer clone() {
        return new VideoBuffer(width, height, DataBuffer.fromBytes(getDataBuffer().toArray()), format);
    }
}
