// Stand-in for fm.icelink.VideoBufferCollection of the real-time media SDK (not served by any
// registry): a list of video buffers.
package fm.icelink;

public class VideoBufferCollection {
  private final java.util.ArrayList<VideoBuffer> values = new java.util.ArrayList<VideoBuffer>();

  public void add(VideoBuffer value) {
      values.add(value);
  }

  public VideoBuffer[] getValues() {
      return values.toArray(new VideoBuffer[0]);
  }
}
