// Stand-in for the media format base of the real-time media SDK (fm.icelink, not served by any
// registry): a named format with a clock rate.
package fm.icelink;

public abstract class MediaFormat {
    private final String name;
    private final int clockRate;

    protected MediaFormat(String name, int clockRate) {
        this.name = name;
        this.clockRate = clockRate;
    }

    public String getName() {
        return name;
    }

    public int getClockRate() {
        return clockRate;
    }

    public boolean isEquivalent(MediaFormat format) {
        return format != null && format.getClass() == getClass() && format.getName().equalsIgnoreCase(name)
            && format.getClockRate() == clockRate;
    }

    @Override
    public String toString() {
        return name + "/" + clockRate;
    }
}
