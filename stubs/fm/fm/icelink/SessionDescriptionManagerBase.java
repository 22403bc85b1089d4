// Stand-in for fm.icelink.SessionDescriptionManagerBase of the real-time media SDK (not served by
// any registry): keeps the streams of a connection and its local and remote descriptions, and
// builds offers and answers (the subclass writes the SDP).
package fm.icelink;

import java.util.ArrayList;

public abstract class SessionDescriptionManagerBase<TStream, TAudioStream, TVideoStream, TDataStream, TDataChannel> {
    protected final ArrayList<TStream> streams = new ArrayList<TStream>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean originalSignallingExchangeComplete;
    private final ArrayList<Candidate> remoteCandidates = new ArrayList<Candidate>();
    private final ArrayList<Pair<TStream, Integer>> disableSecondaryComponents = new ArrayList<Pair<TStream, Integer>>();

    public synchronized void registerStream(TStream stream) {
        if (!streams.contains(stream)) {
            streams.add(stream);
        }
    }

    public synchronized void unregisterStream(TStream stream) {
        streams.remove(stream);
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /** Stores a description; the first answer completes the original offer/answer exchange. */
    public synchronized boolean setDescription(SessionDescription description, boolean remote) {
        if (description == null) {
            return false;
        }
        if (remote) {
            remoteDescription = description;
            collectRemoteCandidates(description);
        } else {
            localDescription = description;
        }
        if (!description.getIsOffer() && localDescription != null && remoteDescription != null) {
            originalSignallingExchangeComplete = true;
        }
        return true;
    }

    private void collectRemoteCandidates(SessionDescription description) {
        fm.icelink.sdp.MediaDescription[] sections = description.getSdpMessage().getMediaDescriptions();
        for (int i = 0; i < sections.length; i++) {
            for (fm.icelink.sdp.Attribute a : sections[i].getMediaAttributes()) {
                if (a instanceof fm.icelink.sdp.ice.CandidateAttribute) {
                    remoteCandidates.add(new Candidate(i, (fm.icelink.sdp.ice.CandidateAttribute) a));
                }
            }
        }
    }

    /** True once an offer and its answer have both been applied. */
    public synchronized boolean getOriginalSignallingExchangeComplete() {
        return originalSignallingExchangeComplete;
    }

    /** The candidates the last remote description carried. */
    public synchronized Candidate[] getRemoteCandidates() {
        return remoteCandidates.toArray(new Candidate[0]);
    }

    /** Streams whose RTCP component is not needed (multiplexed), with the component number. */
    public synchronized ArrayList<Pair<TStream, Integer>> getDisableSecondaryComponents() {
        return new ArrayList<Pair<TStream, Integer>>(disableSecondaryComponents);
    }

    protected synchronized void addDisableSecondaryComponent(TStream stream, int component) {
        disableSecondaryComponents.add(new Pair<TStream, Integer>(stream, component));
    }

    /** Clears what the last processed description staged (its candidates and RTCP components). */
    public synchronized void clear() {
        remoteCandidates.clear();
        disableSecondaryComponents.clear();
    }

    /** The index of a media section as the offerer numbered it (sections keep their order). */
    public int getOffererStreamIndexFor(int index) {
        synchronized (this) {
            return index >= 0 && index < streams.size() ? index : -1;
        }
    }

    public abstract void createOffer(SessionDescriptionRequirements requirements, Promise<SessionDescription> promise);

    public abstract void createAnswer(SessionDescriptionRequirements requirements, Promise<SessionDescription> promise);
}
