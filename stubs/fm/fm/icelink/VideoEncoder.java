// Stand-in for fm.icelink.VideoEncoder of the real-time media SDK (not served by any registry): the
// base of a video encoder (raw video in, encoded out).
package fm.icelink;

public abstract class VideoEncoder extends VideoPipe {
    protected VideoEncoder(VideoFormat inputFormat, VideoFormat outputFormat) {
        super(inputFormat, outputFormat);
    }
}
