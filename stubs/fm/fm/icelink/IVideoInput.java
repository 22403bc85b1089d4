// Stand-in for the video input side of the real-time media SDK (fm.icelink, not served by any
// registry): something that takes video frames (a pipe or a sink).
package fm.icelink;

public interface IVideoInput {
    boolean processFrame(VideoFrame frame);
}
