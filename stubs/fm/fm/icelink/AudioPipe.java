// Stand-in for the audio processing step of the real-time media SDK (fm.icelink, not served by any
// registry): takes audio frames, works on the current buffer and raises frames onwards.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AudioPipe extends MediaPipe implements IAudioInput, IAudioOutput {
    private final AudioFormat inputFormat;
    private final AudioFormat outputFormat;
    private final CopyOnWriteArrayList<IAudioInput> outputs = new CopyOnWriteArrayList<IAudioInput>();

    public AudioPipe(AudioFormat inputFormat, AudioFormat outputFormat) {
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
    }

    public AudioFormat getInputFormat() {
        return inputFormat;
    }

    public AudioFormat getOutputFormat() {
        return outputFormat;
    }

    public void addOutput(IAudioInput output) {
        outputs.addIfAbsent(output);
    }

    public void removeOutput(IAudioInput output) {
        outputs.remove(output);
    }

    public boolean processFrame(AudioFrame frame) {
        if (getDisabled() || getIsDestroyed() || frame == null) {
            return false;
        }
        doProcessFrame(frame, frame.getBuffer());
        return true;
    }

    protected abstract void doProcessFrame(AudioFrame frame, AudioBuffer buffer);

    protected void raiseFrame(AudioFrame frame) {
        for (IAudioInput output : outputs) {
            output.processFrame(frame);
        }
    }
}
