// Stand-in for fm.icelink.VideoDecoder of the real-time media SDK (not served by any registry): the
// base of a video decoder (encoded video in, raw out).
package fm.icelink;

public abstract class VideoDecoder extends VideoPipe {
    protected VideoDecoder(VideoFormat inputFormat, VideoFormat outputFormat) {
        super(inputFormat, outputFormat);
    }
}
