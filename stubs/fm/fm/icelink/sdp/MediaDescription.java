// Stand-in for fm.icelink.sdp.MediaDescription of the real-time media SDK (not served by any
// registry): one media section of an SDP message: the "m=" line and its "i=", "c=", "b=", "k="
// and "a=" lines.
package fm.icelink.sdp;

import fm.icelink.sdp.rtp.MapAttribute;

import java.util.ArrayList;

public class MediaDescription {
    private final String mediaType;
    private int port;
    private String protocol;
    private String[] formats;
    private final ArrayList<String> otherLines = new ArrayList<String>();
    private final ArrayList<Bandwidth> bandwidths = new ArrayList<Bandwidth>();
    private final ArrayList<Attribute> attributes = new ArrayList<Attribute>();

    public MediaDescription(String mediaType, int port, String protocol, String[] formats) {
        this.mediaType = mediaType;
        this.port = port;
        this.protocol = protocol;
        this.formats = formats;
    }

    /** From the text after "m=". */
    static MediaDescription parseMediaLine(String text) {
        String[] f = text.trim().split("\\s+");
        String[] formats = new String[Math.max(0, f.length - 3)];
        System.arraycopy(f, 3, formats, 0, formats.length);
        String port = f[1];
        int slash = port.indexOf('/');
        return new MediaDescription(f[0], Integer.parseInt(slash < 0 ? port : port.substring(0, slash)), f[2], formats);
    }

    /** audio, video, application, ... */
    public String getMediaType() {
        return mediaType;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    public String[] getFormats() {
        return formats.clone();
    }

    void addOtherLine(String line) {
        otherLines.add(line);
    }

    public Bandwidth[] getBandwidths() {
        return bandwidths.toArray(new Bandwidth[0]);
    }

    public void addBandwidth(Bandwidth bandwidth) {
        bandwidths.add(bandwidth);
    }

    public boolean removeBandwidth(Bandwidth bandwidth) {
        return bandwidths.remove(bandwidth);
    }

    public Attribute[] getMediaAttributes() {
        return attributes.toArray(new Attribute[0]);
    }

    public void addMediaAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    public boolean removeMediaAttribute(Attribute attribute) {
        return attributes.remove(attribute);
    }

    public MapAttribute[] getRtpMapAttributes() {
        ArrayList<MapAttribute> list = new ArrayList<MapAttribute>();
        for (Attribute a : attributes) {
            if (a instanceof MapAttribute) {
                list.add((MapAttribute) a);
            }
        }
        return list.toArray(new MapAttribute[0]);
    }

    public MediaStreamIdAttribute getMediaStreamIdentifierAttribute() {
        for (Attribute a : attributes) {
            if (a instanceof MediaStreamIdAttribute) {
                return (MediaStreamIdAttribute) a;
            }
        }
        return null;
    }

    void print(StringBuilder sb) {
        sb.append("m=").append(mediaType).append(' ').append(port).append(' ').append(protocol);
        for (String format : formats) {
            sb.append(' ').append(format);
        }
        sb.append("\r\n");
        for (String line : otherLines) {
            if (!line.startsWith("k=")) {
                sb.append(line).append("\r\n");
            }
        }
        for (Bandwidth b : bandwidths) {
            sb.append("b=").append(b).append("\r\n");
        }
        for (String line : otherLines) {
            if (line.startsWith("k=")) {
                sb.append(line).append("\r\n");
            }
        }
        for (Attribute a : attributes) {
            sb.append("a=").append(a).append("\r\n");
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        print(sb);
        return sb.toString();
    }
}
