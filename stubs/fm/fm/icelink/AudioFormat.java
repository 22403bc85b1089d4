// Stand-in for fm.icelink.AudioFormat of the real-time media SDK (not served by any registry):
// PCM (16-bit) or an encoded format such as Opus, with clock rate and channel count.
package fm.icelink;

public class AudioFormat extends MediaFormat {
    public static final String PcmName = "PCM";
    public static final String OpusName = "opus";

    private final int channelCount;

    public AudioFormat(String name, int clockRate, int channelCount) {
        super(name, clockRate);
        this.channelCount = channelCount;
    }

    public static AudioFormat getPcm(AudioConfig config) {
        return new AudioFormat(PcmName, config.getClockRate(), config.getChannelCount());
    }

    public int getChannelCount() {
        return channelCount;
    }

    public boolean getIsPcm() {
        return PcmName.equalsIgnoreCase(getName());
    }

    @Override
    public boolean isEquivalent(MediaFormat format) {
        return super.isEquivalent(format) && ((AudioFormat) format).getChannelCount() == channelCount;
    }
}
