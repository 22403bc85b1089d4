// Stand-in for fm.icelink.ViewSink of the real-time media SDK (not served by any registry): a video
// sink shown in a view; it keeps the last frame it got.
package fm.icelink;

public abstract class ViewSink<TView> extends VideoSink {
    private volatile VideoFrame lastFrame;

    protected ViewSink() {
    }

    protected ViewSink(VideoFormat inputFormat) {
        super(inputFormat);
    }

    public abstract TView getView();

    public VideoFrame getLastFrame() {
        return lastFrame;
    }

    @Override
    public boolean processFrame(VideoFrame frame) {
        if (frame != null) {
            lastFrame = frame;
        }
        return super.processFrame(frame);
    }
}
