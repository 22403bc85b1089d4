// Stand-in for fm.icelink.VideoSource of the real-time media SDK (not served by any registry): the
// start of a video track (a camera, a screen, ...); raises the frames it captures.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class VideoSource implements IVideoOutput {
    private final VideoFormat outputFormat;
    private final CopyOnWriteArrayList<IVideoInput> outputs = new CopyOnWriteArrayList<IVideoInput>();
    private volatile boolean started;

    protected VideoSource(VideoFormat outputFormat) {
        this.outputFormat = outputFormat;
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

    public boolean getIsStarted() {
        return started;
    }

    public Future<Object> start() {
        Future<Object> result = doStart();
        result.then(new IAction1<Object>() {
            public void invoke(Object o) {
                started = true;
            }
        });
        return result;
    }

    public Future<Object> stop() {
        started = false;
        return doStop();
    }

    protected abstract Future<Object> doStart();

    protected abstract Future<Object> doStop();

    protected void raiseFrame(VideoFrame frame) {
        for (IVideoInput output : outputs) {
            output.processFrame(frame);
        }
    }

    public abstract String getLabel();
}
