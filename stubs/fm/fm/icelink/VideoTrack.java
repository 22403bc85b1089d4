// Stand-in for fm.icelink.VideoTrack of the real-time media SDK (not served by any registry): a
// video source followed by a chain of pipes; next() appends a pipe after the last element.
package fm.icelink;

import java.util.ArrayList;

public class VideoTrack {
    private final VideoSource source;
    private final ArrayList<VideoPipe> pipes = new ArrayList<VideoPipe>();
    private IVideoOutput last;

    public VideoTrack(VideoSource source) {
        this.source = source;
        this.last = source;
    }

    public VideoSource getSource() {
        return source;
    }

    public VideoTrack next(VideoPipe pipe) {
        if (pipe == null) {
            throw new IllegalArgumentException("pipe cannot be null.");
        }
        last.addOutput(pipe);
        last = pipe;
        pipes.add(pipe);
        return this;
    }

    public VideoTrack next(MediaPipe pipe) {
        if (!(pipe instanceof VideoPipe)) {
            throw new IllegalArgumentException("A video track takes video pipes only.");
        }
        return next((VideoPipe) pipe);
    }

    VideoPipe[] getPipes() {
        return pipes.toArray(new VideoPipe[0]);
    }

    void destroy() {
        for (VideoPipe pipe : pipes) {
            pipe.destroy();
        }
    }
}
