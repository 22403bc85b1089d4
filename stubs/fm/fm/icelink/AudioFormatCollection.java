// Stand-in for fm.icelink.AudioFormatCollection of the real-time media SDK (not served by any
// registry): a list of audio formats.
package fm.icelink;

public class AudioFormatCollection {
  private final java.util.ArrayList<AudioFormat> values = new java.util.ArrayList<AudioFormat>();

  public void add(AudioFormat value) {
      values.add(value);
  }

  public AudioFormat[] getValues() {
      return values.toArray(new AudioFormat[0]);
  }
}
