// Stand-in for fm.icelink.yuv.ImageScaler of the real-time media SDK (not served by any registry):
// scales I420 pictures by a factor (nearest neighbour; sizes kept even).
package fm.icelink.yuv;

import fm.icelink.DataBuffer;
import fm.icelink.VideoBuffer;
import fm.icelink.VideoFormat;
import fm.icelink.VideoFrame;
import fm.icelink.VideoPipe;

public class ImageScaler extends VideoPipe {
    private volatile double scale;

    public ImageScaler(double scale) {
        super(VideoFormat.getI420(), VideoFormat.getI420());
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double value) {
        scale = value;
    }

    protected void doProcessFrame(VideoFrame frame, VideoBuffer buffer) {
        double s = scale;
        if (s == 1.0 || !buffer.getFormat().getIsI420()) {
            raiseFrame(frame);
            return;
        }
        int w = buffer.getWidth();
        int h = buffer.getHeight();
        int nw = Math.max(2, ((int) Math.round(w * s)) & ~1);
        int nh = Math.max(2, ((int) Math.round(h * s)) & ~1);
        byte[] in = buffer.getDataBuffer().getData();
        byte[] out = new byte[nw * nh + nw * nh / 2];
        scalePlane(in, 0, w, h, out, 0, nw, nh);
        scalePlane(in, w * h, w / 2, h / 2, out, nw * nh, nw / 2, nh / 2);
        scalePlane(in, w * h + w * h / 4, w / 2, h / 2, out, nw * nh + nw * nh / 4, nw / 2, nh / 2);
        frame.addBuffer(new VideoBuffer(nw, nh, DataBuffer.fromBytes(out), VideoFormat.getI420()));
        raiseFrame(frame);
    }

    private static void scalePlane(byte[] in, int inOffset, int w, int h, byte[] out, int outOffset, int nw, int nh) {
        for (int y = 0; y < nh; y++) {
            int sy = Math.min(h - 1, y * h / nh);
            for (int x = 0; x < nw; x++) {
                int sx = Math.min(w - 1, x * w / nw);
                out[outOffset + y * nw + x] = in[inOffset + sy * w + sx];
            }
        }
    }

    protected void doDestroy() {
    }

    public String getLabel() {
        return "Image Scaler";
    }
}
