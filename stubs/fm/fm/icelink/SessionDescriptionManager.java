// Stand-in for fm.icelink.SessionDescriptionManager of the real-time media SDK (not served by any
// registry): writes the SDP of offers and answers from the streams of a connection (one media
// section per stream: mid, direction, ICE credentials, DTLS fingerprint and setup role, codecs,
// RTCP multiplexing, bundle group, local candidates) and matches remote media sections to streams.
package fm.icelink;

import fm.icelink.sdp.Attribute;
import fm.icelink.sdp.MediaDescription;
import fm.icelink.sdp.Message;
import fm.icelink.sdp.rtp.MapAttribute;

import java.util.ArrayList;

public class SessionDescriptionManager extends SessionDescriptionManagerBase<Stream, AudioStream, VideoStream, DataStream, DataChannel> {
    private final long sessionId = Math.abs(new java.util.Random().nextLong() % 1000000000000L);
    private long sessionVersion = 1;

    /** Gives every stream without a media id the next free one ("0", "1", ...). */
    public void setMediaStreamIdentifications(AudioStream[] audioStreams, VideoStream[] videoStreams, DataStream[] dataStreams) {
        ArrayList<Stream> all = new ArrayList<Stream>();
        addAll(all, audioStreams);
        addAll(all, videoStreams);
        addAll(all, dataStreams);
        int next = 0;
        for (Stream s : all) {
            if (s.getMediaStreamIdentification() == null) {
                while (midInUse(all, String.valueOf(next))) {
                    next++;
                }
                s.setMediaStreamIdentification(String.valueOf(next));
            }
        }
    }

    private static void addAll(ArrayList<Stream> list, Stream[] streams) {
        if (streams != null) {
            for (Stream s : streams) {
                list.add(s);
            }
        }
    }

    private static boolean midInUse(ArrayList<Stream> streams, String mid) {
        for (Stream s : streams) {
            if (mid.equals(s.getMediaStreamIdentification())) {
                return true;
            }
        }
        return false;
    }

    private static StreamType typeOf(MediaDescription d) {
        if ("audio".equals(d.getMediaType())) {
            return StreamType.Audio;
        }
        if ("video".equals(d.getMediaType())) {
            return StreamType.Video;
        }
        return StreamType.Application;
    }

    /**
     * Matches the media sections of a remote description to the local streams (in order, by type)
     * and takes their media ids; gives the sections without a stream and the streams without a
     * section.
     */
    public Pair<StreamDescription[], Object[]> updateMediaStreamIdentifications(SessionDescription description, AudioStream[] audioStreams,
            VideoStream[] videoStreams, DataStream[] dataStreams) {
        ArrayList<Stream> unmatched = new ArrayList<Stream>();
        addAll(unmatched, audioStreams);
        addAll(unmatched, videoStreams);
        addAll(unmatched, dataStreams);
        ArrayList<StreamDescription> added = new ArrayList<StreamDescription>();
        for (MediaDescription d : description.getSdpMessage().getMediaDescriptions()) {
            String mid = d.getMediaStreamIdentifierAttribute() == null ? null : d.getMediaStreamIdentifierAttribute().getIdentificationTag();
            Stream match = null;
            for (Stream s : unmatched) {
                if (s.getType() == typeOf(d)) {
                    match = s;
                    break;
                }
            }
            if (match == null) {
                added.add(new StreamDescription(typeOf(d), mid));
            } else {
                unmatched.remove(match);
                if (mid != null) {
                    match.setMediaStreamIdentification(mid);
                }
            }
        }
        return new Pair<StreamDescription[], Object[]>(added.toArray(new StreamDescription[0]), unmatched.toArray(new Object[0]));
    }

    public void createOffer(SessionDescriptionRequirements requirements, Promise<SessionDescription> promise) {
        resolve(SessionDescriptionType.Offer, requirements, promise);
    }

    public void createAnswer(SessionDescriptionRequirements requirements, Promise<SessionDescription> promise) {
        resolve(SessionDescriptionType.Answer, requirements, promise);
    }

    private void resolve(SessionDescriptionType type, SessionDescriptionRequirements requirements, Promise<SessionDescription> promise) {
        try {
            SessionDescription description = new SessionDescription(type, buildMessage(type, requirements));
            description.setTieBreaker(requirements.getTieBreaker());
            promise.resolve(description);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    private synchronized Message buildMessage(SessionDescriptionType type, SessionDescriptionRequirements requirements) {
        Message message = new Message();
        message.setOrigin("-", sessionId, sessionVersion++, "127.0.0.1");
        ArrayList<String> mids = new ArrayList<String>();
        for (Stream s : streams) {
            if (s.getMediaStreamIdentification() != null) {
                mids.add(s.getMediaStreamIdentification());
            }
        }
        if (requirements.getBundlePolicy() != BundlePolicy.Disabled && !mids.isEmpty()) {
            message.addSessionAttribute(new fm.icelink.sdp.BundleGroup(mids.toArray(new String[0])));
        }
        if (requirements.getTrickleIcePolicy() != TrickleIcePolicy.NotSupported) {
            message.addSessionAttribute(Attribute.createAttribute("ice-options", "trickle"));
        }
        for (Stream s : streams) {
            message.addMediaDescription(buildSection(s, type, requirements));
        }
        return message;
    }

    private static MediaDescription buildSection(Stream stream, SessionDescriptionType type, SessionDescriptionRequirements requirements) {
        MediaDescription d;
        // The codecs are fixed in this stub (Opus on 111, VP8 on 96 and H264 on 97) whatever the
        // stream is set up with. The SDK writes the formats the stream actually supports.
        if (stream.getType() == StreamType.Audio) {
            d = new MediaDescription("audio", 9, "UDP/TLS/RTP/SAVPF", new String[] {"111"});
            d.addMediaAttribute(new MapAttribute(111, "opus", 48000, "2"));
        } else if (stream.getType() == StreamType.Video) {
            d = new MediaDescription("video", 9, "UDP/TLS/RTP/SAVPF", new String[] {"96", "97"});
            d.addMediaAttribute(new MapAttribute(96, "VP8", 90000, null));
            d.addMediaAttribute(new MapAttribute(97, "H264", 90000, null));
        } else {
            d = new MediaDescription("application", 9, "UDP/DTLS/SCTP", new String[] {"webrtc-datachannel"});
        }
        if (stream.getMediaStreamIdentification() != null) {
            d.addMediaAttribute(Attribute.createAttribute("mid", stream.getMediaStreamIdentification()));
        }
        switch (stream.getDirection()) {
            case SendOnly:
                d.addMediaAttribute(Attribute.createAttribute("sendonly", null));
                break;
            case ReceiveOnly:
                d.addMediaAttribute(Attribute.createAttribute("recvonly", null));
                break;
            case Inactive:
                d.addMediaAttribute(Attribute.createAttribute("inactive", null));
                break;
            default:
                d.addMediaAttribute(Attribute.createAttribute("sendrecv", null));
                break;
        }
        IceParameters ice = stream.getLocalIceParameters();
        if (ice != null) {
            d.addMediaAttribute(Attribute.createAttribute("ice-ufrag", ice.getUsernameFragment()));
            d.addMediaAttribute(Attribute.createAttribute("ice-pwd", ice.getPassword()));
        }
        DtlsParameters dtls = stream.getLocalDtlsParameters();
        if (dtls != null && dtls.getFingerprints() != null) {
            for (DtlsFingerprint f : dtls.getFingerprints()) {
                d.addMediaAttribute(Attribute.createAttribute("fingerprint", f.getAlgorithm() + " " + f.getValue()));
            }
            d.addMediaAttribute(Attribute.createAttribute("setup", type == SessionDescriptionType.Offer ? "actpass" : "active"));
        }
        if (stream.getType() != StreamType.Application && requirements.getMultiplexPolicy() == MultiplexPolicy.Required) {
            d.addMediaAttribute(Attribute.createAttribute("rtcp-mux", null));
        }
        for (Candidate c : stream.getLocalCandidates()) {
            d.addMediaAttribute(c.getSdpCandidateAttribute());
        }
        return d;
    }
}
