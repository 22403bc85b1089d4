// Stand-in for fm.icelink.AudioSink of the real-time media SDK (not served by any registry): the
// end of a audio track (a speaker, a recorder, ...).
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AudioSink implements IAudioInput {
    private AudioFormat inputFormat;
    private volatile boolean disabled;
    private volatile boolean destroyed;
    private final CopyOnWriteArrayList<IAudioOutput> inputs = new CopyOnWriteArrayList<IAudioOutput>();
    private final CopyOnWriteArrayList<IAction0> onDisabledChange = new CopyOnWriteArrayList<IAction0>();

    protected AudioSink() {
    }

    protected AudioSink(AudioFormat inputFormat) {
        this.inputFormat = inputFormat;
    }

    public AudioFormat getInputFormat() {
        return inputFormat;
    }

    /** Takes the frames of the output (and its format, if none was given). */
    public void addInput(IAudioOutput output) {
        if (inputFormat == null) {
            inputFormat = output.getOutputFormat();
        }
        inputs.addIfAbsent(output);
        output.addOutput(this);
    }

    public void removeInput(IAudioOutput output) {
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

    public boolean processFrame(AudioFrame frame) {
        if (destroyed || frame == null) {
            return false;
        }
        doProcessFrame(frame, frame.getBuffer());
        return true;
    }

    /**
     * Sends a control frame (such as a feedback report) back towards the sender. The encoders
     * of this build do not answer control frames, so the request ends here.
     */
    protected void raiseControlFrame(MediaControlFrame frame) {
        Log.debug("Control frame " + frame.getClass().getSimpleName() + " raised by " + getLabel() + "; no encoder takes it.");
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            for (IAudioOutput output : inputs) {
                output.removeOutput(this);
            }
            inputs.clear();
            doDestroy();
        }
    }

    protected abstract void doProcessFrame(AudioFrame frame, AudioBuffer buffer);

    protected abstract void doDestroy();

    public abstract String getLabel();
}
