// Stand-in for fm.icelink.VideoFormatCollection of the real-time media SDK (not served by any
// registry): a list of video formats.
package fm.icelink;

public class VideoFormatCollection {
  private final java.util.ArrayList<VideoFormat> values = new java.util.ArrayList<VideoFormat>();

  public void add(VideoFormat value) {
      values.add(value);
  }

  public VideoFormat[] getValues() {
      return values.toArray(new VideoFormat[0]);
  }
}
