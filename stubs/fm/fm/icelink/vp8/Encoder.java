// Stand-in for fm.icelink.vp8.Encoder of the real-time media SDK (not served by any registry):
// the VP8 video encoder. The codec library is not part of this build, so the encoder takes
// I420 frames and produces no encoded frames.
package fm.icelink.vp8;

import fm.icelink.VideoBuffer;
import fm.icelink.VideoEncoder;
import fm.icelink.VideoFormat;
import fm.icelink.VideoFrame;

public class Encoder extends VideoEncoder {
    public Encoder() {
        super(VideoFormat.getI420(), VideoFormat.getVp8());
    }

    protected void doProcessFrame(VideoFrame frame, VideoBuffer buffer) {
    }

    protected void doDestroy() {
    }

    public String getLabel() {
        return "VP8 Encoder";
    }
}
