// Stand-in for fm.icelink.sdp.MediaStreamIdAttribute of the real-time media SDK (not served by any
// registry): the "a=mid:<tag>" attribute of a media description.
package fm.icelink.sdp;

public class MediaStreamIdAttribute extends Attribute {
    public MediaStreamIdAttribute(String identificationTag) {
        super("mid", identificationTag);
    }

    public String getIdentificationTag() {
        return getValue();
    }
}
