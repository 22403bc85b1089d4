// Stand-in for fm.icelink.opus.Decoder of the real-time media SDK (not served by any registry): the
// Opus audio decoder. The codec library is not part of this build, so the decoder takes Opus
// frames and produces no PCM.
package fm.icelink.opus;

import fm.icelink.AudioBuffer;
import fm.icelink.AudioConfig;
import fm.icelink.AudioDecoder;
import fm.icelink.AudioFormat;
import fm.icelink.AudioFrame;

public class Decoder extends AudioDecoder {
    public Decoder(AudioConfig config) {
        super(new AudioFormat(AudioFormat.OpusName, config.getClockRate(), config.getChannelCount()), AudioFormat.getPcm(config));
    }

    protected void doProcessFrame(AudioFrame frame, AudioBuffer buffer) {
    }

    protected void doDestroy() {
    }

    public String getLabel() {
        return "Opus Decoder";
    }
}
