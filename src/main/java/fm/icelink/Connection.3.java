package fm.icelink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** 
 * Creates ICE/DTLS connections to remote peers.
 */
public class Connection extends ConnectionBase<Connection, Stream, AudioStream, VideoStream, DataStream, DataChannel>
{
    // Backing fields
    private static DtlsCertificate[] _defaultLocalDtlsCertificates;
    private static ILog __log = Log.getLogger(Connection.class);
    private HashMap<String, IceTransport> __iceTransports = new HashMap<>();
    private HashMap<String, ArrayList<CoreTransport>> __coreTransportsForGatherer = new HashMap<>();
    private HashMap<String, CoreTransport> __coreTransportForIceTransport = new HashMap<>();
    private HashMap<String, ArrayList<Stream>> __streamsForIceTransport = new HashMap<>();
    private StreamCollection __streams = new StreamCollection();

    /**
     * Gets the default local DTLS certificates.
     */
    public static DtlsCertificate[] getDefaultLocalDtlsCertificates()
    {
        return _defaultLocalDtlsCertificates;
    }

    private CoreTransport findExistingCoreTransportForBundling()
    {
        CoreTransport coreTransport;
        Iterator<Stream> storedIterator = __streams.getValues().iterator();
        while (storedIterator.hasNext()) {
            Stream storedStream = storedIterator.next();

            if (!storedStream.getBundled()) {
                coreTransport = storedStream.getCoreTransportRtp();

                return coreTransport;
            }
        }

        coreTransport = null;
        return coreTransport;
    }

    
    /**
     * Builds the core transports for all streams, then binds each stream to one of them. Returns
     * null on success, otherwise an Error. Any exception thrown here, including the one for the
     * Balanced policy, is turned into a ConnectionInvalidArchitecture error.
     */
    private Error doBuildStreamTransports(BundleGroup[] bundleGroups)
    {
        Error error = null;
        try
        {
            // Setup core transports.
            AudioStream[] audioStreams = getStreamsByType(StreamType.Audio).toArray(new AudioStream[0]);
            VideoStream[] videoStreams = getStreamsByType(StreamType.Video).toArray(new VideoStream[0]);
            DataStream[] dataStreams = getStreamsByType(StreamType.Application).toArray(new DataStream[0]);
            int coreTransportCount;
            int groupCoreTransportCount;
            boolean enableMux;
            if (Global.equals(super.getBundlePolicy(), BundlePolicy.Balanced))
            {
                throw new RuntimeException(new Exception("Balanced Bundle Policy is not supported."));
            }
            else
            {
                if (Global.equals(super.getBundlePolicy(), BundlePolicy.MaxBundle))
                {
                    coreTransportCount = 1;
                    enableMux = true;
                    this.setMultiplexPolicy(MultiplexPolicy.Required);
                }
                else
                {
                    // One RTP core transport per audio, video and data stream unless bundling
                    // applies. For example, 2 audio, 1 video and 1 data stream give 4.
                    coreTransportCount = ArrayExtensions.getLength(audioStreams) + ArrayExtensions.getLength(videoStreams) + ArrayExtensions.getLength(dataStreams);
                    enableMux = Global.equals(this.getMultiplexPolicy(), MultiplexPolicy.Required);
                    if (bundleGroups != null && ArrayExtensions.getLength(bundleGroups) > 0 && !Global.equals(super.getBundlePolicy(), BundlePolicy.Disabled))
                    {
                        // Remote bundle groups override the per-stream count: each group shares
                        // one core transport and must multiplex RTP and RTCP.
                        coreTransportCount = ArrayExtensions.getLength(bundleGroups);
                        enableMux = true;
                    }
                }
            }
            if (enableMux)
            {
                groupCoreTransportCount = 0;
            }
            else
            {
                // Without mux, only audio and video streams get a separate RTCP core transport;
                // data streams get none. With 2 audio and 1 video that is 3 RTCP transports.
                groupCoreTransportCount = ArrayExtensions.getLength(videoStreams) + ArrayExtensions.getLength(audioStreams);
            }

            CoreTransport[] rtpCoreTransports = new CoreTransport[coreTransportCount];
            CoreTransport[] rtcpCoreTransports = new CoreTransport[groupCoreTransportCount];

            // Check if DTLS has been enabled on any stream.
            boolean useDtls = false;
            // Once one stream uses DTLS, every core transport is built with DTLS.
            for (Stream stream : getStreams())
            {
                if (!useDtls)
                {
                    if (stream.getUseDtls())
                    {
                        useDtls = true;
                    }
                }
            }

            // Build core transports.
            CoreTransport rtpCoreTransportHolder = null;
            CoreTransport rtcpCoreTransportHolder = null;

            for (int i = 0; i < ArrayExtensions.getLength(rtpCoreTransports); i++)
            {
                boolean noRtcpTransports;
                // Indexes beyond the RTCP array get no RTCP transport. With 4 RTP and 3 RTCP
                // transports, index 3 is built RTP-only.
                if (i > ArrayExtensions.getLength(rtcpCoreTransports) - 1)
                {
                    noRtcpTransports = true;
                }
                else
                {
                    noRtcpTransports = false;
                }

                // The holders carry the previous iteration's transports into buildCoreTransport,
                // which may replace them. The unwrapped values are read back before the error
                // check.
                Holder<CoreTransport> rtpCoreTransportReference = new Holder<CoreTransport>(rtpCoreTransportHolder);
                Holder<CoreTransport> rtcpCoreTransportReference = new Holder<CoreTransport>(rtcpCoreTransportHolder);

                error = this.buildCoreTransport(null, null, rtpCoreTransportReference, rtcpCoreTransportReference, noRtcpTransports, useDtls, i);

                rtpCoreTransportHolder = rtpCoreTransportReference.getValue();
                rtcpCoreTransportHolder = rtcpCoreTransportReference.getValue();

                if (error != null)
                {
                    return error;
                }

                rtpCoreTransports[i] = rtpCoreTransportHolder;
                if (!noRtcpTransports)
                {
                    rtcpCoreTransports[i] = rtcpCoreTransportHolder;
                }
            }

            // Build streams. The indexes keep their values from earlier iterations.
            int groupIndex = -1;
            int groupCoreTransportIndex = 0;
            for (int i = 0; i < ArrayExtensions.getLength(this.getStreams()); i++)
            {

                Stream currentStream = this.getStreams()[i];

                if (!Global.equals(super.getBundlePolicy(), BundlePolicy.Disabled) && !Global.equals(super.getBundlePolicy(), BundlePolicy.Balanced))
                {
                    if (Global.equals(super.getBundlePolicy(), BundlePolicy.MaxCompatibility))
                    {
                        if (bundleGroups == null || ArrayExtensions.getLength(bundleGroups) <= 0)
                        {
                            // Use dedicated client transports.
                            groupCoreTransportIndex = i;
                            groupIndex = 0;
                        }
                        else
                        {
                            String[] groupMids = bundleGroups[0].getMediaStreamIdentifiers();
                            // Only the first MID in the first bundle group owns the shared
                            // transport; every other stream is marked bundled onto it.
                            if (!Global.equals(currentStream.getMediaStreamIdentification(), groupMids[0]))
                            {
                                currentStream.setBundled(true);
                            }
                            // Use core transports.
                            groupCoreTransportIndex = 0;
                            groupIndex = 0;
                        }
                    }
                    else
                    {
                        if (Global.equals(super.getBundlePolicy(), BundlePolicy.MaxBundle))
                        {
                            // A null check alone guards here, so an empty non-null bundleGroups
                            // array would fail on bundleGroups[0].
                            if (bundleGroups != null)
                            {
                                String[] groupMids = bundleGroups[0].getMediaStreamIdentifiers();
                                if (!Global.equals(currentStream.getMediaStreamIdentification(), groupMids[0]))
                                {
                                    currentStream.setBundled(true);
                                }
                            }
                            // Use core transports.
                            groupIndex = 0;
                        }
                    }
                }
                else
                {
                    // Use dedicated client transports.
                    groupCoreTransportIndex = i;
                    groupIndex = groupCoreTransportIndex;
                }


                // rtpCoreTransports must have an entry at groupCoreTransportIndex. When streams
                // get dedicated transports, this relies on there being one RTP transport per
                // stream.
                CoreTransport rtpCoreTransport = rtpCoreTransports[groupCoreTransportIndex];
                CoreTransport rtcpCoreTransport;
                // With mux enabled the RTCP array is empty, so the stream gets no RTCP transport.
                if (groupCoreTransportIndex < ArrayExtensions.getLength(rtcpCoreTransports))
                {
                    rtcpCoreTransport = rtcpCoreTransports[groupCoreTransportIndex];
                }
                else
                {
                    rtcpCoreTransport = null;
                }


                if (Global.equals(currentStream.getType(), StreamType.Audio) ||
                        Global.equals(currentStream.getType(), StreamType.Video))
                {
                    error = this.buildMediaStream(currentStream, rtpCoreTransport, rtcpCoreTransport, rtpCoreTransports[groupIndex]);

                }
                else if (Global.equals(currentStream.getType(), StreamType.Application))
                {
                    error = this.buildDataStream((DataStream) currentStream, rtpCoreTransport, rtpCoreTransports[groupIndex]);
                }


                // Local DTLS parameters are set whenever encryption is not disabled, even if
                // building the stream failed just before.
                if (!Global.equals(currentStream.getEncryptionPolicy(), EncryptionPolicy.Disabled))
                {
                    currentStream.setLocalDtlsParameters(new DtlsParameters(DtlsRole.Auto, this.getLocalDtlsFingerprints(), this.getPreferredDtlsRole()));
                }
                if (error != null)
                {
                    return error;
                }

                // Runs only after the stream was built without error.
                currentStream.assignLocalParametersToCoreTransports();
            }

            return null;
        }
        catch (Exception exception)
        {
            return new Error(ErrorCode.ConnectionInvalidArchitecture, exception);
        }
    }

    /**
     * Negotiates two local connections against each other in order: offer, set local, set remote
     * on the answerer, answer, set local, then set remote on the offerer. The first rejection at
     * any step rejects the promise, and later steps do not run.
     */
    private static void doConnectTo(final Promise<Object> promise, final Connection offerConnection, final Connection answerConnection)
    {

        offerConnection.createOffer().then(new IAction1<SessionDescription>()
        {
            @Override
            public void invoke(SessionDescription offer)
            {
                offerConnection.setLocalDescription(offer).then(new IAction1<SessionDescription>()
                {
                    @Override
                    public void invoke(SessionDescription offer)
                    {
                        answerConnection.setRemoteDescription(offer).then(new IAction1<SessionDescription>()
                        {
                            @Override
                            public void invoke(SessionDescription answer)
                            {
                                answerConnection.createAnswer().then(new IAction1<SessionDescription>()
                                {
                                    @Override
                                    public void invoke(SessionDescription answer)
                                    {
                                        answerConnection.setLocalDescription(answer).then(new IAction1<SessionDescription>()
                                        {
                                            @Override
                                            public void invoke(SessionDescription offer)
                                            {
                                                offerConnection.setRemoteDescription(offer).then(new IAction1<SessionDescription>()
                                                {
                                                    @Override
                                                    public void invoke(SessionDescription offer)
                                                    {
                                                        promise.resolve(null);
                                                    }

                                                }, new IAction1<Exception>()
                                                {
                                                    @Override
                                                    public void invoke(Exception exception)
                                                    {
                                                        promise.reject(exception);
                                                    }

                                                });
                                            }

                                        }, new IAction1<Exception>()
                                        {
                                            @Override
                                            public void invoke(Exception exception)
                                            {
                                                promise.reject(exception);
                                            }

                                        });
                                    }

                                }, new IAction1<Exception>()
                                {
                                    @Override
                                    public void invoke(Exception exception)
                                    {
                                        promise.reject(exception);
                                    }

                                });
                            }

                        }, new IAction1<Exception>()
                        {
                            @Override
                            public void invoke(Exception exception)
                            {
                                promise.reject(exception);
                            }

                        });
                    }

                }, new IAction1<Exception>()
                {
                    @Override
                    public void invoke(Exception exception)
                    {
                        promise.reject(exception);
                    }

                });
            }

        }, new IAction1<Exception>()
        {
            @Override
            public void invoke(Exception exception)
            {
                promise.reject(exception);
            }

        });
    }



    /*
     * <exclude/>
     */
    private void doProcessIceTransportClosed(IceTransport iceTransport)
    {

        // A closed transport is treated as a normal loss if the connection is already ending or
        // the transport is marked as not forcing a shutdown. Otherwise the whole connection fails.
        if (super.getIsTerminatingOrTerminated() || iceTransport.getClosingShouldNotTriggerGlobalNonGracefulShutdown())
        {
            if (iceTransport.getClosingShouldNotTriggerGlobalNonGracefulShutdown())
            {
                // If this transport normally wouldn't have triggered a global non graceful shutdown but has nonetheless been closed
                // we need to remove it from our internal bookkeeping.
                HashMapExtensions.remove(__iceTransports, iceTransport.getId());
            }
            this.processIceTransportDown(iceTransport);
        }
        else
        {
            this.shutdownOnFailure(new Error(ErrorCode.ConnectionTransportClosed, new Exception("IceTransport shut down unexpectedly. Connection will shut down.")), TransportType.IceTransport, iceTransport.getId());
        }
    }

    /*
     * <exclude/>
     */
    private void doProcessIceTransportConnected(IceTransport iceTransport)
    {
        // Determine if this transport is responsible for starting an associated DTLS session.
        TransportType transportType = TransportType.Unset;
        ErrorCode errorCode = ErrorCode.ConnectionInternalError;
        String errorMessage = null;
        Holder<CoreTransport> coreTransportReference = new Holder<CoreTransport>(null);
        // If this ICE transport carries a core transport with DTLS, connecting it starts DTLS.
        // Otherwise, the RTP/SRTP transports of its streams are started directly.
        CoreTransport responsibleTransport = HashMapExtensions.tryGetValue(__coreTransportForIceTransport, iceTransport.getId(), coreTransportReference) ? coreTransportReference.getValue() : null;

        DtlsTransport dtlsTransport;
        if (responsibleTransport != null)
        {
            dtlsTransport = responsibleTransport.getDtlsTransport();

        }
        else
        {
            dtlsTransport = null;
        }


        if (dtlsTransport != null)
        {
            try
            {
                dtlsTransport.start();
            }
            catch (Exception exception)
            {
                // Start errors are only recorded here. The shutdown happens once, after the
                // branches, through errorMessage.
                errorCode = ErrorCode.ConnectionTransportStartError;
                errorMessage = exception.getMessage();
                transportType = TransportType.DtlsTransport;
            }
        }
        else
        {
            // Find all streams that rely on this connected ICE transport for all lower-level transports
            Holder<ArrayList<Stream>> streamsReference = new Holder<ArrayList<Stream>>(null);
            boolean iceTransportFound = HashMapExtensions.tryGetValue(__streamsForIceTransport, iceTransport.getId(), streamsReference);
            ArrayList<Stream> streamsOnIceTransport = streamsReference.getValue();

            if (iceTransportFound)
            {
                __log.debug(StringExtensions.format("ICE transport {0} connected. Starting remaining transports on associated streams.", iceTransport.getId()));

                for (Stream stream : streamsOnIceTransport)
                {
                    // Only audio and video can run without DTLS. Any other stream shuts the
                    // connection down and stops processing the remaining streams.
                    if (!Global.equals(stream.getType(), StreamType.Audio) && !Global.equals(stream.getType(), StreamType.Video))
                    {
                        if (Global.equals(stream.getType(), StreamType.Application))
                        {
                            shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, new Exception(StringExtensions.format("Data streams must use DTLS, but no DTLS transport has been prepared.", stream.getType().toString()))), TransportType.DtlsTransport, StringExtensions.empty);
                        }
                        else
                        {
                            shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, new Exception(StringExtensions.format("Unsupported data stream type {0}.", stream.getType().toString()))), TransportType.DtlsTransport, StringExtensions.empty);
                        }
                        return;
                    }
                    CoreTransport rtcpCoreTransport = stream.getCoreTransportRtcp();
                    CoreTransport rtpCoreTransport = stream.getCoreTransportRtp();

                    // Without an RTCP transport, start right away; otherwise both ICE transports must be up.
                    if (stream.getCoreTransportRtcp() == null || ((Global.equals(rtpCoreTransport.getIceTransport().getState(), IceTransportState.Connected) ||
                            Global.equals(rtpCoreTransport.getIceTransport().getState(), IceTransportState.Disconnected)) &&
                                    (Global.equals(rtcpCoreTransport.getIceTransport().getState(), IceTransportState.Connected) ||
                                            Global.equals(rtcpCoreTransport.getIceTransport().getState(), IceTransportState.Disconnected))))
                    {
                        // Use SRTP only if SDES crypto attributes are available for both sides.
                        DataBuffer localCryptoKey = stream.getLocalCryptoKey();
                        DataBuffer remoteCryptoKey = stream.getRemoteCryptoKey();
                        DataBuffer localCryptoSalt = stream.getLocalCryptoSalt();
                        DataBuffer remoteCryptoSalt = stream.getRemoteCryptoSalt();

                        int protectionProfileCode;
                        if (localCryptoKey != null && remoteCryptoKey != null && localCryptoSalt != null && remoteCryptoSalt != null)
                        {
                            EncryptionMode[] encryptionModes = stream.getEncryptionModes();
                            EncryptionMode encryptionMode;
                            if (encryptionModes != null && ArrayExtensions.getLength(encryptionModes) > 0)
                            {
                                // Only the first negotiated encryption mode is used for the SRTP
                                // profile. An empty or null list falls back to Null.
                                encryptionMode = encryptionModes[0];
                            }
                            else
                            {
                                encryptionMode = EncryptionMode.Null;
                            }

                            protectionProfileCode = SrtpProtectionProfile.encryptionModeToProtectionProfileCode(encryptionMode);
                        }
                        else
                        {

                            if (!Global.equals(stream.getEncryptionMode(), EncryptionMode.Null))
                            {

                                String side;
                                // Names which side lacks key or salt. If the local pair is
                                // complete, the remote one is missing.
                                if ((localCryptoKey != null && localCryptoSalt != null) || (remoteCryptoKey != null && remoteCryptoSalt != null))
                                {
                                    if (localCryptoKey != null && localCryptoSalt != null)
                                    {
                                        side = "remote";
                                    }
                                    else
                                    {
                                        side = "local";
                                    }
                                }
                                else
                                {
                                    side = "local and remote";
                                }

                                shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, new Exception(StringExtensions.format("SDES is in use for stream {0} of type {1}. But {2} attributes are missing", stream.getId(), stream.getType().toString(), side))), TransportType.SrtpTransport, StringExtensions.empty);

                                return;
                            }

                            // With Null encryption and incomplete SDES, profile 0 is used and all
                            // keys are cleared so that plain RTP starts.
                            protectionProfileCode = 0;
                            localCryptoKey = null;
                            localCryptoSalt = null;
                            remoteCryptoKey = null;
                            remoteCryptoSalt = null;

                        }
                        this.startRtpTransport(stream, protectionProfileCode, localCryptoKey, localCryptoSalt, remoteCryptoKey, remoteCryptoSalt);
                    }
                }
            }
        }
        if (errorMessage != null)
        {
            // A transport id is reported only when the failing transport is the DTLS one.
            String id = !Global.equals(transportType, TransportType.Unset) && dtlsTransport != null ? dtlsTransport.getId() : StringExtensions.empty;
            shutdownOnFailure(new Error(errorCode, new Exception(errorMessage)), transportType, id);
        }
    }

    private void doProcessIceTransportDisconnected(IceTransport iceTransport)
    {
        if (!super.getIsTerminatingOrTerminated())
        {
            __log.debug(StringExtensions.format("Connectivity currently not available with peer for connection {0}.", super.getId()));
        }
    }


    private void doProcessIceTransportReconnected(IceTransport iceTransport)
    {
        // Flush the receive buffers of all streams on the reconnected transport.
        Holder<ArrayList<Stream>> streamsReference = new Holder<ArrayList<Stream>>(null);
        // Receivers on a reconnected transport drop what they buffered while it was down. Data
        // streams are skipped.
        boolean streamsFound = HashMapExtensions.tryGetValue(__streamsForIceTransport, iceTransport.getId(), streamsReference);
        ArrayList<Stream> streams = streamsReference.getValue();
        if (streamsFound)
        {
            for (StreamBase stream : streams)
            {
                if (Global.equals(stream.getType(), StreamType.Audio))
                {
                    RtpTransport<AudioFrame, AudioBuffer, AudioBufferCollection, AudioFormat, AudioFormatCollection> rtpTransport = ((AudioStream) stream).getRtpTransport();
                    if (rtpTransport != null)
                    { 
                        RtpReceiver<AudioFrame, AudioBuffer, AudioBufferCollection, AudioFormat, AudioFormatCollection>[] receivers = rtpTransport.getReceivers();
                        if (receivers != null)
                        {
                            for (RtpReceiver<AudioFrame, AudioBuffer, AudioBufferCollection, AudioFormat, AudioFormatCollection> receiver : receivers)
                            {
                                receiver.setFlushBuffer(true);
                            }
                        }
                    }
                }
                else if (Global.equals(stream.getType(), StreamType.Video))
                {
                    RtpTransport<VideoFrame, VideoBuffer, VideoBufferCollection, VideoFormat, VideoFormatCollection> rtpTransport = ((VideoStream) stream).getRtpTransport();
                    if (rtpTransport != null)
                    {
                        RtpReceiver<VideoFrame, VideoBuffer, VideoBufferCollection, VideoFormat, VideoFormatCollection>[] receivers = rtpTransport.getReceivers();
                        if (receivers != null)
                        {
                            for (RtpReceiver<VideoFrame, VideoBuffer, VideoBufferCollection, VideoFormat, VideoFormatCollection> receiver : receivers)
                            {
                                receiver.setFlushBuffer(true);
                            }
                        }
                    }
                }

            }
        }
    }

    /*
     * <exclude/>
     */
    private boolean doProcessMediaTransportStateChange(IMediaTransport mediaTransport)
    {
        // Only the state check is under the lock. The transitions below run without it and can
        // race with shutdown.
        synchronized(_connectionLock)
        {
            if (Global.equals(super.getState(), ConnectionState.Closed) ||
                    Global.equals(super.getState(), ConnectionState.Failing) ||
                    Global.equals(super.getState(), ConnectionState.Failed))
            {
                return false;
            }
        }

        if (Global.equals(mediaTransport.getState(), MediaTransportState.Started))
        {
            this.processTopTransportConnected();
        }
        else if (Global.equals(mediaTransport.getState(), MediaTransportState.Stopped))
        {
            this.processMediaTransportDown(mediaTransport);
        }
        else if (Global.equals(mediaTransport.getState(), MediaTransportState.Failed))
        {
            shutdownOnFailure(new Error(ErrorCode.MediaTransportFailed, new Exception("Media Transport failed.")), TransportType.MediaTransport, mediaTransport.getId());
        }
        return true;
    }

    /*
     * <exclude/>
     */
    private boolean doStopGatherer(IceGatherer gatherer)
    {
        try
        {
            Holder<ArrayList<CoreTransport>> referencingCoreTransportsReference = new Holder<ArrayList<CoreTransport>>(null);
            boolean foundReferencingCoreTransports = HashMapExtensions.tryGetValue(__coreTransportsForGatherer, gatherer.getId(), referencingCoreTransportsReference);
            ArrayList<CoreTransport> referencingCoreTransports = referencingCoreTransportsReference.getValue();

            // A gatherer still referenced by core transports is kept running, and false is
            // returned. True means it was stopped or a failure was handled.
            if (foundReferencingCoreTransports && ArrayListExtensions.getCount(referencingCoreTransports) > 0)
            {
                int count = ArrayListExtensions.getCount(referencingCoreTransports);
                __log.debug(StringExtensions.format("A request to stop gatherer {0} has been made; however, {1} transports still use it.", gatherer.getId(), IntegerExtensions.toString(count)));
                return false;
            }

            __log.debug(StringExtensions.format("Shutting down gatherer {0}.", gatherer.getId()));
            gatherer.stop();
        }
        catch (Exception exception)
        {
            String errorMessage = StringExtensions.format("No Gatherer transport found for Core Transport while shutting down. Will attempt to close all remaining inner transports.");
            __log.error(errorMessage, exception);
            this.shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, exception), TransportType.Gatherer, gatherer.getId());
        }
        return true;
    }

    /*
     * <exclude/>
     */
    private void doSynchronize(final ISynchronizableStream masterStream, final ISynchronizableStream[] slaveStreams)
    {
        // Wire up slave synchronizers.
        ISynchronizer[] masterSynchronizers = masterStream.getSynchronizers();
        if (masterSynchronizers == null)
        {
            String typeName = masterStream.getType().toString();
            String id = masterStream.getId();
            __log.warn(StringExtensions.format("Cannot synchronize master {0} stream {1} rendering. Stream outputs do not contain any synchronizers.", typeName, id));
        }
        else
        {
            ISynchronizer[] slaveSynchronizers = this.getSlaveSynchronizers(slaveStreams);
            // Synchronizers are wired only when the master has some. Context and synchronize calls
            // below happen either way.
            this.doSynchronize(masterSynchronizers, slaveSynchronizers);
        }

        // Wait for master context to be ready.
        masterStream.addOnMasterSynchronizeContextReady(new IAction1<SynchronizeContext>()
        {
            @Override
            public void invoke(SynchronizeContext context1)
            {
                // Tell slave streams about the context.
                for (final ISynchronizableStream stream : slaveStreams)
                {
                    // Each slave receives the master's context once the master reports it ready.
                    stream.setSynchronizeContext(context1);
                }
            }

        });

        // Tell slave streams that synchronization is in progress.
        for (ISynchronizableStream stream : slaveStreams)
        {
            stream.synchronize(false);
        }

        // Tell master stream that synchronization is in progress.
        masterStream.synchronize(true);
    }

    /*
     * <exclude/>
     */
    private void doSynchronize(ISynchronizer[] masterSynchronizers, ISynchronizer[] slaveSynchronizers)
    {
        // Pass the slave synchronizers to the master synchronizers.
        for (ISynchronizer masterSynchronizer : masterSynchronizers)
        {
            // Masters get the full slave list; slaves are activated without peers.
            masterSynchronizer.activate(true, slaveSynchronizers);
        }

        // Prepare the slave synchronizers.
        for (ISynchronizer slaveSynchronizer : slaveSynchronizers)
        {
            slaveSynchronizer.activate(false, null);
        }
    }

    /**
     * Called as initial timeout has been exceeded.
     */
    private void establishConnectionTimeout(ScheduledItem item)
    {
        // Add lock.
        synchronized (_connectionLock)
        {
            // Double check state.
            if (Global.equals(super.getState(), ConnectionState.Connecting) || Global.equals(super.getState(), ConnectionState.Initializing))
            {
                this.shutdownOnFailure(new Error(ErrorCode.ConnectionNotEstablished, new Exception("Could not establish connectivity with remote peer. Shutting down connection.")), TransportType.Unset, "");
            }
        }
    }

    private void finalise(ConnectionState state, Error error)
    {
        super.setState(state, error);
    }

    /**
     * Returns the bundle group index holding the MID. The flag is true when the MID is not the
     * group's first entry, meaning its own transport can be dropped. Returns null if no group
     * holds the MID.
     */
    static Pair<Integer, Boolean> findCoreTransportIndex(BundleGroup[] bundleGroups, String mid)
    {
        Pair<Integer, Boolean> coreTransportIndex = null;
        boolean breakdownTransport = false;
        for (int i = 0; i < ArrayExtensions.getLength(bundleGroups); i++)
        {
            BundleGroup group = bundleGroups[i];
            for (int k = 0; k < ArrayExtensions.getLength(group.getMediaStreamIdentifiers()); k++)
            {
                if (Global.equals(group.getMediaStreamIdentifiers()[k], mid))
                {
                    breakdownTransport = k != 0;
                    return new Pair<Integer, Boolean>(i, breakdownTransport);
                }
            }
        }

        return coreTransportIndex;
    }

    private IceParameters generateIceParameters()
    {
        // The username fragment is the first 8 characters of a generated id; the password is a
        // full id.
        String usernameFragment = StringExtensions.substring(Utility.generateId(), 0, 8);
        String password = Utility.generateId();
        return new IceParameters(usernameFragment, password);
    }

    /**
     * Gets the first default local DTLS certificate, or null if there is none.
     */
    public static DtlsCertificate getDefaultLocalDtlsCertificate()
    {
        DtlsCertificate certificates[] = getDefaultLocalDtlsCertificates();

        if (certificates != null && ArrayExtensions.getLength(certificates) > 0)
        {
            // Reads the certificates again rather than using the local copy, so another thread
            // changing them in between can break the length check.
            return getDefaultLocalDtlsCertificates()[0];
        }
        else
        {
            return null;
        }
    }

    private IceTransportOptions getIceTransportOptions()
    {
        return new IceTransportOptions(IceKeepAlivePolicy.All, super.getDeadStreamTimeout(), this.getKeepAliveInterval());
    }

    private ISynchronizer[] getSlaveSynchronizers(ISynchronizableStream[] slaveStreams)
    {
        ArrayList<ISynchronizer> slaveSynchronizers = new ArrayList<ISynchronizer>();
        for (ISynchronizableStream slaveStream : slaveStreams)
        {
            // Slaves with no outputs are skipped silently. Slaves whose outputs have no
            // synchronizers only produce a warning.
            if (!this.hasNullOutputs(Global.tryCast(slaveStream, Stream.class)))
            {
                ISynchronizer[] slaveStreamSynchronizers = slaveStream.getSynchronizers();
                if (slaveStreamSynchronizers == null || ArrayExtensions.getLength(slaveStreamSynchronizers) == 0)
                {
                    String typeName = slaveStream.getType().toString();
                    String slaveId = slaveStream.getId();
                    __log.warn(StringExtensions.format("Cannot synchronize slave {0} stream {1} rendering. Stream outputs do not contain any synchronizers.", typeName, slaveId));
                }
                else
                {
                    ArrayListExtensions.addRange(slaveSynchronizers, slaveStreamSynchronizers);
                }
            }
        }
        return slaveSynchronizers.toArray(new ISynchronizer[0]);
    }

    /**
     * Only audio and video streams are accepted; any other type throws. A null or empty outputs
     * array counts as no outputs.
     */
    private boolean hasNullOutputs(Stream stream)
    {
        boolean nullOutputs = false;

        if (Global.equals(stream.getType(), StreamType.Audio))
        {
            if (Global.tryCast(stream, AudioStream.class).getOutputs() == null ||
                    ArrayExtensions.getLength(Global.tryCast(stream, AudioStream.class).getOutputs()) == 0)
            {
                nullOutputs = true;
            }
        }
        else if (Global.equals(stream.getType(), StreamType.Video))
        {
            if (Global.tryCast(stream, VideoStream.class).getOutputs() == null ||
                    ArrayExtensions.getLength(Global.tryCast(stream, VideoStream.class).getOutputs()) == 0)
            {
                nullOutputs = true;
            }
        }
        else
        {
            throw new RuntimeException(new Exception("Cannot test whether a stream other than of type Audio and Video has null outputs"));
        }
        return nullOutputs;
    }
}
