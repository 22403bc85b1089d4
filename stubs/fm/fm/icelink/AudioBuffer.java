// Stand-in for fm.icelink.AudioBuffer of the real-time media SDK (not served by any registry): a
// block of audio (PCM 16-bit little-endian, or encoded).
package fm.icelink;

public class AudioBuffer extends MediaBuffer {
    private final AudioFormat format;

    public AudioBuffer(DataBuffer dataBuffer, AudioFormat format) {
        super(dataBuffer);
        this.format = format;
    }

    public AudioFormat getFormat() {
        return format;
    }

    public MediaFormat getMediaFormat() {
        return format;
    }
}
