// Stand-in for fm.icelink.yuv.ImageConverter of the real-time media SDK (not served by any
// registry): converts pictures between the raw formats I420, NV21 and RGB (24-bit), with BT.601
// coefficients.
package fm.icelink.yuv;

import fm.icelink.DataBuffer;
import fm.icelink.Future;
import fm.icelink.Promise;
import fm.icelink.VideoBuffer;
import fm.icelink.VideoFormat;
import fm.icelink.VideoFrame;
import fm.icelink.VideoPipe;

public class ImageConverter extends VideoPipe {
    /** Converts any raw input to the output format. */
    public ImageConverter(VideoFormat outputFormat) {
        super(outputFormat, outputFormat);
    }

    public ImageConverter(VideoFormat inputFormat, VideoFormat outputFormat) {
        super(inputFormat, outputFormat);
    }

    public Future<VideoBuffer> processBuffer(VideoBuffer buffer) {
        Promise<VideoBuffer> promise = new Promise<VideoBuffer>();
        try {
            promise.resolve(convertBuffer(buffer, getOutputFormat()));
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }

    protected void doProcessFrame(VideoFrame frame, VideoBuffer buffer) {
        frame.addBuffer(convertBuffer(buffer, getOutputFormat()));
        raiseFrame(frame);
    }

    protected void doDestroy() {
    }

    public String getLabel() {
        return "Image Converter";
    }

    /** The buffer in the target format (the buffer itself when it already is). */
    public static VideoBuffer convertBuffer(VideoBuffer buffer, VideoFormat target) {
        VideoFormat source = buffer.getFormat();
        if (source.isEquivalent(target)) {
            return buffer;
        }
        if (!source.getIsRaw() || !target.getIsRaw()) {
            throw new IllegalArgumentException("Cannot convert " + source.getName() + " to " + target.getName() + ".");
        }
        int w = buffer.getWidth();
        int h = buffer.getHeight();
        byte[] rgb = source.getIsRgb() ? buffer.getDataBuffer().getData() : yuvToRgb(buffer.getDataBuffer().getData(), w, h, source.getIsNv21());
        byte[] out = target.getIsRgb() ? rgb : rgbToYuv(rgb, w, h, target.getIsNv21());
        return new VideoBuffer(w, h, DataBuffer.fromBytes(out), target);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    private static byte[] yuvToRgb(byte[] yuv, int w, int h, boolean nv21) {
        byte[] rgb = new byte[w * h * 3];
        int frame = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int luma = yuv[y * w + x] & 0xff;
                int u;
                int v;
                if (nv21) {
                    int uv = frame + (y / 2) * w + (x / 2) * 2;
                    v = (yuv[uv] & 0xff) - 128;
                    u = (yuv[uv + 1] & 0xff) - 128;
                } else {
                    int c = (y / 2) * (w / 2) + (x / 2);
                    u = (yuv[frame + c] & 0xff) - 128;
                    v = (yuv[frame + frame / 4 + c] & 0xff) - 128;
                }
                int c298 = 298 * (luma - 16);
                int i = (y * w + x) * 3;
                rgb[i] = (byte) clamp((c298 + 409 * v + 128) >> 8);
                rgb[i + 1] = (byte) clamp((c298 - 100 * u - 208 * v + 128) >> 8);
                rgb[i + 2] = (byte) clamp((c298 + 516 * u + 128) >> 8);
            }
        }
        return rgb;
    }

    private static byte[] rgbToYuv(byte[] rgb, int w, int h, boolean nv21) {
        int frame = w * h;
        byte[] yuv = new byte[frame + frame / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = (y * w + x) * 3;
                int r = rgb[i] & 0xff;
                int g = rgb[i + 1] & 0xff;
                int b = rgb[i + 2] & 0xff;
                yuv[y * w + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    int u = clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    int v = clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    if (nv21) {
                        int uv = frame + (y / 2) * w + (x / 2) * 2;
                        yuv[uv] = (byte) v;
                        yuv[uv + 1] = (byte) u;
                    } else {
                        int c = (y / 2) * (w / 2) + (x / 2);
                        yuv[frame + c] = (byte) u;
                        yuv[frame + frame / 4 + c] = (byte) v;
                    }
                }
            }
        }
        return yuv;
    }
}
