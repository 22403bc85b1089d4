// Stand-in for fm.icelink.BundleDescriptionManager of the real-time media SDK (not served by any
// registry): reads the bundle groups of a description for the streams of a connection and works
// out which transports bundling makes unnecessary.
package fm.icelink;

import fm.icelink.sdp.MediaDescription;

import java.util.ArrayList;

public class BundleDescriptionManager {
    /** The description's bundle groups, keeping only the media ids of known streams. */
    public static BundleGroup[] extractBundleGroups(SessionDescription description, Stream[] streams) {
        ArrayList<BundleGroup> groups = new ArrayList<BundleGroup>();
        for (fm.icelink.sdp.BundleGroup group : description.getSdpMessage().getBundleGroups()) {
            ArrayList<String> mids = new ArrayList<String>();
            for (String mid : group.getMediaStreamIdentifiers()) {
                for (Stream s : streams) {
                    if (mid.equals(s.getMediaStreamIdentification())) {
                        mids.add(mid);
                        break;
                    }
                }
            }
            if (!mids.isEmpty()) {
                groups.add(new BundleGroup(mids.toArray(new String[0])));
            }
        }
        return groups.toArray(new BundleGroup[0]);
    }

    /**
     * For the streams bundled in the description: their own transports to disable (RTP, RTCP and
     * the component count), and the streams that move onto the bundle transport of the group's
     * tagged stream; the streams' bundled flags are updated.
     */
    @SuppressWarnings("unchecked")
    public static Pair<Triple<CoreTransport, CoreTransport, IntegerHolder>[], Stream[]> reassignTransportsAndUpdateProperties(SessionDescription description,
            Stream[] streams, boolean local) {
        ArrayList<Triple<CoreTransport, CoreTransport, IntegerHolder>> disable = new ArrayList<Triple<CoreTransport, CoreTransport, IntegerHolder>>();
        ArrayList<Stream> detach = new ArrayList<Stream>();
        for (fm.icelink.sdp.BundleGroup group : description.getSdpMessage().getBundleGroups()) {
            MediaDescription tagged = group.getTaggedMSection();
            String taggedMid = tagged == null || tagged.getMediaStreamIdentifierAttribute() == null ? null
                : tagged.getMediaStreamIdentifierAttribute().getIdentificationTag();
            Stream taggedStream = null;
            for (Stream s : streams) {
                if (taggedMid != null && taggedMid.equals(s.getMediaStreamIdentification())) {
                    taggedStream = s;
                }
            }
            for (String mid : group.getMediaStreamIdentifiers()) {
                for (Stream s : streams) {
                    if (!mid.equals(s.getMediaStreamIdentification())) {
                        continue;
                    }
                    s.setBundled(true);
                    if (taggedStream != null && s != taggedStream && s.getCoreTransportRtp() != taggedStream.getCoreTransportRtp()) {
                        disable.add(new Triple<CoreTransport, CoreTransport, IntegerHolder>(s.getCoreTransportRtp(), s.getCoreTransportRtcp(),
                            new IntegerHolder(s.getCoreTransportRtcp() == null ? 1 : 2)));
                        s.setBundleCoreTransport(taggedStream.getCoreTransportRtp());
                        detach.add(s);
                    }
                }
            }
        }
        return new Pair<Triple<CoreTransport, CoreTransport, IntegerHolder>[], Stream[]>(disable.toArray(new Triple[0]), detach.toArray(new Stream[0]));
    }
}
