// Stand-in for fm.icelink.VideoPipe of the real-time media SDK (not served by any registry): a
// video processing step; takes frames, works on the current buffer and raises frames to the
// steps after it.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class VideoPipe extends MediaPipe implements IVideoInput, IVideoOutput {
    private final VideoFormat inputFormat;
    private final VideoFormat outputFormat;
    private final CopyOnWriteArrayList<IVideoInput> outputs = new CopyOnWriteArrayList<IVideoInput>();

    public VideoPipe(VideoFormat inputFormat, VideoFormat outputFormat) {
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
    }

    public VideoPipe(VideoFormat format) {
        this(format, format);
    }

    public VideoFormat getInputFormat() {
        return inputFormat;
    }

    public VideoFormat getOutputFormat() {
        return outputFormat;
    }

    public void addOutput(IVideoInput output) {
        outputs.addIfAbsent(output);
    }

    public void removeOutput(IVideoInput output) {
        outputs.remove(output);
    }

    public boolean processFrame(VideoFrame frame) {
        if (getDisabled() || getIsDestroyed() || frame == null) {
            return false;
        }
        doProcessFrame(frame, frame.getBuffer());
        return true;
    }

    protected abstract void doProcessFrame(VideoFrame frame, VideoBuffer buffer);

    protected void raiseFrame(VideoFrame frame) {
        for (IVideoInput output : outputs) {
            output.processFrame(frame);
        }
    }
}
