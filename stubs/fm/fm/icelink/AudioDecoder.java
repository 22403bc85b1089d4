// Stand-in for fm.icelink.AudioDecoder of the real-time media SDK (not served by any registry): the
// base of a audio decoder (encoded audio in, raw out).
package fm.icelink;

public abstract class AudioDecoder extends AudioPipe {
    protected AudioDecoder(AudioFormat inputFormat, AudioFormat outputFormat) {
        super(inputFormat, outputFormat);
    }
}
