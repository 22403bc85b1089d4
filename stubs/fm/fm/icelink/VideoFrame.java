// Stand-in for fm.icelink.VideoFrame of the real-time media SDK (not served by any registry): a
// video frame with its timestamp and the buffers it was turned into along a track (the latest
// one is the current buffer).
package fm.icelink;

import java.util.ArrayList;

public class VideoFrame {
    private final ArrayList<VideoBuffer> buffers = new ArrayList<VideoBuffer>();
    private long timestamp;

    public VideoFrame(VideoBuffer buffer) {
        buffers.add(buffer);
        timestamp = ManagedStopwatch.getTimestamp();
    }

    public VideoBuffer getBuffer() {
        synchronized (buffers) {
            return buffers.isEmpty() ? null : buffers.get(buffers.size() - 1);
        }
    }

    public VideoBuffer[] getBuffers() {
        synchronized (buffers) {
            return buffers.toArray(new VideoBuffer[0]);
        }
    }

    public void addBuffer(MediaBuffer buffer) {
        synchronized (buffers) {
            buffers.add((VideoBuffer) buffer);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }
}
