// Stand-in for fm.icelink.sdp.BundleGroup of the real-time media SDK (not served by any registry):
// an "a=group:BUNDLE <mid> <mid> ..." session attribute.
package fm.icelink.sdp;

public class BundleGroup extends Attribute {
    private final String[] mediaStreamIdentifiers;
    private MediaDescription taggedMSection;

    public BundleGroup(String[] mediaStreamIdentifiers) {
        super("group", "BUNDLE " + String.join(" ", mediaStreamIdentifiers));
        this.mediaStreamIdentifiers = mediaStreamIdentifiers;
    }

    public String[] getMediaStreamIdentifiers() {
        return mediaStreamIdentifiers.clone();
    }

    /** The media section the group is tagged with (the one whose mid comes first). */
    public MediaDescription getTaggedMSection() {
        return taggedMSection;
    }

    void setTaggedMSection(MediaDescription value) {
        taggedMSection = value;
    }
}
