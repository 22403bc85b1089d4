// Stand-in for fm.icelink.android.OpenGLSink of the real-time media SDK (not served by any
// registry): the view remote video is shown in. Drawing the frames with OpenGL is the renderer's
// work, which this build does not carry: the sink supplies the view and keeps the last frame.
package fm.icelink.android;

import android.content.Context;
import android.widget.FrameLayout;

import fm.icelink.VideoBuffer;
import fm.icelink.VideoFormat;
import fm.icelink.VideoFrame;
import fm.icelink.ViewSink;

public class OpenGLSink extends ViewSink<FrameLayout> {
    private final FrameLayout view;

    public OpenGLSink(Context context) {
        super(VideoFormat.getI420());
        view = new FrameLayout(context);
    }

    public FrameLayout getView() {
        return view;
    }

    protected void doProcessFrame(VideoFrame frame, VideoBuffer buffer) {
    }

    protected void doDestroy() {
    }

    public String getLabel() {
        return "Android OpenGL Sink";
    }
}
