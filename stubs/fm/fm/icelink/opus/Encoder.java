// Stand-in for fm.icelink.opus.Encoder of the real-time media SDK (not served by any registry): the
// Opus audio encoder. The codec library is not part of this build, so the encoder takes PCM and
// produces no Opus frames.
package fm.icelink.opus;

import fm.icelink.AudioBuffer;
import fm.icelink.AudioConfig;
import fm.icelink.AudioEncoder;
import fm.icelink.AudioFormat;
import fm.icelink.AudioFrame;

public class Encoder extends AudioEncoder {
    public Encoder(AudioConfig config) {
        super(AudioFormat.getPcm(config), new AudioFormat(AudioFormat.OpusName, config.getClockRate(), config.getChannelCount()));
    }

    protected void doProcessFrame(AudioFrame frame, AudioBuffer buffer) {
    }

    protected void doDestroy() {
    }

    public String getLabel() {
        return "Opus Encoder";
    }
}
