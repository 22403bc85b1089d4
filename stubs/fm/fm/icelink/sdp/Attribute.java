// Stand-in for fm.icelink.sdp.Attribute of the real-time media SDK (not served by any registry): an
// SDP attribute line ("a=name" or "a=name:value"); createAttribute gives the typed attribute
// (rtpmap, mid, candidate) when there is one.
package fm.icelink.sdp;

import fm.icelink.sdp.ice.CandidateAttribute;
import fm.icelink.sdp.rtp.MapAttribute;

public class Attribute {
    private final String name;
    private String value;

    protected Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static Attribute createAttribute(String name, String value) {
        if ("rtpmap".equals(name)) {
            return MapAttribute.parseValue(value);
        }
        if ("mid".equals(name)) {
            return new MediaStreamIdAttribute(value);
        }
        if ("candidate".equals(name)) {
            return CandidateAttribute.parseValue(value);
        }
        return new Attribute(name, value);
    }

    /** An attribute from the text after "a=". */
    public static Attribute parse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? createAttribute(text, null) : createAttribute(text.substring(0, colon), text.substring(colon + 1));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    protected void setValue(String value) {
        this.value = value;
    }

    /** The text after "a=". */
    @Override
    public String toString() {
        String v = getValue();
        return v == null ? name : name + ":" + v;
    }
}
