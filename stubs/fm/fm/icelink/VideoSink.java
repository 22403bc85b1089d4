// Stand-in for fm.icelink.VideoSink of the real-time media SDK (not served by any registry): the
// end of a video track (a view, a recorder, ...).
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class VideoSink implements IVideoInput {
    private VideoFormat inputFormat;
    private volatile boolean disabled;
    private volatile boolean destroyed;
    private final CopyOnWriteArrayList<IVideoOutput> inputs = new CopyOnWriteArrayList<IVideoOutput>();
    private final CopyOnWriteArrayList<IAction0> onDisabledChange = new CopyOnWriteArrayList<IAction0>();

    protected VideoSink() {
    }

    protected VideoSink(VideoFormat inputFormat) {
        this.inputFormat = inputFormat;
    }

    public VideoFormat getInputFormat() {
        return inputFormat;
    }

    /** Takes the frames of the output (and its format, if none was given). */
    public void addInput(IVideoOutput output) {
        if (inputFormat == null) {
            inputFormat = output.getOutputFormat();
        }
        inputs.addIfAbsent(output);
        output.addOutput(this);
    }

    public void removeInput(IVideoOutput output) {
        inputs.remove(output);
        output.removeOutput(this);
    }

    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean value) {
        if (disabled != value) {
            disabled = value;
            for (IAction0 action : onDisabledChange) {
                action.invoke();
            }
        }
    }

    public void addOnDisabledChange(IAction0 value) {
        onDisabledChange.add(value);
    }

    public void removeOnDisabledChange(IAction0 value) {
        if (value instanceof IActionDelegate0) {
            IAction0 stored = Global.findIActionDelegate0WithId(onDisabledChange, ((IActionDelegate0) value).getId());
            if (stored != null) {
                value = stored;
            }
        }
        onDisabledChange.remove(value);
    }

    public boolean processFrame(VideoFrame frame) {
        if (destroyed || frame == null) {
            return false;
        }
        doProcessFrame(frame, frame.getBuffer());
        return true;
    }

    /**
     * Sends a control frame (such as a key-frame request) back towards the sender. The encoders
     * of this build do not answer control frames, so the request ends here.
     */
    protected void raiseControlFrame(MediaControlFrame frame) {
        Log.debug("Control frame " + frame.getClass().getSimpleName() + " raised by " + getLabel() + "; no encoder takes it.");
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            for (IVideoOutput output : inputs) {
                output.removeOutput(this);
            }
            inputs.clear();
            doDestroy();
        }
    }

    protected abstract void doProcessFrame(VideoFrame frame, VideoBuffer buffer);

    protected abstract void doDestroy();

    public abstract String getLabel();
}
