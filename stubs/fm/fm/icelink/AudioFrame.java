// Stand-in for fm.icelink.AudioFrame of the real-time media SDK (not served by any registry): an
// audio frame (duration in ms, timestamp) with its buffers along a track.
package fm.icelink;

import java.util.ArrayList;

public class AudioFrame {
    private final ArrayList<AudioBuffer> buffers = new ArrayList<AudioBuffer>();
    private final int duration;
    private long timestamp;

    public AudioFrame(int duration, AudioBuffer buffer) {
        this.duration = duration;
        buffers.add(buffer);
        timestamp = ManagedStopwatch.getTimestamp();
    }

    public int getDuration() {
        return duration;
    }

    public AudioBuffer getBuffer() {
        synchronized (buffers) {
            return buffers.isEmpty() ? null : buffers.get(buffers.size() - 1);
        }
    }

    public void addBuffer(MediaBuffer buffer) {
        synchronized (buffers) {
            buffers.add((AudioBuffer) buffer);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }
}
