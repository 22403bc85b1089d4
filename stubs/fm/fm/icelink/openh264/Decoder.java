// Stand-in for fm.icelink.openh264.Decoder of the real-time media SDK (not served by any registry):
// the H.264 (OpenH264) video decoder. The codec library is not part of this build, so the decoder takes
// encoded frames and produces no pictures.
package fm.icelink.openh264;

import fm.icelink.VideoBuffer;
import fm.icelink.VideoDecoder;
import fm.icelink.VideoFormat;
import fm.icelink.VideoFrame;

public class Decoder extends VideoDecoder {
    public Decoder() {
        super(VideoFormat.getH264(), VideoFormat.getI420());
    }

    protected void doProcessFrame(VideoFrame frame, VideoBuffer buffer) {
    }

    protected void doDestroy() {
    }

    public String getLabel() {
        return "H.264 (OpenH264) Decoder";
    }
}
