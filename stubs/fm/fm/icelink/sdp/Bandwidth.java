// Stand-in for fm.icelink.sdp.Bandwidth of the real-time media SDK (not served by any registry): an
// SDP bandwidth line ("b=type:value", e.g. AS or TIAS).
package fm.icelink.sdp;

public class Bandwidth {
    private final String bandwidthType;
    private final long value;

    public Bandwidth(String bandwidthType, long value) {
        this.bandwidthType = bandwidthType;
        this.value = value;
    }

    public static Bandwidth parse(String text) {
        int colon = text.indexOf(':');
        return new Bandwidth(text.substring(0, colon), Long.parseLong(text.substring(colon + 1).trim()));
    }

    public String getBandwidthType() {
        return bandwidthType;
    }

    public long getValue() {
        return value;
    }

    /** The text after "b=". */
    @Override
    public String toString() {
        return bandwidthType + ":" + value;
    }
}
