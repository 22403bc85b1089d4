// Stand-in for fm.icelink.AudioConfig of the real-time media SDK (not served by any registry).
package fm.icelink;

public class AudioConfig {
    private final int clockRate;
    private final int channelCount;

    public AudioConfig(int clockRate, int channelCount) {
        this.clockRate = clockRate;
        this.channelCount = channelCount;
    }

    public int getClockRate() {
        return clockRate;
    }

    public int getChannelCount() {
        return channelCount;
    }
}
