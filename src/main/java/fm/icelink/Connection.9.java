package fm.icelink;
import fm.icelink.sdp.ice.CandidateAttribute;

import java.util.ArrayList;
import java.util.HashMap;

//! The connection is the central class for ICELink WebRTC connections.
//!
public class Connection extends ConnectionBase<Connection, Stream, AudioStream, VideoStream, DataStream, DataChannel>
{
    
    private static ILog __log = Log.getLogger(Connection.class);

    //////////////////////
    //  Private Members //
    //////////////////////

    private DtlsCertificate[] __localDtlsCertificates;
    private DtlsFingerprint[] __localDtlsFingerprints;
    private SessionDescriptionManager __sessionDescriptionManager;
    private IcePortRange _icePortRange;
    private IceRole _iceRole;
    private ArrayList<CoreTransport> __primaryCoreTransports = new ArrayList<CoreTransport>();
    private HashMap<String, ArrayList<Stream>> __streamsForDtlsTransport = new HashMap<String, ArrayList<Stream>>();
    private HashMap<String, ArrayList<Stream>> __streamsForIceTransport = new HashMap<String, ArrayList<Stream>>();
    private ArrayList<Candidate> __cachedLocalCandidates = new ArrayList<Candidate>();
    private Promise<SessionDescription> __promiseToBeResolved = null;
    private boolean __createOffer = false;
    private boolean __createAnswer = false;

    ///////////////////////
    //  Public Methods   //
    ///////////////////////
    
    /**
     * Closes the connection.
     * @return true if the connection was closed successfully.
     */
    @Override
    public boolean close()
    {
        boolean previouslyConnected;
    
        synchronized (_connectionLock)
        {
            // A connection that is closing, closed, failing or failed is not closed again, and
            // false is returned.
            if (Global.equals(super.getState(), ConnectionState.Closing) || Global.equals(super.getState(), ConnectionState.Closed) || Global.equals(super.getState(), ConnectionState.Failing) || Global.equals(super.getState(), ConnectionState.Failed))
            {
                return false;
            }
            else if (Global.equals(super.getState(), ConnectionState.New))
            {
                // A connection that never negotiated has no transports, so it moves straight to
                // Closed. It still returns false, meaning no teardown took place.
                if (super.setState(ConnectionState.Closing))
                {
                    super.setState(ConnectionState.Closed);
                }
                return false;
            }
            else
            {
                // track if we were connected before we close
                previouslyConnected = Global.equals(super.getState(), ConnectionState.Connected);
    
                // Try to close all child streams & transports.
                if (!super.setState(ConnectionState.Closing))
                {
                    return false;
                }
            }
        }
        
        // Stream teardown runs outside the lock so that stopping transports cannot hold the
        // connection lock. A missing transport or listener is reported through shutdownOnFailure,
        // and the loop keeps going with the remaining streams.
        for (StreamBase stream : getStreams())
        {
            // Data streams only stop their reliable transport. They are not disabled or destroyed
            // here, unlike audio and video.
            if (Global.equals(stream.getType(), StreamType.Application))
            {
                DataStream dataChannelStream = (DataStream)stream;
                ReliableTransport transport = dataChannelStream.getReliableDataTransport();
                if (transport != null)
                {
                    transport.stop();
                }
                else
                {
                    // This should never happen, unless somehow architecture was messed up.
                    shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, new Exception(StringExtensions.format("Connection cannot shut down Reliable Data Transport for data stream {0}, because it is not assigned. Proceeding with shutting down subsequent transports.", stream.getId()))), TransportType.Unset, StringExtensions.empty);
                }
            }
            else if (Global.equals(stream.getType(), StreamType.Audio))
            {
                AudioStream audioStream = (AudioStream)stream;
                    
                RtpTransport rtpTransport = audioStream.getRtpTransport();
                if (rtpTransport == null)
                {
                    // This should never happen, unless somehow architecture was messed up.
                    shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, new Exception(StringExtensions.format("Connection cannot shut down RTP Transport for audio stream {0}, because it is not assigned. Proceeding with shutting down subsequent transports.", stream.getId()))), TransportType.Unset, StringExtensions.empty);
                }
                else
                {
                    // The RTP transport is stopped before its listener. Audio and video are
                    // disabled and destroyed even when the transport was missing.
                    rtpTransport.stop();
                    RtpListener rtpListener = rtpTransport.getListener();
                    if (rtpListener == null)
                    {
                        // This should never happen, unless somehow architecture was messed up.
                        shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, new Exception(StringExtensions.format("Connection cannot shut down RTP listener for audio stream {0}, because it is not assigned. Proceeding with shutting down subsequent transports.", stream.getId()))), TransportType.Unset, StringExtensions.empty);
                    }
                    else
                    {
                        rtpListener.stop();
                    }
                }

                audioStream.setDisabled(true);
                audioStream.destroy();
            }
            else if (Global.equals(stream.getType(), StreamType.Video))
            {
                VideoStream videoStream = (VideoStream)stream;

                RtpTransport rtpTransport = videoStream.getRtpTransport();
                if (rtpTransport == null)
                {
                    // This should never happen, unless somehow architecture was messed up.
                    shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, new Exception(StringExtensions.format("Connection cannot shut down RTP Transport for video stream {0}, because it is not assigned.Proceeding with shutting down subsequent transports.", stream.getId()))), TransportType.Unset, StringExtensions.empty);
                }
                else 
                {
                    rtpTransport.stop();
                    RtpListener rtpListener = rtpTransport.getListener();
                    if (rtpListener == null)
                    {
                        // This should never happen, unless somehow architecture was messed up.
                        shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, new Exception(StringExtensions.format("Connection cannot shut down RTP listener for video stream {0}, because it is not assigned.Proceeding with shutting down subsequent transports.", stream.getId()))), TransportType.Unset, StringExtensions.empty);
                    }
                    else 
                    {
                        rtpListener.stop();
                    }
                }

                videoStream.setDisabled(true);
                videoStream.destroy();
            }
        }
    
        synchronized (_connectionLock)
        {
            // A connection that was Connected is left in Closing here. One that was, for example,
            // Initializing is marked Closed at once. Both cases return true.
            if (!previouslyConnected)
            {
                super.setState(ConnectionState.Closed);
            }
            return true;
        }
    }
    
    Future<Object> connectTo(Connection remoteConnection)
    {
        Promise<Object> promise = new Promise<Object>();
        try
        {
            doConnectTo(promise, this, remoteConnection);
        }
        catch (Exception ex)
        {
            promise.reject(ex);
        }
        return promise;
    }
    
    ////////////////////////////////
    //  Protected/Private Methods //
    ////////////////////////////////

    @Override
    protected void doAddRemoteCandidate(Promise<Candidate> promise, Candidate remoteCandidate)
    {
        int mediaIndex = remoteCandidate.getSdpMediaIndex();
        CandidateAttribute remoteCandidateAttribute = remoteCandidate.getSdpCandidateAttribute();

        // Only the upper bound is checked. A negative media index is not rejected here and would
        // fail on the array access.
        if (mediaIndex >= ArrayExtensions.getLength(getStreams())) 
        {
            throw new RuntimeException(new Exception("Candidate received with invalid media index."));
        }

        Stream stream = getStreams()[mediaIndex];
        CoreTransport coreTransport;
        // Component 1 is RTP, and any other component id is routed to the RTCP transport.
        if (remoteCandidateAttribute.getComponentId() == 1)
        {
            coreTransport = stream.getCoreTransportRtp();
        }
        else
        {
            coreTransport = stream.getCoreTransportRtcp();
        }

        boolean bundled;
        synchronized (_connectionLock)
        {
            bundled = stream.getBundled();
        }

        // Bundled streams and streams without a transport ignore the candidate. The promise then
        // resolves with null instead of the candidate, so a null result means it was not applied.
        if (coreTransport != null && !bundled) 
        {
            IceCandidate icelinkCandidate = IceCandidate.fromSdpCandidateAttribute(_connectionLock, remoteCandidateAttribute);
            IceTransport iceTransport = coreTransport.getIceTransport();

            if (iceTransport == null)
            {
                // The component id is passed but the format uses only {0} and {1}, so it does not
                // appear in the message.
                throw new RuntimeException(new Exception(StringExtensions.format("Could not add SDP candidate '{0}' for {1} stream. No Ice transport has been prepared.", remoteCandidateAttribute.toString(), stream.getType().toString(), IntegerExtensions.toString(remoteCandidateAttribute.getComponentId()))));
            }

            iceTransport.addRemoteCandidate(icelinkCandidate);
        }
        else 
        {
            remoteCandidate = null;
        }

        promise.resolve(remoteCandidate);
    }

    @Override
    protected void doCreateAnswer(final Promise<SessionDescription> answerPromise)
    {
        synchronized (_connectionLock)
        {
            // If trickle policy is disabled, and remote local candidates cannot be received until gathering has finished,
            // therefore wait until the gathering state completed before allowing the SDP.
            if (!super.getUseTrickleIce() && !Global.equals(getGatheringState(), IceGatheringState.Complete))
            {
                __promiseToBeResolved = answerPromise;
                __createAnswer = true;
            }
            else
            {
                // An answer uses the same requirements as an offer: tie breaker, trickle policy,
                // multiplex and bundle policy.
                createAnswer(new SessionDescriptionRequirements(super.getTieBreaker(), super.getTrickleIcePolicy(), this.getMultiplexPolicy(), super.getBundlePolicy()), answerPromise);
            }
        }
    }

    @Override
    protected boolean doCreateOffer(final Promise<SessionDescription> offerPromise)
    {        
        synchronized (_connectionLock)
        {
            // Ensure our state is valid
            if (Global.equals(super.getState(), ConnectionState.New))
            {
                // Connection is in a valid state for negotiation.
                super.setState(ConnectionState.Initializing);
            }
            else if (!Global.equals(super.getState(), ConnectionState.Connected)) 
            {
                offerPromise.reject(new Exception("SDP Renegotiation is only allowed when Connection is in the Connected state."));
                return false;
            }
            
            // Generate Id's for all streams
            __sessionDescriptionManager.setMediaStreamIdentifications(getAudioStreams(), getVideoStreams(), getDataStreams());
            
            // Create initial transports if they have not been created already
            boolean transportAlreadyPrepared = (ArrayListExtensions.getCount(__primaryCoreTransports) == 0);
            // The flag is true when the transport list is empty, despite its name. Transports are
            // prepared only on the first offer; a renegotiation offer reuses the existing ones and
            // always counts as success.
            boolean failedTransportPreparation = transportAlreadyPrepared ? !prepareTransports(null) : false;
            if (failedTransportPreparation)
            {
                // The pending flags are cleared so that a promise parked earlier is not resolved
                // later by the end of gathering.
                offerPromise.reject(super.getError().getException());

                __promiseToBeResolved = null;
                __createOffer = false;
                __createAnswer = false;
            }
            else 
            {
                // If trickle policy is disabled, and remote local candidates cannot be received until gathering has finished,
                // therefore wait until the gathering state completed before allowing the SDP.
                if (!super.getUseTrickleIce() && !Global.equals(getGatheringState(), IceGatheringState.Complete))
                {
                    __promiseToBeResolved = offerPromise;
                    __createOffer = true;
                }
                else 
                {
                    // Pending state is cleared before building the offer so that gathering
                    // completion cannot resolve this promise a second time.
                    __promiseToBeResolved = null;
                    __createOffer = false;
                    __createAnswer = false;

                    createOffer(new SessionDescriptionRequirements(super.getTieBreaker(), super.getTrickleIcePolicy(), this.getMultiplexPolicy(), super.getBundlePolicy()), offerPromise);
                }
            }
            return true;
        }
    }

    @Override
    protected Error doProcessDescription(SessionDescription description, boolean local)
    {
        // Staged candidates and secondary-component lists are cleared first, so the loops below
        // act only on what this description produces.
        __sessionDescriptionManager.clear();

        // MaxBundle needs exactly one bundle group. Zero groups, or two or more, fail the
        // description before any base processing or candidate staging happens.
        if (Global.equals(super.getBundlePolicy(), BundlePolicy.MaxBundle))
        {
            fm.icelink.sdp.BundleGroup[] bundleGroups = description.getSdpMessage().getBundleGroups();
            if (bundleGroups == null || ArrayExtensions.getLength(bundleGroups) != 1)
            {
                throw new RuntimeException(new Exception(StringExtensions.concat("Local bundle policy is set to MaxBundle, but ", (local ? "local" : "remote"), " description does not indicate support for bundling.")));
            }
        }

        Error error = super.doProcessDescription(description, local);
        if (error != null)
        {
            return error;
        }

        // Add staged remote candidates if applicable
        Candidate[] remoteCandidates = __sessionDescriptionManager.getRemoteCandidates();
        for (Candidate candidate : remoteCandidates)
        {
            super.addRemoteCandidate(candidate);
        }

        // Disable staged secondary components if applicable
        for (Pair<Stream, Integer> pair : __sessionDescriptionManager.getDisableSecondaryComponents())
        {
            Stream disableStream = pair.getItem1();
            int componentId = pair.getItem2();
            disableSecondaryComponent(disableStream, componentId);
        }

        // Bundle reassignment runs only when the description completes a negotiation: any answer,
        // or a local offer. A remote offer is left for its answer to settle.
        if (!description.getIsOffer() || local)
        {
            Pair<Triple<CoreTransport, CoreTransport, IntegerHolder>[], Stream[]> bundlePair = BundleDescriptionManager.reassignTransportsAndUpdateProperties(description, getStreams(), local);
            Triple<CoreTransport, CoreTransport, IntegerHolder>[] transportsToDisable = bundlePair.getItem1();
            Stream[] streamsToDetach = bundlePair.getItem2();

            for (Triple<CoreTransport, CoreTransport, IntegerHolder> pair : transportsToDisable)
            {
                disablePrimaryComponent(pair.getItem1(), pair.getItem2(), pair.getItem3().getValue());
            }

            for (Stream stream : streamsToDetach)
            {
                CoreTransport existingBundleTransport = stream.getBundleCoreTransport();
                CoreTransport newPrimaryTransport = stream.getCoreTransportRtp();

                // Remove stream from transport-stream associations
                if (existingBundleTransport != null && !Global.equals(existingBundleTransport.getId(), newPrimaryTransport.getId()))
                {
                    IceTransport oldIceTransport = existingBundleTransport.getIceTransport();
                    DtlsTransport oldDtlsTransport = existingBundleTransport.getDtlsTransport();

                    Holder<ArrayList<Stream>> streamsForIceTransportHolder = new Holder<ArrayList<Stream>>(null);
                    // The transport id is read before the null check on the next lines, so the ICE
                    // transport must be non-null whenever a bundle transport is being detached.
                    boolean streamsForIceTransportExist = HashMapExtensions.tryGetValue(__streamsForIceTransport, oldIceTransport.getId(), streamsForIceTransportHolder);
                    ArrayList<Stream> streamsForIceTransport = streamsForIceTransportHolder.getValue();
                    if (oldIceTransport != null && streamsForIceTransportExist)
                    {
                        streamsForIceTransport.remove(stream);
                    }

                    // The holder starts with the ICE list, so a failed DTLS lookup may leave that
                    // list in the holder. The exists flag guards its use, so a stream is removed
                    // only from a list actually found for the DTLS transport.
                    Holder<ArrayList<Stream>> streamsForDtlsTransportHolder = new Holder<ArrayList<Stream>>(streamsForIceTransport);
                    boolean streamsForDtlsTransportExist = HashMapExtensions.tryGetValue(__streamsForDtlsTransport, oldDtlsTransport.getId(), streamsForDtlsTransportHolder);
                    ArrayList<Stream> streamsForDtlsTransport = streamsForDtlsTransportHolder.getValue();
                    if (oldDtlsTransport != null && streamsForDtlsTransportExist)
                    {
                        streamsForDtlsTransport.remove(stream);
                    }
                }

                // This always runs for every detached stream, whether or not associations were
                // removed above.
                stream.setBundleCoreTransport(null); // Force to null at this point
            }
        }

        // If synchronization is required synchronize the streams
        if (!description.getRenegotiation() && !local)
        {
            HashMap<String, ArrayList<ISynchronizableStream>> syncGroups = new HashMap<String, ArrayList<ISynchronizableStream>>();

            Stream[] streams = getStreams();
            for (Stream stream : streams)
            {
                ISynchronizableStream synchronizableStream = Global.tryCast(stream, ISynchronizableStream.class);
                if (synchronizableStream != null && !synchronizableStream.getOutputSynchronizationDisabled())
                {
                    String mediaId = synchronizableStream.getRemoteDescriptionMediaId();

                    if (mediaId != null)
                    {
                        Holder<ArrayList<ISynchronizableStream>> listHolder = new Holder<ArrayList<ISynchronizableStream>>(null);
                        boolean exists = HashMapExtensions.tryGetValue(syncGroups, mediaId, listHolder);
                        ArrayList<ISynchronizableStream> syncGroup = listHolder.getValue();
                        if (!exists)
                        {
                            syncGroup = new ArrayList<ISynchronizableStream>();
                            HashMapExtensions.set(HashMapExtensions.getItem(syncGroups), mediaId, syncGroup);
                        }

                        syncGroup.add(synchronizableStream);
                    }
                }
            }

            for (String syncGroupId : HashMapExtensions.getKeys(syncGroups))
            {
                ArrayList<ISynchronizableStream> syncGroup = HashMapExtensions.getItem(syncGroups).get(syncGroupId);
                // A group needs at least two streams. The first stream added is the reference and
                // the rest follow it. With 3 streams sharing one media id, stream 0 is the
                // reference and getRange(1, 2) gives the other two.
                if (ArrayListExtensions.getCount(syncGroup) > 1)
                {
                    ISynchronizableStream referenceStream = ArrayListExtensions.getItem(syncGroup).get(0);

                    // If the reference stream has null outputs, the whole group is left
                    // unsynchronized; no other stream is tried as the reference.
                    if (!hasNullOutputs(Global.tryCast(referenceStream, Stream.class)))
                    {
                        ISynchronizableStream[] synchronizeStreams = ArrayListExtensions.getRange(syncGroup, (1), ArrayListExtensions.getCount(syncGroup) - 1).toArray(new ISynchronizableStream[0]);
                        doSynchronize(referenceStream, synchronizeStreams);
                    }
                }
            }
        }

        return null;
    }
    
    /**
     * Send any cached local candidates.
     */
    @Override
    protected void doSendCachedLocalCandidates()
    {
        // The cache is copied and cleared before raising, so candidates cached while the handlers
        // run are kept for the next call and not lost or sent twice.
        Candidate[] cachedLocalCandidates = __cachedLocalCandidates.toArray(new Candidate[0]);
        __cachedLocalCandidates.clear();
    
        for (Candidate cachedLocalCandidate : cachedLocalCandidates)
        {
            this.raiseLocalCandidate(cachedLocalCandidate);
        }
    }
    
    /**
     * Validates and applies the local description.
     */
    @Override
    protected void doSetLocalDescription(final Promise<SessionDescription> sdpPromise, final SessionDescription sdp)
    {
        try
        {
            synchronized(_connectionLock)
            {
                // A local offer is refused while a remote offer is pending; the local side has to
                // answer first. Exceptions are delivered by rejecting the promise, not thrown.
                if (sdp.getIsOffer() && Global.equals(super.getSignallingState(), SignallingState.HaveRemoteOffer)) 
                {
                    throw new RuntimeException(new Exception("Cannot set a local offer when we have a remote offer."));
                }
                processAndSetDescription(sdp, true, sdpPromise);
            }
        }
        catch (Exception ex)
        {
            sdpPromise.reject(ex);
        }
    }

    @Override
    protected void doSetRemoteDescription(final Promise<SessionDescription> sdpPromise, final SessionDescription sdp)
    {
        try
        {
            synchronized (_connectionLock)
            {
                // A remote description counts as renegotiation once the first signalling exchange
                // has finished. This flag drives the stream updates and the state checks below.
                sdp.setRenegotiation(__sessionDescriptionManager.getOriginalSignallingExchangeComplete());

                // Match the streams and update Ids
                Pair<Stream[], Stream[]> updateMediaStreamResults = __sessionDescriptionManager.updateMediaStreamIdentifications(sdp, getAudioStreams(), getVideoStreams(), getDataStreams());

                if (sdp.getRenegotiation()) 
                {
                    verifyRenegotiationIsValid(sdp, getRemoteDescription());
                    // Added streams are registered, and removed ones unregistered, before bundle
                    // groups are extracted, so the extraction sees the updated stream set.
                    registerStreams(processStreamUpdate(updateMediaStreamResults, getOnRemoteAddStream(), getOnRemoteRemoveStream()), true);
                    unregisterStreams(updateMediaStreamResults.getItem2());
                }

                // Extract the bundle groups
                BundleGroup[] bundleGroups = BundleDescriptionManager.extractBundleGroups(sdp, getStreams());

                // Unlike doProcessDescription, this check accepts more than one group; it rejects
                // only when there are none.
                if ((bundleGroups == null || ArrayExtensions.getLength(bundleGroups) == 0) && Global.equals(super.getBundlePolicy(), BundlePolicy.MaxBundle))
                {
                    throw new RuntimeException(new Exception("Local bundle policy is set to MaxBundle, but remote description does not indicate support for bundling."));
                }

                // Ensure our state is valid
                if (Global.equals(super.getState(), ConnectionState.New))
                {
                    // Connection is in a valid state for negotiation.
                    super.setState(ConnectionState.Initializing);
                }
                else if (!Global.equals(super.getState(), ConnectionState.Connected) && (!Global.equals(super.getState(), ConnectionState.Initializing) || __sessionDescriptionManager.getRemoteDescription() != null))
                {
                    sdpPromise.reject(new Exception("SDP Renegotiation is only allowed when Connection is in the Connected state."));
                    return;
                }

                // Ensure we don't already have a remote description
                if (!sdp.getRenegotiation() && getRemoteDescription() != null)
                {
                    throw new RuntimeException(new Exception("Remote description is already set."));
                }

                if (sdp.getIsOffer())
                {
                    // The side receiving the offer always takes the controlled ICE role.
                    setIceRole(IceRole.Controlled);

                    // Create initial transports if they have not been created already
                    boolean transportAlreadyPrepared = ArrayListExtensions.getCount(__primaryCoreTransports) == 0;
                    boolean successfulTransportPreparation = transportAlreadyPrepared ? prepareTransports(bundleGroups) : true;
                    if (!successfulTransportPreparation)
                    {
                        // Rejection does not return; processAndSetDescription still runs below
                        // with the same promise. The exception passed is null when no connection
                        // error was recorded.
                        sdpPromise.reject(super.getError() == null ? null : super.getError().getException());
                    }
                }

                processAndSetDescription(sdp, false, sdpPromise);
            }
        }
        catch (Exception ex)
        {
            sdpPromise.reject(ex);
        }
    }

    /**
     * Gets the media streams of type AudioStream maintained by this connecion.
     */
    @Override
    public AudioStream[] getAudioStreams()
    {
        ArrayList<AudioStream> audioStreams = new ArrayList<AudioStream>();

        for (StreamBase stream : this.getStreams())
        {
            if (Global.equals(stream.getType(), StreamType.Audio))
            {
                audioStreams.add((AudioStream)stream);
            }
        }

        return audioStreams.toArray(new AudioStream[0]);
    }

    /**
     * Gets a callback that generates datagram sockets.
     */
    public IFunction1<DatagramSocketCreateArgs, DatagramSocket> getCreateDatagramSocket()
    {
        return this._createDatagramSocket;
    }
    private IFunction1<DatagramSocketCreateArgs, DatagramSocket> _createDatagramSocket;

    /**
     * Gets a callback that generates stream sockets.
     */
    public IFunction1<StreamSocketCreateArgs, StreamSocket> getCreateStreamSocket()
    {
        return this._createStreamSocket;
    }
    private IFunction1<StreamSocketCreateArgs, StreamSocket> _createStreamSocket;

    /**
     * Gets the media streams of type DataStream maintained by this connecion.
     */
    @Override
    public DataStream[] getDataStreams()
    {
        ArrayList<DataStream> dataStreams = new ArrayList<DataStream>();

        for (StreamBase stream : this.getStreams())
        {
            if (Global.equals(stream.getType(), StreamType.Application))
            {
                dataStreams.add((DataStream)stream);
            }
        }

        return dataStreams.toArray(new DataStream[0]);
    }

    /**
     *  Gets the Dtls Cipher Suites that will be use for the Dtls Client Hello request.
     */
    public DtlsCipherSuite[] getDtlsCipherSuites()
    {
        return __cipherSuites;
    }

    /**
     *  Gets the Dtls Client version.
     */
    public DtlsProtocolVersion getDtlsClientVersion()
    {
        return __dtlsClientVersion;
    }
    private DtlsProtocolVersion __dtlsClientVersion = DtlsProtocolVersion.Dtls12;

    /// <summary>
    /// Gets the Max Dtls Server version.
    /// </summary>
    public DtlsProtocolVersion getDtlsServerMaxVersion()
    {
        return __dtlsServerMaxVersion;
    }
    private DtlsProtocolVersion __dtlsServerMaxVersion = DtlsProtocolVersion.Dtls12;

    /**
     *  Gets the Min Dtls Server version.
     */
    public DtlsProtocolVersion getDtlsServerMinVersion()
    {
        return __dtlsServerMinVersion;
    }
    private DtlsProtocolVersion __dtlsServerMinVersion = DtlsProtocolVersion.Dtls10;
    

    /**
     * The ICE component gathering state of the connection.
     */
    @Override
    public IceGatheringState getGatheringState()
    {
        return __gatheringState;
    }
    private IceGatheringState __gatheringState = IceGatheringState.New;

    private IFunction0<Long> _getInboundRtcpTransportSystemTimestamp;
    IFunction0<Long> getGetInboundRtcpTransportSystemTimestamp() { return _getInboundRtcpTransportSystemTimestamp; }

    private IFunction0<Long> _getInboundRtpTransportSystemTimestamp;
    IFunction0<Long> getGetInboundRtpTransportSystemTimestamp() { return _getInboundRtpTransportSystemTimestamp; }

    private IFunction0<Long> _getOutboundRtcpTransportSystemTimestamp;
    IFunction0<Long> getGetOutboundRtcpTransportSystemTimestamp() { return _getOutboundRtcpTransportSystemTimestamp; }

    private AddressType[] _iceAddressTypes;

    /**
     * Gets the ICE address types used to filter ICE addresses during gathering.
     */
    public AddressType[] getIceAddressTypes()
    {
        return this._iceAddressTypes;
    }

    /**
     * The ICE connection state of the connection.
     */
    @Override
    public IceConnectionState getIceConnectionState()
    {
        return __iceConnectionState;
    }
    private IceConnectionState __iceConnectionState = IceConnectionState.New;
    
    /**
     * The ICE policy for the connection.
     */
    public IcePolicy getIcePolicy()
    {
        return __icePolicy;
    }
    private IcePolicy __icePolicy = IcePolicy.Required;

    /**
     * Gets the ICE port range.
     */
    public IcePortRange getIcePortRange()
    {
        return this._icePortRange;
    }
    
    /**
     * Gets the ICE role.
     */
    public IceRole getIceRole()
    {
        return this._iceRole;
    }
    
    /**
     *  Gets the instance of this connection.
     */
    @Override
    protected Connection getInstance()
    {
        return this;
    }

    
    /**
     * Gets the keep-alive interval.
     */
    public int getKeepAliveInterval()
    {
        return __keepAliveInterval;
    }
    private int __keepAliveInterval = 1000;

    
    /**
     * The local description (SDP) to be send the remote peer.
     */
    @Override
    public SessionDescription getLocalDescription()
    {
        return __sessionDescriptionManager != null ? __sessionDescriptionManager.getLocalDescription() : null;
    }

    /**
     * Get the local Dtls certificate.  This is generated per connection.
     */
    public DtlsCertificate getLocalDtlsCertificate()
    {
        DtlsCertificate[] certificates = getLocalDtlsCertificates();
        // With several certificates, only the first is reported as the local certificate. Null is
        // returned when there are none.
        return ArrayExtensions.getLength(certificates) == 0 ? null : certificates[0];
    }

    /**
     * Get the local Dtls certificates.  This is generated per connection.
     */
    public DtlsCertificate[] getLocalDtlsCertificates()
    {
        synchronized(__dtlsCertificatesLock)
        {
            // The certificate is generated lazily, once per connection, under its own lock, since
            // generation can be slow enough to be logged in milliseconds.
            if (__localDtlsCertificates == null)
            {
                if (__log.getIsInfoEnabled())
                {
                    __log.info(StringExtensions.format("Generating {0} certificate for connection {1}...", StringExtensions.toUpper(DtlsCertificate.getDefaultKeyType().toString()), super.getId()));
                }

                long timestamp = ManagedStopwatch.getTimestamp();

                // Construct one certificate
                __localDtlsCertificates = new DtlsCertificate[] { DtlsCertificate.generateCertificate() };

                if (__log.getIsInfoEnabled())
                {
                    // Ticks are converted to whole milliseconds, and the remainder is dropped by
                    // integer division.
                    int milliseconds = (int)((ManagedStopwatch.getTimestamp() - timestamp) / Constants.getTicksPerMillisecond());
                    __log.info(StringExtensions.format("{0} certificate generated in {1}ms for connection {2}.", StringExtensions.toUpper(DtlsCertificate.getDefaultKeyType().toString()), IntegerExtensions.toString(milliseconds), super.getId()));
                }
            }

            // Regenerate expiring certificates
            for (int i = 0; i < ArrayExtensions.getLength(__localDtlsCertificates); i++)
            {
                if (__localDtlsCertificates[i].getIsExpiring() && __localDtlsCertificates[i].getAutoRegenerate())
                {
                    __log.info(StringExtensions.format("Regenerating certificate for connection {0}.", super.getId()));
                    __localDtlsCertificates[i].regenerate();
                }
            }
            
            return __localDtlsCertificates;
        }
    }
    private Object __dtlsCertificatesLock = new Object();

    private Object __localDtlsFingerprintLock = new Object();

    DtlsFingerprint[] getLocalDtlsFingerprints()
    {
        synchronized (__localDtlsFingerprintLock)
        {
            // Fingerprints are computed once, with SHA-256, and cached. They are not recomputed
            // after a certificate regenerates, so they can go stale.
            if (__localDtlsFingerprints == null)
            {
                DtlsCertificate[] certificates = getLocalDtlsCertificates();
                
                String targetAlgorithm = Fingerprint.getSha256Algorithm();

                // When there are no certificates, null is returned and nothing is cached, so the
                // next call tries again.
                if (certificates == null || ArrayExtensions.getLength(certificates) <= 0)
                {
                    return null;
                }

                __localDtlsFingerprints = new DtlsFingerprint[ArrayExtensions.getLength(certificates)];
                for (int i = 0; i < ArrayExtensions.getLength(certificates); i++)
                {
                    __localDtlsFingerprints[i] = certificates[i].calculateFingerprint(targetAlgorithm);
                }
            }

            return __localDtlsFingerprints;
        }
    }
}
