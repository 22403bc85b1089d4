// Stand-in for fm.icelink.sdp.rtp.MapAttribute of the real-time media SDK (not served by any
// registry): "a=rtpmap:<payload type> <format>/<clock rate>[/<parameters>]".
package fm.icelink.sdp.rtp;

import fm.icelink.sdp.Attribute;

public class MapAttribute extends Attribute {
    private final int payloadType;
    private final String formatName;
    private final int clockRate;
    private final String formatParameters;

    public MapAttribute(int payloadType, String formatName, int clockRate, String formatParameters) {
        super("rtpmap", null);
        this.payloadType = payloadType;
        this.formatName = formatName;
        this.clockRate = clockRate;
        this.formatParameters = formatParameters;
        setValue(payloadType + " " + formatName + "/" + clockRate + (formatParameters == null ? "" : "/" + formatParameters));
    }

    public static MapAttribute parseValue(String value) {
        String[] parts = value.trim().split("\\s+", 2);
        String[] encoding = parts[1].split("/");
        return new MapAttribute(Integer.parseInt(parts[0]), encoding[0], encoding.length > 1 ? Integer.parseInt(encoding[1]) : 0,
            encoding.length > 2 ? encoding[2] : null);
    }

    public int getPayloadType() {
        return payloadType;
    }

    public String getFormatName() {
        return formatName;
    }

    public int getClockRate() {
        return clockRate;
    }

    public String getFormatParameters() {
        return formatParameters;
    }
}
