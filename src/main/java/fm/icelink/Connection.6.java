package fm.icelink;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Connections allow the exchange of media between sources on the Internet. Practically, see a connection as the
 * end to end pathway between two peers wherein only one of which can be the offerer (the one who initiates
 * communication).
 */
public class Connection extends ConnectionBase<Connection, Stream, AudioStream, VideoStream, DataStream, DataChannel> {

    private static ILog __log = Log.getLogger(Connection.class);

    private static DtlsCertificate[] _defaultLocalDtlsCertificates;
    private boolean __isOfferer;

    private SessionDescriptionManager __sessionDescriptionManager;
    private IceRole _iceRole;

    private HashMap<String, ArrayList<Stream>> __streamsForDtlsTransport = new HashMap<String, ArrayList<Stream>>();
    private HashMap<String, DataStream> __streamForSctpTransport = new HashMap<String, DataStream>();
    private HashMap<String, AudioStream> __streamForAudioTransport = new HashMap<String, AudioStream>();
    private HashMap<String, VideoStream> __streamForVideoTransport = new HashMap<String, VideoStream>();
    private StreamCollection __streams = new StreamCollection();
    private ArrayList<Stream> __cachedNewStreams = new ArrayList<Stream>();

    private void processRtpListenerDown (RtpListener listener) {
        // The removal delegate is matched by its getId value rather than by object identity, so
        // this fresh instance unsubscribes the handler registered elsewhere under the same id, and
        // no further state changes reach this connection for the listener.
        listener.removeOnStateChange(new IActionDelegate1<RtpListener>() {
            @Override
            public String getId() { return "fm.icelink.Connection.processRtpListenerStateChange"; }
            @Override
            public void invoke(RtpListener t1) { processRtpListenerStateChange(t1); }
        });
        try {
            Stream stream = null;
            // A listener id is looked up in the video map first and then in the audio map; the
            // entry is removed at once so a second Stopped event for the same listener finds no
            // stream and does nothing.
            if (__streamForVideoTransport.containsKey(listener.getId())) {
                stream = HashMapExtensions.getItem(__streamForVideoTransport).get(listener.getId());
                HashMapExtensions.remove(__streamForVideoTransport, listener.getId());
            } else if (__streamForAudioTransport.containsKey(listener.getId())) {
                stream = HashMapExtensions.getItem(__streamForAudioTransport).get(listener.getId());
                HashMapExtensions.remove(__streamForAudioTransport, listener.getId());
            }
            
            if (stream != null) {
                CoreTransport coreTransportRtp = stream.getCoreTransportRtp();
                CoreTransport coreTransportRtcp = stream.getCoreTransportRtcp();
                CoreTransport bundleCoreTransport = stream.getBundleCoreTransport();
                DtlsTransport dtlsTransport = coreTransportRtp.getDtlsTransport();
                if (dtlsTransport != null) {
                    // The stream is dropped from the list kept for its DTLS transport; once that
                    // list is empty the DTLS transport id leaves the map entirely.
                    removeFromDictionaryList(__streamsForDtlsTransport, dtlsTransport.getId(), stream);
                }
                if (coreTransportRtp != null) {
                    // Each distinct core transport is released once: RTCP and bundle transports
                    // are released only when their id differs from the RTP transport, so a muxed
                    // or bundled stream does not release the same transport twice.
                    streamReadyToCloseTransport(coreTransportRtp);
                    if (coreTransportRtcp != null && !Global.equals(coreTransportRtcp.getId(), coreTransportRtp.getId())) {
                        streamReadyToCloseTransport(coreTransportRtcp);
                    }
                    if (bundleCoreTransport != null && !Global.equals(bundleCoreTransport.getId(), coreTransportRtp.getId())) {
                        streamReadyToCloseTransport(bundleCoreTransport);
                    }
                }
            }
        } catch (Exception ex) {
            __log.error(StringExtensions.format("No Dtls transport found for Reliable Data Transport while shutting down. Will attempt to close all remaining inner transports."), ex);
            shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, ex), TransportType.SctpTransport, listener.getId());
        }
    }

    private void processRtpListenerStateChange(RtpListener listener) {
        // A null listener is treated as Failed so the state has a value, but the null check under
        // the lock returns before it is used.
        MediaTransportState eventState = (listener == null ? MediaTransportState.Failed : listener.getState());

        // The connection state is read under the connection lock; events arriving after the
        // connection is closed, failing or failed are ignored.
        synchronized (_connectionLock) {
            if (Global.equals(super.getState(), ConnectionState.Closed)
                    || Global.equals(super.getState(), ConnectionState.Failing)
                    || Global.equals(super.getState(), ConnectionState.Failed)) {
                return;
            }
            if (listener == null) {
                return;
            }
        }

        // Only Started and Stopped act: Started may complete the connection, Stopped releases the
        // stream's transports; New, Starting and Stopping are transitions with no work.
        if (eventState == MediaTransportState.New
                || eventState == MediaTransportState.Starting
                || eventState == MediaTransportState.Stopping) {
            // Don't do anything with these.
        } else if (eventState == MediaTransportState.Started) {
            processTopTransportConnected();
        } else if (eventState == MediaTransportState.Stopped) {
            processRtpListenerDown(listener);
        }
    }

    private void processSctpTransportDown(SctpTransport transport) {
        // Unsubscription works by delegate id, matching the id used when the handler was added.
        transport.removeOnStateChange(new IActionDelegate1<SctpTransport>() {
            @Override
            public String getId() { return "fm.icelink.Connection.processSctpTransportStateChange"; }
            @Override
            public void invoke(SctpTransport t1) { processSctpTransportStateChange(t1); }
        });
        try {
            // A missing map entry leaves stream null and the next call throws, which the catch
            // turns into a connection shutdown.
            DataStream stream = HashMapExtensions.getItem(__streamForSctpTransport).get(transport.getId());
            HashMapExtensions.remove(__streamForSctpTransport, transport.getId());
            CoreTransport coreTransportRtp = stream.getCoreTransportRtp();
            CoreTransport bundleCoreTransport = stream.getBundleCoreTransport();
            // The stream is unlinked from its DTLS transport before the RTP core transport is
            // released.
            removeFromDictionaryList(__streamsForDtlsTransport, coreTransportRtp.getDtlsTransport().getId(), stream);
            streamReadyToCloseTransport(coreTransportRtp);
            // The bundle transport is released separately only when it is a different transport
            // from the RTP one.
            if (bundleCoreTransport != null && !Global.equals(coreTransportRtp.getId(), bundleCoreTransport.getId())) {
                streamReadyToCloseTransport(bundleCoreTransport);
            }
        } catch (Exception ex) {
            __log.error(StringExtensions.format("No Dtls transport found for Reliable Data Transport while shutting down. Will attempt to close all remaining inner transports."), ex);
            shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, ex), TransportType.SctpTransport, transport.getId());
        }
    }

    private void processSctpTransportStateChange(SctpTransport transport) {
        Enum eventState = transport.getState();
        // The whole event is handled under the connection lock, and nothing happens once the
        // connection is closed, failing or failed; New and Connecting need no action.
        synchronized (_connectionLock) {
            if (!Global.equals(super.getState(), ConnectionState.Closed)
                    && !Global.equals(super.getState(), ConnectionState.Failing)
                    && !Global.equals(super.getState(), ConnectionState.Failed)) {
                if (!Global.equals(eventState, SctpTransportState.New)
                        && !Global.equals(eventState, SctpTransportState.Connecting)) {
                    if (Global.equals(eventState, SctpTransportState.Connected)) {
                        // Start the reliable data transport for this connection
                        try {
                            DataStream curStream = HashMapExtensions.getItem(__streamForSctpTransport).get(transport.getId());
                            ReliableTransport reliableDataTransport = curStream.getReliableDataTransport();
                            // The data elector is the side whose DTLS role is Server, read from
                            // the bundle transport when the stream is bundled and from its own RTP
                            // transport otherwise, so both peers agree on one elector.
                            boolean isDataElector = false;
                            if (curStream.getBundled()) {
                                isDataElector = Global.equals(curStream.getBundleCoreTransport().getDtlsTransport().getLocalParameters().getRole(), DtlsRole.Server);
                            } else {
                                isDataElector = Global.equals(curStream.getCoreTransportRtp().getDtlsTransport().getLocalParameters().getRole(), DtlsRole.Server);
                            }
                            // The offerer flag is passed alongside so the reliable transport knows
                            // both its DTLS role and its signalling role.
                            reliableDataTransport.start(isDataElector, __isOfferer);
                        } catch (Exception ex) {
                            __log.error(StringExtensions.format("SCTP transport started but corresponding reliable data transport cannot be found for the data stream on connection {0}.", super.getId()), ex);
                            shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, ex), TransportType.SctpTransport, transport.getId());
                        }
                    } else if (!Global.equals(eventState, SctpTransportState.Failing)
                            && !Global.equals(eventState, SctpTransportState.Closing)) {
                        if (Global.equals(eventState, SctpTransportState.Failed)
                                || Global.equals(eventState, SctpTransportState.Closed)) {
                            // A Failed or Closed SCTP transport while the connection is not
                            // terminating is unexpected, so the connection fails using the
                            // transport's own error, or a ConnectionTransportClosed error if the
                            // transport just closed.
                            if (!super.getIsTerminatingOrTerminated()) {
                                Error shutdownError = null;
                                if (Global.equals(eventState, SctpTransportState.Failed)) {
                                    shutdownError = transport.getError();
                                    __log.error(StringExtensions.format("{0}. Connection {1} will shut down.", shutdownError.getDescription(), super.getId()));
                                } else {
                                    shutdownError = new Error(ErrorCode.ConnectionTransportClosed, new Exception("SCTP transport shut down unexpectedly. Connection will shut down."));
                                }
                                shutdownOnFailure(shutdownError, TransportType.SctpTransport, transport.getId());
                            } else if (!Global.equals(super.getState(), ConnectionState.Closing)
                                    && !Global.equals(super.getState(), ConnectionState.Failing)) {
                                if (Global.equals(super.getState(), ConnectionState.Closed)
                                        || Global.equals(super.getState(), ConnectionState.Failed)) {
                                    __log.debug(StringExtensions.format("SCTP transport reports being in {1} state, but connection {0} is already closed.", super.getId(), eventState.toString()));
                                    transport.removeOnStateChange(new IActionDelegate1<SctpTransport>() {
                                        @Override
                                        public String getId() { return "fm.icelink.Connection.processSctpTransportStateChange"; }
                                        @Override
                                        public void invoke(SctpTransport t1) { processSctpTransportStateChange(t1); }
                                    });
                                }
                            } else {
                                processSctpTransportDown(transport);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When SCTP is the top transport, reaching Connected is the point at which the whole
     * connection may become Connected.
     */
    private void processSctpTransportStateTransitionsAsTopTransport(SctpTransport transport) {
        if (Global.equals(transport.getState(), SctpTransportState.Connected)) {
            processTopTransportConnected();
        }
    }

    /**
     * Applies a remote stream update: item1 holds descriptions of streams to add, item2 holds
     * streams to remove; returns only the streams the add delegate actually created.
     */
    static Stream[] processStreamUpdate(Pair<StreamDescription[], Object[]> streams, final IFunction1<StreamDescription, Stream> addDelegate, final IAction1<Stream> removeDelegate) {
        ArrayList<Stream> addedStreams = new ArrayList<Stream>();

        // Add streams
        StreamDescription[] streamDescriptorsAdded = streams.getItem1();
        // Without an add delegate the update fails only if there is something to add; an empty or
        // null list passes.
        if (addDelegate != null) {
            for (StreamDescription desc : streamDescriptorsAdded) {
                String mediaDescriptionId = desc.getMediaDescriptionIdentifier();
                Stream stream = addDelegate.invoke(desc);

                // A null result from the add delegate skips that description. The media identifier
                // from the description is copied to the stream only when it is non-empty, so an
                // existing value is kept otherwise.
                if (stream != null) {
                    if (!StringExtensions.isNullOrEmpty(mediaDescriptionId)) {
                        stream.setMediaStreamIdentification(mediaDescriptionId);
                    }
                    addedStreams.add(stream);
                }
            }
        }
        else if (streamDescriptorsAdded != null && ArrayExtensions.getLength(streamDescriptorsAdded) > 0) {
            throw new RuntimeException(new Exception("Remote peer has added new streams but Connection.OnAddStream property is not assigned."));
        }

        // Remove streams
        Object[] streamDescriptorsRemoved = streams.getItem2();
        // Removal entries are cast to Stream; an entry of any other type reaches the delegate as
        // null.
        if (removeDelegate != null) {
            for (Object desc : streamDescriptorsRemoved) {
                removeDelegate.invoke(Global.tryCast(desc, Stream.class));
            }
        } else if (streamDescriptorsRemoved != null && ArrayExtensions.getLength(streamDescriptorsRemoved) > 0) {
            throw new RuntimeException(new Exception("Remote peer has added new streams but Connection.OnAddStream property is not assigned."));
        }
        return addedStreams.toArray(new Stream[] { });
    }

    /**
     * Returns true and moves the connection from Connecting to Connected only when every enabled,
     * non-inactive stream is up; the first stream that is not ready returns false.
     */
    private boolean processTopTransportConnected() {
        
        synchronized (_connectionLock) {
            // Streams that already pass are promoted from Connecting to Connected before a later
            // stream fails the check, so some streams can be Connected while the method returns
            // false.
            for (Stream stream : getStreams()) {
                
                StreamBase streamBase = null;
                
                if (Global.equals(stream.getType(), StreamType.Application)
                    && !stream.getDisabled()
                    && !Global.equals(stream.getDirection(), StreamDirection.Inactive)) {
                    
                    DataStream dataStream = (DataStream)stream;
                    streamBase = dataStream;
                    // A data stream with no channels is judged by its SCTP transport; with
                    // channels, every channel must be Connected.
                    if (dataStream.getChannels() == null || ArrayExtensions.getLength(dataStream.getChannels()) == 0) {
                        SctpTransport sctpTransport = dataStream.getSctpTransport();
                        if (sctpTransport == null) {
                            return false;
                        } else if (!Global.equals(sctpTransport.getState(), SctpTransportState.Connected)) {
                            return false;
                        }
                    } else {
                        for (DataChannel channel : dataStream.getChannels()) {
                            if (!Global.equals(channel.getState(), DataChannelState.Connected)) {
                                return false;
                            }
                        }
                    }

                    if (Global.equals(streamBase.getState(), StreamState.Connecting)) {
                        
                        streamBase.setState(StreamState.Connected);
                        
                    }
                    
                }
                else if (Global.equals(stream.getType(), StreamType.Audio)
                    && !stream.getDisabled()
                    && !Global.equals(stream.getDirection(), StreamDirection.Inactive)) {
                    
                    AudioStream audioStream = (AudioStream)stream;
                    streamBase = audioStream;
                    // An audio or video stream is ready only when both its RTP transport and that
                    // transport's listener are Started.
                    RtpTransport<AudioFrame, AudioBuffer, AudioBufferCollection, AudioFormat, AudioFormatCollection> rtpTransportAudio = audioStream.getRtpTransport();
                    if (rtpTransportAudio == null) {
                        return false;
                    } else if (!Global.equals(rtpTransportAudio.getState(), MediaTransportState.Started)) {
                        return false;
                    } else if (rtpTransportAudio.getListener() == null) {
                        return false;
                    } else if (!Global.equals(rtpTransportAudio.getListener().getState(), MediaTransportState.Started)) {
                        return false;
                    } else if (Global.equals(streamBase.getState(), StreamState.Connecting)) {
                        streamBase.setState(StreamState.Connected);
                    }
                    
                }
                else if (Global.equals(stream.getType(), StreamType.Video)
                    && !stream.getDisabled()
                    && !Global.equals(stream.getDirection(), StreamDirection.Inactive)) {
                    
                    VideoStream videoStream = (VideoStream)stream;
                    streamBase = videoStream;
                    RtpTransport<VideoFrame, VideoBuffer, VideoBufferCollection, VideoFormat, VideoFormatCollection> rtpTransportVideo = videoStream.getRtpTransport();
                    if (rtpTransportVideo == null) {
                        return false;
                    } else if (!Global.equals(rtpTransportVideo.getState(), MediaTransportState.Started)) {
                        return false;
                    } else if (rtpTransportVideo.getListener() == null) {
                        return false;
                    } else if (!Global.equals(rtpTransportVideo.getListener().getState(), MediaTransportState.Started)) {
                        return false;
                    }else if (Global.equals(streamBase.getState(), StreamState.Connecting)) {
                        streamBase.setState(StreamState.Connected);
                    }
                    
                }
            }
            
            // Only Connecting becomes Connected, so repeated calls after the connection is up
            // change nothing.
            if (Global.equals(super.getState(), ConnectionState.Connecting)) {
                super.setState(ConnectionState.Connected);
            }
            
            return true;
            
        }
    }

    /**
     * Streams are given consecutive indexes continuing from the current count, so with three
     * streams already registered new ones get 3, 4 and so on.
     */
    private void registerStreams(Stream[] streams, boolean cacheNewStreams) {
        if (streams != null) {
            int index = __streams.getCount();
            for (Stream stream : streams) {
                // A null stream or one already bound to a connection throws, which stops
                // registration part way through the array.
                if (stream == null) {
                    throw new RuntimeException(new Exception("Cannot initialize a connection with a null stream."));
                }

                if (stream.getConnectionId() != null) {
                    throw new RuntimeException(new Exception(StringExtensions.format("Stream ({0}) is already associated with another connection.", StringExtensions.toLower(stream.getType().toString()))));
                }

                stream.setIndex(index++);
                stream.setLocalIceParameters(getLocalIceParameters());
                stream.setConnectionId(super.getId());
                // Each stream shares the connection lock so stream and connection state change
                // under one monitor.
                stream.setStateLock(_connectionLock);

                if (Global.equals(stream.getType(), StreamType.Audio)) {
                    AudioStream audioStream = (AudioStream)stream;
                    // Removing before adding keeps a single bandwidth policy handler when a stream
                    // is registered again, since delegates are matched by id.
                    audioStream.removeOnBandwidthAdaptationPolicyChange(new IActionDelegate1<Stream>() {
                        @Override
                        public String getId() { return "fm.icelink.Connection.processBandwidthAdaptationPolicyChanged"; }
                        @Override
                        public void invoke(Stream t1) { processBandwidthAdaptationPolicyChanged(t1); }
                    });
                    audioStream.addOnBandwidthAdaptationPolicyChange(new IActionDelegate1<Stream>() {
                        @Override
                        public String getId() { return "fm.icelink.Connection.processBandwidthAdaptationPolicyChanged"; }
                        @Override
                        public void invoke(Stream t1) { processBandwidthAdaptationPolicyChanged(t1); }
                    });
                }
                else if (Global.equals(stream.getType(), StreamType.Video)) {
                    VideoStream videoStream = (VideoStream)stream;
                    videoStream.removeOnBandwidthAdaptationPolicyChange(new IActionDelegate1<Stream>() {
                        @Override
                        public String getId() { return "fm.icelink.Connection.processBandwidthAdaptationPolicyChanged"; }
                        @Override
                        public void invoke(Stream t1) { processBandwidthAdaptationPolicyChanged(t1); }
                    });
                    videoStream.addOnBandwidthAdaptationPolicyChange(new IActionDelegate1<Stream>() {
                        @Override
                        public String getId() { return "fm.icelink.Connection.processBandwidthAdaptationPolicyChanged"; }
                        @Override
                        public void invoke(Stream t1) { processBandwidthAdaptationPolicyChanged(t1); }
                    });
                }

                stream.setBundlePolicy(super.getBundlePolicy());

                super.registerStreamWithSessionDescriptionManager(stream);

                // Cached streams are the ones whose RTP transports start after the next successful
                // description is applied.
                if (cacheNewStreams) {
                    __cachedNewStreams.add(stream);
                }
            }
            // The streams join the collection only after every one has been configured.
            __streams.addMany(streams);

            String connectionWideCanonicalName = super.getConnectionWideCanonicalName();
            for (StreamBase stream : streams) {
                // Data streams all share the connection-wide canonical name.
                if (Global.equals(stream.getType(), StreamType.Application)) {
                    ((DataStream)stream).setCanonicalName(connectionWideCanonicalName);
                }
            }

            // Update MID policies to accomodate new stream
            updateMidPolicies();
        }
    }

    /**
     * Removes value from the list stored under id, and drops the key once its list is null or
     * empty, so the map never keeps empty lists.
     */
    private <T> void removeFromDictionaryList(HashMap<String, ArrayList<T>> dict, String id, T value) {
        synchronized (_connectionLock) {
            Holder<ArrayList<T>> listHolder = new Holder<ArrayList<T>>(null);
            boolean hasValue = HashMapExtensions.tryGetValue(dict, id, listHolder);
            ArrayList<T> list = listHolder.getValue();
            if (hasValue) {
                if (list != null) {
                    list.remove(value);
                }
                if (list == null || ArrayListExtensions.getCount(list) == 0) {
                    HashMapExtensions.remove(dict, id);
                }
            }
        }
    }

    /**
     * <p>
     * Set the default local DTLS certificate used to negotiate DTLS sessions.
     * </p>
     * @param certificate The <b>DtlsCertificate</b>.
     */
    public static void setDefaultLocalDtlsCertificate(DtlsCertificate certificate) {
        // A null certificate clears the defaults rather than storing an array holding null.
        if (certificate == null) {
            Connection.setDefaultLocalDtlsCertificates(null);
        } else {
            Connection.setDefaultLocalDtlsCertificates(new DtlsCertificate[] { certificate });
        }
    }

    /**
     * <p>
     * Set the default local DTLS certificates used to negotiate DTLS sessions.
     * </p>
     * @param certificates The <b>DtlsCertificate</b> objects.
     */
    public static void setDefaultLocalDtlsCertificates(final DtlsCertificate[] certificates) {
        // The array is stored as given; later changes to it by the caller are seen here.
        _defaultLocalDtlsCertificates = certificates;
    }

    /**
     * Does nothing before a session description manager exists. Only when the manager accepts the
     * description are header extensions pushed to transports, cached streams started and
     * connecting begun, in that order so transports are configured before they start.
     */
    private void setDescription(SessionDescription description, boolean remote) {
        SessionDescriptionManager manager = __sessionDescriptionManager;
        if (manager == null) { return; }
        if (manager.setDescription(description, remote)) {
            for (Stream stream : getStreams()) {
                setRtpHeaderExtensionsToTransports(stream);
            }
            startRtpTransportForCachedNewStreams();
            beginConnectingToPeer();
        }
    }

    private void setIceRole(IceRole role) {
        _iceRole = role;
    }

    /**
     * Copies the negotiated header extension registry and directions from an audio or video stream
     * onto its RTP transport; data streams are left untouched and a missing transport is only
     * logged.
     */
    private void setRtpHeaderExtensionsToTransports(Stream stream) {
        synchronized (_connectionLock) {
            if (Global.equals(stream.getType(), StreamType.Audio)) {

                // do setting against audio stream
                AudioStream audioStream = (AudioStream)stream;
                RtpTransport audioTransport = (RtpTransport<AudioFrame, AudioBuffer, AudioBufferCollection, AudioFormat, AudioFormatCollection>)audioStream.getRtpTransport();
                if (audioTransport != null) {
                    audioTransport.getExtensionParameters().setRtpHeaderExtensionRegistry(audioStream.getRtpHeaderExtensionRegistry());
                    audioTransport.getExtensionParameters().setAbsoluteSenderTimeDirection(audioStream.getAbsoluteSenderTimeDirection());
                    audioTransport.getExtensionParameters().setSdesMidDirection(audioStream.getSdesMidDirection());
                    audioTransport.getExtensionParameters().setSdesRtpStreamIdDirection(audioStream.getSdesRtpStreamIdDirection());
                    audioTransport.getExtensionParameters().setSdesRepairedRtpStreamIdDirection(audioStream.getSdesRepairedRtpStreamIdDirection());
                } else {
                    Log.error("Attempting to set RTP Header Extensions To RTP Transports, but RTP Transport is not set.");
                }
              
            } else if (Global.equals(stream.getType(), StreamType.Video)) {

                // do setting against video stream
                VideoStream videoStream = (VideoStream)stream;
                RtpTransport videoTransport = (RtpTransport<VideoFrame, VideoBuffer, VideoBufferCollection, VideoFormat, VideoFormatCollection>)videoStream.getRtpTransport();
                if (videoTransport != null) {
                    videoTransport.getExtensionParameters().setRtpHeaderExtensionRegistry(videoStream.getRtpHeaderExtensionRegistry());
                    videoTransport.getExtensionParameters().setAbsoluteSenderTimeDirection(videoStream.getAbsoluteSenderTimeDirection());
                    videoTransport.getExtensionParameters().setSdesMidDirection(videoStream.getSdesMidDirection());
                    videoTransport.getExtensionParameters().setSdesRtpStreamIdDirection(videoStream.getSdesRtpStreamIdDirection());
                    videoTransport.getExtensionParameters().setSdesRepairedRtpStreamIdDirection(videoStream.getSdesRepairedRtpStreamIdDirection());
                } else {
                    Log.error("Attempting to set RTP Header Extensions To RTP Transports, but RTP Transport is not set.");
                }

            }
        }
    }

    /**
     * Only the first failure counts: once the connection is terminating further calls return, and
     * the shutdown runs only if the move to Failing succeeds.
     */
    private void shutdownOnFailure(Error error, TransportType transportType, String errorTrackingId) {
        synchronized (_connectionLock) {
            if (super.getIsTerminatingOrTerminated()) {
                return;
            } else {
                if (setState(ConnectionState.Failing, error)) {
                    __log.error(StringExtensions.format("Error encountered: {0} Causing transport: {1}. Connection will shut down.", error.getDescription(), transportType.toString()));
                    simpleNonGracefulShutdown();
                }
            }
        }
    }

}
