package fm.icelink;

import fm.icelink.sdp.MediaStreamIdAttribute;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents a link between two peers.
 */
public class Connection extends ConnectionBase<Connection,Stream,AudioStream,VideoStream,DataStream,DataChannel> {

    private static ILog __log = Log.getLogger(Connection.class);

    private HashMap<String, IceTransport> __iceTransports = new HashMap<String, IceTransport>();
    private ArrayList<CoreTransport> __primaryCoreTransports = new ArrayList<CoreTransport>();
    private ArrayList<CoreTransport> __secondaryCoreTransports = new ArrayList<CoreTransport>();
    private HashMap<String, ArrayList<Stream>> __streamsForDtlsTransport = new HashMap<String, ArrayList<Stream>>();
    private HashMap<String, ArrayList<Stream>> __streamsForIceTransport = new HashMap<String, ArrayList<Stream>>();
    private HashMap<String, AudioStream> __streamForAudioTransport = new HashMap<String, AudioStream>();
    private HashMap<String, VideoStream> __streamForVideoTransport = new HashMap<String, VideoStream>();
    private HashMap<String, IceGatherer> __gatherers = new HashMap<String, IceGatherer>();
    private StreamCollection __streams = new StreamCollection();

    /**
     * Stops the core transport only when every stream sharing its ICE transport has shut down its
     * service. A core transport with no ICE transport, or an ICE transport with no registered
     * streams, is stopped at once.
     */
    private void streamReadyToCloseTransport(final CoreTransport in_CoreTransport) {
        IceTransport iceTransport = in_CoreTransport.getIceTransport();
        boolean allServicesStopped = true;

        if (iceTransport != null) {
            Holder<ArrayList<Stream>> streamsOnTransport = new Holder<ArrayList<Stream>>(null);
            if (HashMapExtensions.tryGetValue(__streamsForIceTransport, iceTransport.getId(), streamsOnTransport)) {
                for (Stream streamBase : streamsOnTransport.getValue()) {
                    if (Global.equals(streamBase.getType(), StreamType.Application)) {
                        DataStream dtlsStream = (DataStream) streamBase;
                        SctpTransport sctp = dtlsStream.getSctpTransport();
                        // A stream whose SCTP transport is null counts as stopped, so it never
                        // holds the core transport open.
                        if (sctp != null) {
                            // Both Closed and Failed count as finished. Any other state keeps the
                            // core transport alive.
                            if (!Global.equals(sctp.getState(), SctpTransportState.Closed) && !Global.equals(sctp.getState(), SctpTransportState.Failed)) {
                                allServicesStopped = false;
                            }
                        }
                    } else if (Global.equals(streamBase.getType(), StreamType.Video)) {
                        VideoStream videoStream = (VideoStream) streamBase;
                        RtpTransport<VideoFrame, VideoBuffer, VideoBufferCollection, VideoFormat, VideoFormatCollection> videoTransport = videoStream.getRtpTransport();
                        // A missing RTP transport or listener counts as stopped, the same as a
                        // null SCTP transport.
                        RtpListener videoListener = videoTransport == null ? null : videoTransport.getListener();
                        if (videoListener != null) {
                            if (!Global.equals(videoListener.getState(), MediaTransportState.Stopped) && !Global.equals(videoListener.getState(), MediaTransportState.Failed)) {
                                allServicesStopped = false;
                            }
                        }
                    } else if (Global.equals(streamBase.getType(), StreamType.Audio)) {
                        AudioStream audioStream = (AudioStream) streamBase;
                        RtpTransport<AudioFrame, AudioBuffer, AudioBufferCollection, AudioFormat, AudioFormatCollection> audioTransport = audioStream.getRtpTransport();
                        RtpListener audioListener = audioTransport == null ? null : audioTransport.getListener();
                        if (audioListener != null) {
                            if (!Global.equals(audioListener.getState(), MediaTransportState.Stopped) && !Global.equals(audioListener.getState(), MediaTransportState.Failed)) {
                                allServicesStopped = false;
                            }
                        }
                    } else {
                        // Only Application, Video and Audio streams may share an ICE transport.
                        // Any other type aborts the check before the core transport is stopped.
                        throw new RuntimeException(new Exception(StringExtensions.format("Unexpected stream type {0}", streamBase.getType().toString())));
                    }
                }
            }
        }

        if (allServicesStopped) {
            stopStreamCore(in_CoreTransport);
        }
    }

    /**
     * Detaches each stream's handlers and lookup entries, then removes it from the session
     * description manager and the stream collection. A null array does nothing. A null element
     * throws, and streams earlier in the array stay removed.
     */
    private void unregisterStreams(Object[] in_Streams) {

        if (in_Streams != null) {
            for (Object streamBaseObject : in_Streams) {
                Stream streamBase = (Stream) streamBaseObject;

                if (streamBase == null) {
                    throw new RuntimeException(new Exception("Cannot remove a null stream."));
                } else {
                    if (Global.equals(streamBase.getType(), StreamType.Audio)) {
                        AudioStream removeAudioStream = (AudioStream) streamBase;
                        // Removal is matched on the delegate id, not on the instance. The id
                        // string must stay identical to the one used when the handler was added.
                        removeAudioStream.removeOnBandwidthAdaptationPolicyChange(new IActionDelegate1<Stream>() {
                            public String getId() { return "fm.icelink.Connection.processBandwidthAdaptationPolicyChanged"; }

                            public void invoke(Stream stream) {
                                processBandwidthAdaptationPolicyChanged(stream);
                            }
                        });
                        // Both the transport id and its listener id are keys in this map, so both
                        // entries are removed.
                        HashMapExtensions.remove(__streamForAudioTransport, removeAudioStream.getRtpTransport().getId());
                        HashMapExtensions.remove(__streamForAudioTransport, removeAudioStream.getRtpTransport().getListener().getId());

                        RtpTransport<AudioFrame, AudioBuffer, AudioBufferCollection, AudioFormat, AudioFormatCollection> audioTransport = removeAudioStream.getRtpTransport();
                        if (audioTransport != null) {
                            audioTransport.removeOnStateChange(new IActionDelegate1<IMediaTransport>() {
                                public String getId() { return "fm.icelink.Connection.processMediaTransportStateChange"; }

                                public void invoke(IMediaTransport mediaTransport) {
                                    processMediaTransportStateChange(mediaTransport);
                                }
                            });
                            RtpListener audioListener = audioTransport.getListener();
                            if (audioListener != null) {
                                audioListener.removeOnStateChange(new IActionDelegate1<RtpListener>() {
                                    public String getId() { return "fm.icelink.Connection.processRtpListenerStateChange"; }

                                    public void invoke(RtpListener mediaTransport) {
                                        processRtpListenerStateChange(mediaTransport);
                                    }
                                });
                            }
                        }
                    } else if (Global.equals(streamBase.getType(), StreamType.Video)) {
                        VideoStream removeVideoStream = (VideoStream) streamBase;
                        removeVideoStream.removeOnBandwidthAdaptationPolicyChange(new IActionDelegate1<Stream>() {
                            public String getId() { return "fm.icelink.Connection.processBandwidthAdaptationPolicyChanged"; }

                            public void invoke(Stream stream) {
                                processBandwidthAdaptationPolicyChanged(stream);
                            }
                        });
                        HashMapExtensions.remove(__streamForVideoTransport, removeVideoStream.getRtpTransport().getId());
                        HashMapExtensions.remove(__streamForVideoTransport, removeVideoStream.getRtpTransport().getListener().getId());

                        RtpTransport<VideoFrame, VideoBuffer, VideoBufferCollection, VideoFormat, VideoFormatCollection> videoTransport = removeVideoStream.getRtpTransport();
                        if (videoTransport != null) {
                            videoTransport.removeOnStateChange(new IActionDelegate1<IMediaTransport>() {
                                public String getId() { return "fm.icelink.Connection.processMediaTransportStateChange"; }

                                public void invoke(IMediaTransport mediaTransport) {
                                    processMediaTransportStateChange(mediaTransport);
                                }
                            });
                            RtpListener videoListener = videoTransport.getListener();
                            if (videoListener != null) {
                                videoListener.removeOnStateChange(new IActionDelegate1<RtpListener>() {
                                    public String getId() { return "fm.icelink.Connection.processRtpListenerStateChange"; }

                                    public void invoke(RtpListener mediaTransport) {
                                        processRtpListenerStateChange(mediaTransport);
                                    }
                                });
                            }
                        }
                    }
                    // Runs for every non-null stream, including data streams, which have no
                    // per-type cleanup above.
                    super.unregisterStreamWithSessionDescriptionManager(streamBase);
                    __streams.remove(streamBase);
                }
            }
        }
    }

    /**
     * With no bundle groups, or when the stream's mid is in no group, the default index is
     * returned and the bundled flag is left as it was. The flag is set only when a group matches.
     */
    static int updateBundledStateAndGetCoreTransportIndex(BundleGroup[] in_BundleGroups, int in_DefaultIndex, Stream in_Stream) {
        if (in_BundleGroups != null) {
            fm.icelink.Pair<Integer, Boolean> foundIndex = findCoreTransportIndex(in_BundleGroups, in_Stream.getMediaStreamIdentification());
            if (foundIndex == null) {
                return in_DefaultIndex;
            } else {
                in_Stream.setBundled(foundIndex.getItem2());
                return foundIndex.getItem1();
            }
        }
        return in_DefaultIndex;
    }

    /**
     * Combines the gatherer states into one connection gathering state. An empty map gives New. A
     * mix that fits no rule leaves the current state unchanged, for example one New and one
     * Complete gatherer.
     */
    private void updateConnectionGatheringState() {
        boolean allNew = true;
        boolean anyGathering = false;
        boolean allComplete = true;
        boolean allClosed = true;
        for (IceGatherer iceGatherer : HashMapExtensions.getValues(__gatherers)) {
            if (Global.equals(iceGatherer.getState(), IceGatheringState.New)) {
                allComplete = false;
                allClosed = false;
            } else if (Global.equals(iceGatherer.getState(), IceGatheringState.Gathering)) {
                allNew = false;
                anyGathering = true;
                allComplete = false;
                allClosed = false;
            } else if (Global.equals(iceGatherer.getState(), IceGatheringState.Complete)) {
                allNew = false;
                allClosed = false;
            } else if (Global.equals(iceGatherer.getState(), IceGatheringState.Closing) || Global.equals(iceGatherer.getState(), IceGatheringState.Closed) || Global.equals(iceGatherer.getState(), IceGatheringState.Failed)) {
                // Closing, Closed and Failed do not clear allComplete. One Complete and one Closed
                // gatherer therefore give Complete, while all Closed gives Closed.
                allNew = false;
            }
        }
        IceGatheringState newGatheringState;
        if (allNew) {
            newGatheringState = IceGatheringState.New;
        } else if (anyGathering) {
            newGatheringState = IceGatheringState.Gathering;
        } else if (allComplete && !allClosed) {
            newGatheringState = IceGatheringState.Complete;
        } else if (allClosed) {
            newGatheringState = IceGatheringState.Closed;
        } else {
            return;
        }
        setGatheringState(newGatheringState);
    }

    /**
     * Combines the ICE transport states. An empty map gives New. Precedence is New, Connected,
     * Closed, Failed, Checking, Disconnected. A mix such as New plus Connected matches nothing and
     * keeps the current state.
     */
    private void updateIceConnectionsState() {
        boolean allNew = true;
        boolean allConnected = true;
        boolean allClosed = true;

        boolean anyFailed = false;
        boolean anyChecking = false;
        boolean anyDisconnected = false;

        for (IceTransport iceTransport : HashMapExtensions.getValues(__iceTransports)) {
            if (Global.equals(iceTransport.getState(), IceTransportState.New)) {
                allConnected &= false;
                allClosed &= false;
            } else if (Global.equals(iceTransport.getState(), IceTransportState.Checking)) {
                allNew &= false;
                allConnected &= false;
                allClosed &= false;

                anyChecking |= true;
            } else if (Global.equals(iceTransport.getState(), IceTransportState.Connected)) {
                allNew &= false;
                allClosed &= false;
            } else if (Global.equals(iceTransport.getState(), IceTransportState.Disconnected)) {
                allNew &= false;
                allConnected &= false;
                allClosed &= false;

                anyDisconnected |= true;
            } else if (Global.equals(iceTransport.getState(), IceTransportState.Failed)) {
                allNew &= false;
                allConnected &= false;
                allClosed &= false;

                anyFailed |= true;
            } else if (Global.equals(iceTransport.getState(), IceTransportState.Closed)) {
                // Closed leaves allConnected set, so Connected plus Closed reports Connected.
                allNew &= false;
            }
        }

        IceConnectionState newIceConnectionState;
        if (allNew) {
            newIceConnectionState = IceConnectionState.New;
        } else if (allConnected) {
            newIceConnectionState = IceConnectionState.Connected;
        } else if (allClosed) {
            newIceConnectionState = IceConnectionState.Closed;
        } else if (anyFailed) {
            newIceConnectionState = IceConnectionState.Failed;
        } else if (anyChecking) {
            newIceConnectionState = IceConnectionState.Checking;
        } else if (anyDisconnected) {
            newIceConnectionState = IceConnectionState.Disconnected;
        } else {
            return;
        }
        setIceConnectionState(newIceConnectionState);
    }

    /**
     * Data streams are skipped, and nothing changes when bundling is disabled. Every media stream
     * ends up with the Negotiated policy.
     */
    private void updateMidPolicies() {
        synchronized (_connectionLock) {
            if (!Global.equals(super.getBundlePolicy(), BundlePolicy.Disabled)) {
                for (Stream stream : getStreams()) {
                    MediaStream mediaStream = null;
                    MediaHeaderExtensionPolicy midPolicy = MediaHeaderExtensionPolicy.Negotiated;

                    if (Global.equals(stream.getType(), StreamType.Audio)) {
                        mediaStream = (AudioStream)stream;
                        midPolicy = MediaHeaderExtensionPolicy.Negotiated;
                    } else if (Global.equals(stream.getType(), StreamType.Video)) {
                        mediaStream = (VideoStream)stream;
                        midPolicy = MediaHeaderExtensionPolicy.Negotiated;
                    }

                    if (mediaStream != null) {
                        mediaStream.setSdesMidPolicy(midPolicy);
                    }
                }
            }
        }
    }

    /**
     * Removes DTLS from the core transports of streams that do not use DTLS. Transports are
     * collected first and stopped after the loop, so the stream walk never sees a half-stopped
     * transport.
     */
    private void verifyDtlsStillNeeded() {
        synchronized (_connectionLock) {
            ArrayList<DtlsTransport> dtlsTransportsForRemoval = new ArrayList<DtlsTransport>();

            for (Stream stream : getStreams()) {
                if (!stream.getUseDtls()) {
                    __log.debug(StringExtensions.format("DTLS encryption is not supported for {0} stream {1}. DTLS transport will be disabled.",
                        (Global.equals(stream.getType(), StreamType.Audio) ? "audio" : (Global.equals(stream.getType(), StreamType.Video) ? "video" : "data")),
                        stream.getId()));

                    CoreTransport core0 = stream.getCoreTransportRtp();
                    CoreTransport core1 = stream.getCoreTransportRtcp();

                    if (core0 != null) {
                        DtlsTransport dtls0 = core0.getDtlsTransport();
                        if (dtls0 != null) dtlsTransportsForRemoval.add(dtls0);
                        core0.removeDtlsTransport();
                    }
                    if (core1 != null) {
                        DtlsTransport dtls1 = core1.getDtlsTransport();
                        if (dtls1 != null) dtlsTransportsForRemoval.add(dtls1);
                        core1.removeDtlsTransport();
                    }
                }
            }

            for (DtlsTransport dtlsTransportForRemoval : dtlsTransportsForRemoval) {
                HashMapExtensions.remove(__streamsForDtlsTransport, dtlsTransportForRemoval.getId());
                // Set before stop so that closing this transport is not treated as a failure of
                // the whole connection.
                dtlsTransportForRemoval.setClosingShouldNotTriggerGlobalNonGracefulShutdown(true);
                // The state handler is detached before stop, so the closing state change does not
                // reach processDtlsTransportStateChange.
                dtlsTransportForRemoval.removeOnStateChange(new IActionDelegate1<DtlsTransport>() {
                    public String getId() { return "fm.icelink.Connection.processDtlsTransportStateChange"; }

                    public void invoke(DtlsTransport dtlsTransport) {
                        processDtlsTransportStateChange(dtlsTransport);
                    }
                });
                dtlsTransportForRemoval.disableInnerTransport();
                dtlsTransportForRemoval.stop();
            }
        }
    }

    /**
     * Does nothing once the connection is already Failed or Closed. Otherwise, handlers are
     * detached from every gatherer that is finished, and shutdown proceeds only when all gatherers
     * are finished.
     */
    private void verifyGatherersDown(ScheduledItem obj) {
        synchronized (_connectionLock) {
            if (!Global.equals(super.getState(), ConnectionState.Failed) && !Global.equals(super.getState(), ConnectionState.Closed)) {
                boolean allGatherersDead = true;

                if (__gatherers != null) {
                    for (String key : HashMapExtensions.getKeys(__gatherers)) {
                        IceGatherer gatherer = HashMapExtensions.getItem(__gatherers).get(key);
                        // While the connection is Failing, every gatherer counts as finished,
                        // whatever its own state.
                        if (Global.equals(gatherer.getState(), IceGatheringState.Closed) || Global.equals(gatherer.getState(), IceGatheringState.Failed) || Global.equals(super.getState(), ConnectionState.Failing)) {
                            gatherer.removeOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>() {
                                public String getId() { return "fm.icelink.Connection.processNewLocalCandidate"; }

                                public void invoke(IceGatherer in_IceGatherer, IceCandidate in_FirstHostTCPCandidate) {
                                    Connection.this.processNewLocalCandidate(in_IceGatherer, in_FirstHostTCPCandidate);
                                }
                            });
                            gatherer.removeOnStateChange(new IActionDelegate1<IceGatherer>() {
                                public String getId() { return "fm.icelink.Connection.processGathererStateChange"; }

                                public void invoke(IceGatherer in_IceGatherer) {
                                    Connection.this.processGathererStateChange(in_IceGatherer);
                                }
                            });
                        } else {
                            allGatherersDead = false;
                        }
                    }
                }

                // Also true when the gatherer map is empty.
                if (allGatherersDead) {
                    __primaryCoreTransports.clear();
                    __secondaryCoreTransports.clear();
                    for (Stream stream : __streams.getValues()) {
                        stream.close();
                    }
                    // Streams are closed in any state that reaches here. Only Closing and Failing
                    // move on to Closed and Failed; other states are left as they are.
                    if (Global.equals(super.getState(), ConnectionState.Closing)) {
                        super.setState(ConnectionState.Closed);
                    } else if (Global.equals(super.getState(), ConnectionState.Failing)) {
                        super.setState(ConnectionState.Failed);
                    }
                    __log.debug("Connection shut down.");
                }
            }
        }
    }

    /**
     * Returns true when the new remote description keeps the same set of mids, or keeps the same
     * tagged m-section under a single bundle group. Both descriptions must have at least one media
     * description, since index 0 is read directly.
     */
    static boolean verifyRenegotiationIsValid(SessionDescription newRemoteDescription, SessionDescription existingRemoteDescription) {

        int newNumberOfMediaStreams = ArrayExtensions.getLength(newRemoteDescription.getSdpMessage().getMediaDescriptions());
        int existingNumberOfMediaStreams = ArrayExtensions.getLength(existingRemoteDescription.getSdpMessage().getMediaDescriptions());

        // Whether a description uses mids is judged from its first m-section only. Later sections
        // are checked against that in the loop below.
        boolean newRemoteDescriptionContainsMediaStreamIds = newRemoteDescription.getSdpMessage().getMediaDescriptions()[0].getMediaStreamIdentifierAttribute() != null;
        boolean existingRemoteDescriptionContainsMediaStreamIds = existingRemoteDescription.getSdpMessage().getMediaDescriptions()[0].getMediaStreamIdentifierAttribute() != null;

        if (newRemoteDescriptionContainsMediaStreamIds && !existingRemoteDescriptionContainsMediaStreamIds) {
            Log.error("Attempted to renegotiate session, where the existing remote description did not contain SDP mid attributes, but the new remote description contains SDP mid attributes.");
            return false;
        } else if (!newRemoteDescriptionContainsMediaStreamIds && existingRemoteDescriptionContainsMediaStreamIds) {
            Log.error("Attempted to renegotiate session, where the existing remote description contained SDP mid attributes, but the new remote description did not contain SDP mid attributes.");
            return false;
        } else if (newNumberOfMediaStreams == existingNumberOfMediaStreams) {
            String[] existingMidTags = new String[newNumberOfMediaStreams];
            String[] newMidTags = new String[newNumberOfMediaStreams];
            boolean allTagsMatch = true;
            // With no mids on either side, an equal m-section count is the only requirement.
            if (!newRemoteDescriptionContainsMediaStreamIds && !existingRemoteDescriptionContainsMediaStreamIds) {
                return true;
            }

            for (int i = 0; i < newNumberOfMediaStreams; i++) {
                MediaStreamIdAttribute msAttribute = newRemoteDescription.getSdpMessage().getMediaDescriptions()[i].getMediaStreamIdentifierAttribute();
                if (msAttribute != null) {
                    if (!newRemoteDescriptionContainsMediaStreamIds) {
                        Log.error("Attempted to renegotiate session, where the remote description contains SDP mid attributes for some but not for all the streams.");
                        return false;
                    }
                    newMidTags[i] = msAttribute.getIdentificationTag();
                } else if (newRemoteDescriptionContainsMediaStreamIds) {
                    Log.error("Attempted to renegotiate session, where the remote description contains SDP mid attributes for some but not for all the streams.");
                    return false;
                }
                msAttribute = existingRemoteDescription.getSdpMessage().getMediaDescriptions()[i].getMediaStreamIdentifierAttribute();
                if (msAttribute != null) {
                    existingMidTags[i] = msAttribute.getIdentificationTag();
                }
            }

            // Matching ignores order. Existing mids {a, v} and new mids {v, a} match. New mids {a,
            // x} do not, so the check falls through to the bundle check below.
            for (int i = 0; i < newNumberOfMediaStreams; i++) {
                boolean currentMidTagMatch = false;
                String midTag = newMidTags[i];
                for (int j = 0; j < newNumberOfMediaStreams; j++) {
                    if (Global.equals(existingMidTags[j], midTag)) {
                        currentMidTagMatch |= true;
                    }
                }
                allTagsMatch &= currentMidTagMatch;
            }
            if (allTagsMatch) {
                return true;
            }
        }

        // Reached when the m-section counts differ or the mids do not match. Exactly one bundle
        // group on each side is required, and its tagged m-section is assumed to carry a mid
        // attribute.
        fm.icelink.sdp.BundleGroup[] bundleGroupsExisting = existingRemoteDescription.getSdpMessage().getBundleGroups();
        fm.icelink.sdp.BundleGroup[] bundleGroupsNew = newRemoteDescription.getSdpMessage().getBundleGroups();
        if (ArrayExtensions.getLength(bundleGroupsExisting) == 1 && ArrayExtensions.getLength(bundleGroupsNew) == 1) {
            String existingBundleMainStreamId = bundleGroupsExisting[0].getTaggedMSection().getMediaStreamIdentifierAttribute().getIdentificationTag();
            String bundleMainStreamId = bundleGroupsNew[0].getTaggedMSection().getMediaStreamIdentifierAttribute().getIdentificationTag();
            // Streams may be added or removed, but the tagged m-section's mid must stay the same.
            if (Global.equals(existingBundleMainStreamId, bundleMainStreamId)) {
                return true;
            } else {
                Log.error(StringExtensions.format("Attempted to renegotiate session by changing the stream in tagged m section. Existing {0}, now is {1}.", existingBundleMainStreamId, bundleMainStreamId));
                return false;
            }
        }

        Log.error("Attempted to renegotiate session by changing number of streams, where bundling is either not supported or number of bundle groups is greater than 1.");
        return false;
    }
}
