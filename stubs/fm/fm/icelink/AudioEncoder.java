// Stand-in for fm.icelink.AudioEncoder of the real-time media SDK (not served by any registry): the
// base of a audio encoder (raw audio in, encoded out).
package fm.icelink;

public abstract class AudioEncoder extends AudioPipe {
    protected AudioEncoder(AudioFormat inputFormat, AudioFormat outputFormat) {
        super(inputFormat, outputFormat);
    }
}
