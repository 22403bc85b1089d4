// Stand-in for fm.icelink.AudioSource of the real-time media SDK (not served by any registry): the
// start of a audio track (a microphone, ...); raises the frames it captures.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pushes raised frames to every registered input; started turns true only once doStart's future
 * resolves, and stop clears it before calling doStop.
 */
public abstract class AudioSource implements IAudioOutput {
    private final AudioFormat outputFormat;
    private final CopyOnWriteArrayList<IAudioInput> outputs = new CopyOnWriteArrayList<IAudioInput>();
    private volatile boolean started;

    protected AudioSource(AudioFormat outputFormat) {
        this.outputFormat = outputFormat;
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

    protected void raiseFrame(AudioFrame frame) {
        for (IAudioInput output : outputs) {
            output.processFrame(frame);
        }
    }

    public abstract String getLabel();
}
