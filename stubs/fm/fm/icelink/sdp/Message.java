// Stand-in for fm.icelink.sdp.Message of the real-time media SDK (not served by any registry): an
// SDP message (RFC 8866): session lines ("v=", "o=", "s=", "c=", "b=", "t=", "a=", ...) and its
// media descriptions; parse() reads the text, toString() prints it with CRLF line ends.
package fm.icelink.sdp;

import java.util.ArrayList;

public class Message {
    private String origin = "- 0 0 IN IP4 127.0.0.1";
    private String sessionName = "-";
    private final ArrayList<String> otherLines = new ArrayList<String>();
    private final ArrayList<Bandwidth> bandwidths = new ArrayList<Bandwidth>();
    private final ArrayList<String> timings = new ArrayList<String>();
    private final ArrayList<Attribute> attributes = new ArrayList<Attribute>();
    private final ArrayList<MediaDescription> mediaDescriptions = new ArrayList<MediaDescription>();

    public static Message parse(String text) {
        Message message = new Message();
        MediaDescription media = null;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.length() < 2 || line.charAt(1) != '=') {
                continue;
            }
            char type = line.charAt(0);
            String value = line.substring(2);
            if (type == 'm') {
                media = MediaDescription.parseMediaLine(value);
                message.mediaDescriptions.add(media);
            } else if (media != null) {
                if (type == 'a') {
                    media.addMediaAttribute(Attribute.parse(value));
                } else if (type == 'b') {
                    media.addBandwidth(Bandwidth.parse(value));
                } else {
                    media.addOtherLine(line);
                }
            } else if (type == 'v') {
                continue;
            } else if (type == 'o') {
                message.origin = value;
            } else if (type == 's') {
                message.sessionName = value;
            } else if (type == 't') {
                message.timings.add(value);
            } else if (type == 'b') {
                message.bandwidths.add(Bandwidth.parse(value));
            } else if (type == 'a') {
                message.attributes.add(parseSessionAttribute(value));
            } else {
                message.otherLines.add(line);
            }
        }
        return message;
    }

    private static Attribute parseSessionAttribute(String value) {
        if (value.startsWith("group:BUNDLE")) {
            String ids = value.substring("group:BUNDLE".length()).trim();
            return new BundleGroup(ids.isEmpty() ? new String[0] : ids.split("\\s+"));
        }
        return Attribute.parse(value);
    }

    /** The "o=" fields: username, session id, session version, network type, address type, address. */
    public String[] getOriginFields() {
        return origin.split("\\s+");
    }

    public long getSessionId() {
        return Long.parseLong(getOriginFields()[1]);
    }

    public long getSessionVersion() {
        return Long.parseLong(getOriginFields()[2]);
    }

    public void setOrigin(String username, long sessionId, long sessionVersion, String address) {
        origin = username + " " + sessionId + " " + sessionVersion + " IN IP4 " + address;
    }

    public String getSessionName() {
        return sessionName;
    }

    public Attribute[] getSessionAttributes() {
        return attributes.toArray(new Attribute[0]);
    }

    public void addSessionAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    public BundleGroup[] getBundleGroups() {
        ArrayList<BundleGroup> list = new ArrayList<BundleGroup>();
        for (Attribute a : attributes) {
            if (a instanceof BundleGroup) {
                BundleGroup group = (BundleGroup) a;
                String[] ids = group.getMediaStreamIdentifiers();
                for (MediaDescription d : mediaDescriptions) {
                    MediaStreamIdAttribute mid = d.getMediaStreamIdentifierAttribute();
                    if (ids.length > 0 && mid != null && ids[0].equals(mid.getIdentificationTag())) {
                        group.setTaggedMSection(d);
                    }
                }
                list.add(group);
            }
        }
        return list.toArray(new BundleGroup[0]);
    }

    public MediaDescription[] getMediaDescriptions() {
        return mediaDescriptions.toArray(new MediaDescription[0]);
    }

    public void addMediaDescription(MediaDescription description) {
        mediaDescriptions.add(description);
    }

    private MediaDescription[] descriptionsOfType(String type) {
        ArrayList<MediaDescription> list = new ArrayList<MediaDescription>();
        for (MediaDescription d : mediaDescriptions) {
            if (type.equals(d.getMediaType())) {
                list.add(d);
            }
        }
        return list.toArray(new MediaDescription[0]);
    }

    public MediaDescription[] getAudioDescriptions() {
        return descriptionsOfType("audio");
    }

    public MediaDescription[] getVideoDescriptions() {
        return descriptionsOfType("video");
    }

    public MediaDescription[] getApplicationDescriptions() {
        return descriptionsOfType("application");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("v=0\r\n");
        sb.append("o=").append(origin).append("\r\n");
        sb.append("s=").append(sessionName).append("\r\n");
        for (String line : otherLines) {
            sb.append(line).append("\r\n");
        }
        for (Bandwidth b : bandwidths) {
            sb.append("b=").append(b).append("\r\n");
        }
        if (timings.isEmpty()) {
            sb.append("t=0 0\r\n");
        }
        for (String t : timings) {
            sb.append("t=").append(t).append("\r\n");
        }
        for (Attribute a : attributes) {
            sb.append("a=").append(a).append("\r\n");
        }
        for (MediaDescription d : mediaDescriptions) {
            d.print(sb);
        }
        return sb.toString();
    }
}
