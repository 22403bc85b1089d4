// Stand-in for fm.icelink.AudioBufferCollection of the real-time media SDK (not served by any
// registry): a list of audio buffers.
package fm.icelink;

public class AudioBufferCollection {
  private final java.util.ArrayList<AudioBuffer> values = new java.util.ArrayList<AudioBuffer>();

  public void add(AudioBuffer value) {
      values.add(value);
  }

  public AudioBuffer[] getValues() {
      return values.toArray(new AudioBuffer[0]);
  }
}
