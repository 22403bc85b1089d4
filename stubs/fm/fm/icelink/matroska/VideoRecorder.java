// Stand-in for fm.icelink.matroska.VideoRecorder of the real-time media SDK (not served by any
// registry): writes video to a Matroska file. The Matroska muxer is part of the media engine,
// which this build does not carry: the recorder does not open, so the sink reports that it cannot
// record.
package fm.icelink.matroska;

import fm.icelink.Log;
import fm.icelink.MediaRecorder;
import fm.icelink.VideoBuffer;
import fm.icelink.VideoFormat;

public class VideoRecorder extends MediaRecorder {
    private final VideoFormat format;

    public VideoRecorder(String path, VideoFormat format) {
        super(path);
        this.format = format;
    }

    protected boolean doOpen(String path) {
        Log.warn("Matroska recording (" + format + ") is not available in this build.");
        return false;
    }

    public boolean write(VideoBuffer buffer, long timestamp) {
        return false;
    }

    protected boolean doClose() {
        return true;
    }
}
