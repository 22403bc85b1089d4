// Stand-in for fm.icelink.VideoFormat of the real-time media SDK (not served by any registry): raw
// picture formats (I420, NV21, RGB) and encoded ones (VP8, VP9, H264), with a 90 kHz clock.
package fm.icelink;

public class VideoFormat extends MediaFormat {
    public static final String I420Name = "I420";
    public static final String Nv21Name = "NV21";
    public static final String RgbName = "RGB";
    public static final String Vp8Name = "VP8";
    public static final String Vp9Name = "VP9";
    public static final String H264Name = "H264";

    public VideoFormat(String name) {
        super(name, 90000);
    }

    public static VideoFormat getI420() {
        return new VideoFormat(I420Name);
    }

    public static VideoFormat getNv21() {
        return new VideoFormat(Nv21Name);
    }

    public static VideoFormat getRgb() {
        return new VideoFormat(RgbName);
    }

    public static VideoFormat getVp8() {
        return new VideoFormat(Vp8Name);
    }

    public static VideoFormat getVp9() {
        return new VideoFormat(Vp9Name);
    }

    public static VideoFormat getH264() {
        return new VideoFormat(H264Name);
    }

    public boolean getIsI420() {
        return I420Name.equalsIgnoreCase(getName());
    }

    public boolean getIsNv21() {
        return Nv21Name.equalsIgnoreCase(getName());
    }

    public boolean getIsRgb() {
        return RgbName.equalsIgnoreCase(getName());
    }

    /** True for picture formats (not encoded ones). */
    public boolean getIsRaw() {
        return getIsI420() || getIsNv21() || getIsRgb();
    }
}
