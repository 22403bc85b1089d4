package fm.icelink;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents a WebRTC connection.
 */
public class Connection extends ConnectionBase<Connection, Stream, AudioStream, VideoStream, DataStream, DataChannel> {

    private MultiplexPolicy _multiplexPolicy;
    private IFunction1<StreamDescription, Stream> _onRemoteAddStream;
    private IAction1<Stream> _onRemoteRemoveStream;
    private IFunction1<DatagramSocketCreateArgs, DatagramSocket> _createDatagramSocket;
    private IFunction1<StreamSocketCreateArgs, StreamSocket> _createStreamSocket;
    private int _tcpConnectTimeout;
    private IFunction1<DataBuffer, DataBuffer> _testReceivedRtpBuffer;
    private IFunction1<DataBuffer, DataBuffer> _testSendingRtpBuffer;
    private IcePortRange _icePortRange;
    private String[] _privateIPAddresses;
    private String[] _publicIPAddresses;
    private AddressType[] _iceAddressTypes;
    private int _stunBindingRequestLimit;
    private int _stunRequestTimeout;
    private int _turnAllocateRequestLimit;

    private IFunction0<Long> _getInboundRtpTransportSystemTimestamp;
    private IFunction0<Long> _getOutboundRtcpTransportSystemTimestamp;
    private IFunction0<Long> _getInboundRtcpTransportSystemTimestamp;

    /**
     * -1 is the default; what other values do depends on code that reads this field.
     */
    private int __testRoundTripTime = -1;
    private ScheduledItem __logRTT = null;

    private VirtualAdapter __virtualAdapter;

    private IcePolicy __icePolicy = IcePolicy.Required;
    /**
     * The default keep-alive interval is 1000, in units decided by whatever consumes this value.
     */
    private int __keepAliveInterval = 1000;
    private HashMap<String,IceTransport> __iceTransports = new HashMap<String,IceTransport>();

    private IceConnectionState __iceConnectionState = IceConnectionState.New;
    private IceParameters __localIceParameters = null;
    private Object __dtlsCertificatesLock = new Object();
    private DtlsCertificate[] __localDtlsCertificates;
    /**
     * By default the DTLS server accepts versions 1.0 through 1.2, and the client uses 1.2.
     */
    private DtlsProtocolVersion __dtlsServerMinVersion = DtlsProtocolVersion.Dtls10;
    private DtlsProtocolVersion __dtlsServerMaxVersion = DtlsProtocolVersion.Dtls12;
    private DtlsProtocolVersion __dtlsClientVersion = DtlsProtocolVersion.Dtls12;
    private DtlsRole __preferredDtlsRole = DtlsRole.Auto;

    private IceGatheringState __gatheringState = IceGatheringState.New;

    private StreamCollection __streams = new StreamCollection();

    private ScheduledItem __establishConnectionTimeoutSI;
    private Scheduler __scheduler;

    private SessionDescriptionManager __sessionDescriptionManager;

    private Promise<SessionDescription> __promiseToBeResolved = null;
    private boolean __createOffer = false;
    private boolean __createAnswer = false;

    private static ILog __log = Log.getLogger(Connection.class);

    /**
     * Gets the local ICE parameters.
     * @return The local ICE parameters.
     */
    public IceParameters getLocalIceParameters() {
        // The parameters are created lazily, once, under the connection lock, so concurrent
        // callers all get the same instance.
        synchronized (_connectionLock) {
            if (__localIceParameters == null) {
                __localIceParameters = generateIceParameters();
            }
            return __localIceParameters;
        }
    }

    /**
     * Gets the multiplex policy.
     * @return The multiplex policy.
     */
    public MultiplexPolicy getMultiplexPolicy() { return _multiplexPolicy; }

    /**
     * Gets the callback to be fired when a new remote stream is added.
     * @return The on remote add stream callback.
     */
    public IFunction1<StreamDescription, Stream> getOnRemoteAddStream() { return _onRemoteAddStream; }

    /**
     * Gets the callback to be fired when a remote stream is removed.
     * @return The on remote remove stream callback.
     */
    public IAction1<Stream> getOnRemoteRemoveStream() { return _onRemoteRemoveStream; }

    /**
     * Gets the preferred DTLS role.
     * @return The preferred DTLS role.
     */
    public DtlsRole getPreferredDtlsRole() { return __preferredDtlsRole; }

    /**
     * Gets the first private IP address.
     *
     * @return The private IP address.
     */
    public String getPrivateIPAddress() {
        String[] privateIPAddresses = getPrivateIPAddresses();
        // A null or empty array gives null. Otherwise the first entry is treated as the primary
        // address.
        if (privateIPAddresses != null && ArrayExtensions.getLength(privateIPAddresses) > 0) {
            return privateIPAddresses[0];
        }
        return null;
    }

    /**
     * Gets the private IP addresses.
     *
     * @return The private IP addresses.
     */
    public String[] getPrivateIPAddresses() { return _privateIPAddresses; }

    /**
     * Gets the first public IP address.
     *
     * @return The public IP address.
     */
    public String getPublicIPAddress() {
        String[] publicIPAddresses = getPublicIPAddresses();
        // A null or empty array gives null; otherwise the first entry is returned.
        if (publicIPAddresses != null && ArrayExtensions.getLength(publicIPAddresses) > 0) {
            return publicIPAddresses[0];
        }
        return null;
    }

    /**
     * Gets the public IP addresses.
     *
     * @return The public IP addresses.
     */
    public String[] getPublicIPAddresses() { return _publicIPAddresses; }

    @Override
    public SessionDescription getRemoteDescription() {
        // The field is read into a local once, so the null check and the use see the same manager.
        // Unlike getSessionDescriptionManager, this method never creates a manager.
        SessionDescriptionManager manager = __sessionDescriptionManager;
        if (manager != null) {
            return manager.getRemoteDescription();
        }
        return null;
    }

    @Override
    SessionDescriptionManagerBase<Stream, AudioStream, VideoStream, DataStream, DataChannel> getSessionDescriptionManager() {
        // The manager is created lazily on first use, without the connection lock.
        if (__sessionDescriptionManager == null) {
            __sessionDescriptionManager = new SessionDescriptionManager();
        }
        return __sessionDescriptionManager;
    }

    /**
     * Returns connection statistics.
     *
     * @return The connection statistics.
     */
    @Override
    public Future<ConnectionStats> getStats() {
        // The promise is always settled before it is returned, so the Future is already complete
        // when the caller receives it.
        PromiseBase<ConnectionStats> promise = new Promise<ConnectionStats>();
        try {
            ConnectionStats stats = new ConnectionStats();

            stats.setId(super.getId());
            stats.setExternalId(super.getExternalId());
            stats.setState(super.getState());
            stats.setTimestamp(DateExtensions.getUtcNow());

            ArrayList<MediaStreamStats> mediaStreamStats = new ArrayList<MediaStreamStats>();
            Stream[] streams = getStreams();
            // Any stream that is neither audio nor video is cast to DataStream. If several data
            // streams exist, only the last one's stats are kept. A cast or stats error rejects the
            // promise rather than throwing.
            for (StreamBase stream : streams) {
                if (Global.equals(stream.getType(), StreamType.Audio)) {
                    AudioStream audioStream = (AudioStream)stream;
                    mediaStreamStats.add(audioStream.getStats());
                } else if (Global.equals(stream.getType(), StreamType.Video)) {
                    VideoStream videoStream = (VideoStream)stream;
                    mediaStreamStats.add(videoStream.getStats());
                } else {
                    DataStream dataStream = (DataStream)stream;
                    stats.setDataStream(dataStream.getStats());
                }
            }
            stats.setMediaStreams(mediaStreamStats.toArray(new MediaStreamStats[0]));

            promise.resolve(stats);
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }

    @SuppressWarnings("unchecked")
    public <TStream extends Stream> TStream getStreamByType(StreamType streamType) {
        return (TStream)__streams.getByType(streamType);
    }

    @Override
    public Stream[] getStreams() { return __streams.getValues(); }

    @SuppressWarnings("unchecked")
    public <TStream extends Stream> ArrayList<TStream> getStreamsByType(StreamType streamType) {
        return (ArrayList<TStream>)(ArrayList<?>)__streams.getManyByType(streamType);
    }

    /**
     * Gets the STUN binding request limit.
     * @return The STUN binding request limit.
     */
    public int getStunBindingRequestLimit() { return _stunBindingRequestLimit; }

    /**
     * Gets the STUN request timeout.
     * @return The STUN request timeout.
     */
    public int getStunRequestTimeout() { return _stunRequestTimeout; }

    /**
     * Gets a value indicating whether to synchronize the output of multiple media streams.
     * @return A value indicating whether to synchronize the output of multiple media streams.
     */
    public boolean getSynchronizeMediaStreams() {
        // This reports true if at least one synchronizable stream still has synchronization
        // enabled. With no streams, or none that are synchronizable, it reports false.
        __log.warn("Getting the value of SynchronizeMediaStreams is deprecated. Use MediaStream.OutputSynchronizationDisabled instead.");
        Stream[] streams = getStreams();
        for (Stream stream : streams) {
            ISynchronizableStream synchronizableStream = Global.<ISynchronizableStream>tryCast(stream, ISynchronizableStream.class);
            if (synchronizableStream != null && !synchronizableStream.getOutputSynchronizationDisabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the timeout used when connecting TCP sockets.
     * @return The timeout used when connecting TCP sockets.
     */
    public int getTcpConnectTimeout() { return _tcpConnectTimeout; }

    /**
     * Gets the callback to be called when an RTP buffer is received.
     * @return The callback.
     */
    public IFunction1<DataBuffer, DataBuffer> getTestReceivedRtpBuffer() { return _testReceivedRtpBuffer; }

    /**
     * Gets the test round trip time.
     * @return The test round trip time.
     */
    public int getTestRoundTripTime() { return __testRoundTripTime; }

    /**
     * Gets the callback to be called when an RTP buffer is being sent.
     * @return The callback.
     */
    public IFunction1<DataBuffer, DataBuffer> getTestSendingRtpBuffer() { return _testSendingRtpBuffer; }

    /**
     * Gets the TURN allocate request limit.
     * @return The TURN allocate request limit.
     */
    public int getTurnAllocateRequestLimit() { return _turnAllocateRequestLimit; }

    @Override
    public VideoStream[] getVideoStreams() {
        ArrayList<VideoStream> videoStreams = new ArrayList<VideoStream>();
        Stream[] streams = getStreams();
        for (StreamBase stream : streams) {
            if (Global.equals(stream.getType(), StreamType.Video)) {
                videoStreams.add((VideoStream)stream);
            }
        }
        return videoStreams.toArray(new VideoStream[0]);
    }

    @Override
    protected void processStateChange() {
        super.processStateChange();
        if (Global.equals(super.getState(), ConnectionState.Initializing)) {
            __scheduler.start();
            if (super.getLegacyTimeout()) {
                // With the legacy timeout, the establish timer starts as soon as the connection
                // initialises. Otherwise it starts in the Connecting branch below, so only one of
                // the two paths ever schedules it.
                __establishConnectionTimeoutSI = new ScheduledItem(new IActionDelegate1<ScheduledItem>() { public String getId() { return "fm.icelink.Connection.establishConnectionTimeout"; } public void invoke(ScheduledItem si) { establishConnectionTimeout(si); } }, super.getTimeout(), ScheduledItem.getUnset(), ScheduledItem.getUnset(), 1);
                __scheduler.add(__establishConnectionTimeoutSI);
            }
        } else if (Global.equals(super.getState(), ConnectionState.Connecting)) {
            // Without the legacy timeout, the timer starts once connecting begins.
            if (!super.getLegacyTimeout()) {
                __establishConnectionTimeoutSI = new ScheduledItem(new IActionDelegate1<ScheduledItem>() { public String getId() { return "fm.icelink.Connection.establishConnectionTimeout"; } public void invoke(ScheduledItem si) { establishConnectionTimeout(si); } }, super.getTimeout(), ScheduledItem.getUnset(), ScheduledItem.getUnset(), 1);
                __scheduler.add(__establishConnectionTimeoutSI);
            }
        } else if (Global.equals(super.getState(), ConnectionState.Connected)
                || Global.equals(super.getState(), ConnectionState.Closing)
                || Global.equals(super.getState(), ConnectionState.Failing)) {
            // Connected, Closing and Failing all re-apply each stream's bandwidth adaptation
            // policy.
            Stream[] streams = getStreams();
            for (Stream stream : streams) {
                processBandwidthAdaptationPolicyChanged(stream);
            }
        } else if (Global.equals(super.getState(), ConnectionState.Closed)
                || Global.equals(super.getState(), ConnectionState.Failed)) {
            Stream[] streams = getStreams();
            MediaStream mediaStream = null;
            IAction1<Stream> onBandwidthAdaptationPolicyChange = null;
            // Only audio and video streams are detached; data streams are skipped.
            for (StreamBase stream : streams) {
                if (Global.equals(stream.getType(), StreamType.Audio)) {
                    mediaStream = (AudioStream)stream;
                    // A fresh delegate is built for each stream. Removal works only if handler
                    // equality is decided by getId, which is the same string the handler carries
                    // when it is added.
                    onBandwidthAdaptationPolicyChange = new IActionDelegate1<Stream>() { public String getId() { return "fm.icelink.Connection.processBandwidthAdaptationPolicyChanged"; } public void invoke(Stream s) { processBandwidthAdaptationPolicyChanged(s); } };
                } else if (Global.equals(stream.getType(), StreamType.Video)) {
                    mediaStream = (VideoStream)stream;
                    onBandwidthAdaptationPolicyChange = new IActionDelegate1<Stream>() { public String getId() { return "fm.icelink.Connection.processBandwidthAdaptationPolicyChanged"; } public void invoke(Stream s) { processBandwidthAdaptationPolicyChanged(s); } };
                } else {
                    continue;
                }
                mediaStream.removeOnBandwidthAdaptationPolicyChange(onBandwidthAdaptationPolicyChange);
            }
        }
    }

    @Override
    protected void raiseLocalCandidate(Candidate candidate) {
        // The internal media index is mapped to the offerer's stream index before the candidate is
        // raised. If no mapping exists (index -1), the candidate is not raised and the method
        // throws instead.
        int streamIndex = getSessionDescriptionManager().getOffererStreamIndexFor(candidate.getSdpMediaIndex());
        if (streamIndex > -1) {
            candidate.setSdpMediaIndex(streamIndex);
            super.raiseLocalCandidate(candidate);
        } else {
            throw new RuntimeException(new Exception(StringExtensions.format("Cannot raise local candidate. Mapping for the stream index {0} does not exist.", IntegerExtensions.toString(candidate.getSdpMediaIndex()))));
        }
    }

    /**
     * Sets the callback that creates datagram sockets.
     *
     * @param value The value to set.
     */
    public void setCreateDatagramSocket(IFunction1<DatagramSocketCreateArgs, DatagramSocket> value) { _createDatagramSocket = value; }

    public void setCreateStreamSocket(IFunction1<StreamSocketCreateArgs, StreamSocket> value) { _createStreamSocket = value; }

    public void setDtlsCipherSuites(DtlsCipherSuite[] value) { __cipherSuites = value; }

    public void setDtlsClientVersion(DtlsProtocolVersion value) { __dtlsClientVersion = value; }

    public void setDtlsServerMaxVersion(DtlsProtocolVersion value) { __dtlsServerMaxVersion = value; }

    public void setDtlsServerMinVersion(DtlsProtocolVersion value) { __dtlsServerMinVersion = value; }

    @Override
    protected void setGatheringState(IceGatheringState value) {
        // The old value is read outside the lock so the follow-up work below runs after the lock
        // is released. That work can call createOffer or createAnswer, which may take the lock
        // themselves.
        IceGatheringState oldGatheringState = __gatheringState;
        synchronized (_connectionLock) {
            if (!Global.equals(__gatheringState, value)) {
                __gatheringState = value;
                super.raiseGatheringStateChange(this);
            }
        }
        // Any real change of gathering state clears both create flags at the end, even when no
        // pending promise existed, so a stale flag never drives a later Complete.
        if (!Global.equals(oldGatheringState, value)) {
            // A pending offer or answer was held back until gathering finished. It is now built
            // with the current requirements and resolves the stored promise.
            if (Global.equals(value, IceGatheringState.Complete)) {
                if (__promiseToBeResolved != null) {
                    SessionDescriptionRequirements sdr = new SessionDescriptionRequirements(super.getTieBreaker(), super.getTrickleIcePolicy(), getMultiplexPolicy(), super.getBundlePolicy());
                    // If both flags are set, only the offer is created.
                    if (__createOffer) {
                        createOffer(sdr, __promiseToBeResolved);
                    } else if (__createAnswer) {
                        createAnswer(sdr, __promiseToBeResolved);
                    }
                    __promiseToBeResolved = null;
                }
            } else if (Global.equals(value, IceGatheringState.Failed)) {
                if (__promiseToBeResolved != null) {
                    Exception kaboom = new Exception("Gathering failed.");
                    __promiseToBeResolved.reject(kaboom);
                }
                __promiseToBeResolved = null;
            } else if (Global.equals(value, IceGatheringState.Closing) || Global.equals(value, IceGatheringState.Closed)) {
                if (__promiseToBeResolved != null) {
                    Exception kaboom = new Exception("Gathering could not be completed because gathering on this connection was shutdown.");
                    __promiseToBeResolved.reject(kaboom);
                }
                __promiseToBeResolved = null;
            }
            __createOffer = false;
            __createAnswer = false;
        }
    }

    void setGetInboundRtcpTransportSystemTimestamp(IFunction0<Long> value) { _getInboundRtcpTransportSystemTimestamp = value; }

    void setGetInboundRtpTransportSystemTimestamp(IFunction0<Long> value) { _getInboundRtpTransportSystemTimestamp = value; }

    void setGetOutboundRtcpTransportSystemTimestamp(IFunction0<Long> value) { _getOutboundRtcpTransportSystemTimestamp = value; }

    /**
     * Sets the ICE address types.
     *
     * @param value The value to set.
     */
    public void setIceAddressTypes(AddressType[] value) { _iceAddressTypes = value; }

    @Override
    protected void setIceConnectionState(IceConnectionState value) {
        // The event is raised only on an actual change, so setting the same state twice raises
        // nothing.
        if (!Global.equals(value, __iceConnectionState)) {
            __iceConnectionState = value;
            super.raiseIceConnectionStateChange(this);
        }
    }

    /**
     * Sets the ICE policy.
     * @param value The ICE policy.
     */
    public void setIcePolicy(IcePolicy value) { __icePolicy = value; }

    /**
     * Sets the ICE port range.
     *
     * @param value The value to set.
     */
    public void setIcePortRange(IcePortRange value) { _icePortRange = value; }

    /**
     * Sets the keep-alive interval.
     * @param value The keep-alive interval.
     */
    public void setKeepAliveInterval(int value) { __keepAliveInterval = value; }

    /**
     * Sets the local DTLS certificate.
     *
     * @param value The local DTLS certificate.
     */
    public void setLocalDtlsCertificate(DtlsCertificate value) {
        // A null certificate clears the whole list rather than storing a one-element array holding
        // null.
        if (value == null) {
            setLocalDtlsCertificates(null);
        } else {
            setLocalDtlsCertificates(new DtlsCertificate[] { value });
        }
    }

    /**
     * Sets the local DTLS certificates.
     * @param value The local DTLS certificates.
     */
    public void setLocalDtlsCertificates(DtlsCertificate[] value) {
        // Writes go through a dedicated lock, separate from the connection lock, so certificate
        // changes never contend with connection state work.
        synchronized (__dtlsCertificatesLock) {
            __localDtlsCertificates = value;
        }
    }

    /**
     * Sets the multiplex policy.
     *
     * @param value The value to set.
     */
    public void setMultiplexPolicy(MultiplexPolicy value) { _multiplexPolicy = value; }

    /**
     * Sets the callback to be fired when a new remote stream is added.
     * @param value The on remote add stream callback.
     */
    public void setOnRemoteAddStream(IFunction1<StreamDescription, Stream> value) { _onRemoteAddStream = value; }

    /**
     * Sets the callback to be fired when a remote stream is removed.
     * @param value The on remote remove stream callback.
     */
    public void setOnRemoteRemoveStream(IAction1<Stream> value) { _onRemoteRemoveStream = value; }

    /**
     * Sets the preferred DTLS role.
     * @param value The preferred DTLS role.
     */
    public void setPreferredDtlsRole(DtlsRole value) { __preferredDtlsRole = value; }

    /**
     * Sets a single private IP address.
     *
     * @param value The value to set.
     */
    public void setPrivateIPAddress(String value) {
        // A null address clears the list. Otherwise the list is replaced by a single entry.
        if (value == null) {
            setPrivateIPAddresses(null);
        } else {
            setPrivateIPAddresses(new String[] { value });
        }
    }

    /**
     * Sets the private IP addresses.
     *
     * @param value The value to set.
     */
    public void setPrivateIPAddresses(String[] value) { _privateIPAddresses = value; }

    /**
     * Sets the public IP address.
     *
     * @param value The value to set.
     */
    public void setPublicIPAddress(String value) {
        // A null address clears the list. Otherwise the list is replaced by a single entry.
        if (value == null) {
            setPublicIPAddresses(null);
        } else {
            setPublicIPAddresses(new String[] { value });
        }
    }

    /**
     * Sets the public IP addresses.
     *
     * @param value The value to set.
     */
    public void setPublicIPAddresses(String[] value) { _publicIPAddresses = value; }

    @Override
    void setSessionDescriptionManager(SessionDescriptionManagerBase<Stream, AudioStream, VideoStream, DataStream, DataChannel> value) {
        __sessionDescriptionManager = (SessionDescriptionManager)value;
    }

    @Override
    boolean setState(ConnectionState value, Error error) {
        final ConnectionState state = value;
        // The anonymous actions below capture these finals, so the state and error reach finalise
        // after the scheduler stops asynchronously.
        final Error error2 = error;
        final IAction1<Object> successAction = new IAction1<Object>() { public void invoke(Object obj) { finalise(state, error2); } };
        final IAction1<Exception> failAction = new IAction1<Exception>() { public void invoke(Exception kaboom) { finalise(state, error2); } };
        Scheduler scheduler = __scheduler;
        // Closed and Failed are deferred: the scheduler is stopped first, and finalise runs
        // whether that stop succeeds or fails. The base setState is skipped in that case, and true
        // is returned at once.
        if (Global.equals(value, ConnectionState.Closed) || Global.equals(value, ConnectionState.Failed)) {
            if (scheduler != null) {
                scheduler.stop().then(successAction).fail(failAction);
                return true;
            }
        } else if (Global.equals(value, ConnectionState.Connected)) {
            // This branch and the next use the scheduler without a null check, so they rely on it
            // having been assigned before the connection reaches Connected, Failing or Closing.
            scheduler.add(__logRTT);
        } else if (Global.equals(value, ConnectionState.Failing) || Global.equals(value, ConnectionState.Closing)) {
            // Failing and Closing cancel the establish timeout and the RTT logging item before the
            // base state change, so neither fires during teardown.
            scheduler.remove(__establishConnectionTimeoutSI);
            scheduler.remove(__logRTT);
        }
        return super.setState(value, error);
    }

    /**
     * Sets the STUN binding request limit.
     *
     * @param value The STUN binding request limit.
     */
    public void setStunBindingRequestLimit(int value) { _stunBindingRequestLimit = value; }

    /**
     * Sets the STUN request timeout.
     * @param value The STUN request timeout.
     */
    public void setStunRequestTimeout(int value) { _stunRequestTimeout = value; }

    /**
     * Sets a value indicating whether to synchronize the output of multiple media streams.
     * @param value A value indicating whether to synchronize the output of multiple media streams.
     */
    public void setSynchronizeMediaStreams(boolean value) {
        __log.warn("Setting the value of SynchronizeMediaStreams is deprecated. Use MediaStream.OutputSynchronizationDisabled instead.");
        Stream[] streams = getStreams();
        for (Stream stream : streams) {
            ISynchronizableStream synchronizableStream = Global.<ISynchronizableStream>tryCast(stream, ISynchronizableStream.class);
            if (synchronizableStream != null) {
                // Every synchronizable stream present now is updated by inverting the flag.
                // Streams added later are not affected.
                synchronizableStream.setOutputSynchronizationDisabled(!value);
            }
        }
    }

    /**
     * Sets the timeout used when connecting TCP sockets.
     *
     * @param value The value to set.
     */
    public void setTcpConnectTimeout(int value) { _tcpConnectTimeout = value; }

    /**
     * Sets the callback to be called when an RTP buffer is received.
     *
     * @param value The value to set.
     */
    public void setTestReceivedRtpBuffer(IFunction1<DataBuffer, DataBuffer> value) { _testReceivedRtpBuffer = value; }

    /**
     * Sets a test round trip time.
     * @param value The test round trip time to use.
     */
    public void setTestRoundTripTime(int value) { __testRoundTripTime = value; }

    /**
     * Sets the callback to be called when an RTP buffer is being sent.
     *
     * @param value The value to set.
     */
    public void setTestSendingRtpBuffer(IFunction1<DataBuffer, DataBuffer> value) { _testSendingRtpBuffer = value; }

    /**
     * Sets the TURN allocate request limit.
     * @param value The TURN allocate request limit.
     */
    public void setTurnAllocateRequestLimit(int value) { _turnAllocateRequestLimit = value; }

    @Override
    protected void updateBundlePolicy(BundlePolicy value) {
        // The base policy is updated first, then each current stream, and MID policies are
        // recomputed last so they reflect the new bundle setting.
        super.updateBundlePolicy(value);
        Stream[] streams = getStreams();
        for (Stream stream : streams) {
            stream.setBundlePolicy(value);
        }
        updateMidPolicies();
    }

    @Override
    void updateRemoteCandidateIndex(Candidate candidate) {
        super.updateRemoteCandidateIndex(candidate);
        // Remote candidates get the same mapping after the base update. Unlike the local path, a
        // -1 result is stored without a check.
        candidate.setSdpMediaIndex(getSessionDescriptionManager().getOffererStreamIndexFor(candidate.getSdpMediaIndex()));
    }

    void verifyConnectivity() {
        // Connectivity checks run on every ICE transport currently held in the map, keyed by
        // string.
        for (IceTransport iceTransport : HashMapExtensions.getValues(__iceTransports)) {
            iceTransport.verifyConnectivity();
        }
    }

    /**
     * Begins using a virtual network adapter.
     *
     * @param virtualAdapter The virtual adapter to register.
     */
    void virtualize(VirtualAdapter virtualAdapter) {
        __virtualAdapter = virtualAdapter;
        // Both socket factories are replaced so all new sockets go through the virtual adapter.
        // The adapter's address becomes the only private IP address, replacing any that were set
        // before.
        setCreateDatagramSocket(new IFunctionDelegate1<DatagramSocketCreateArgs, DatagramSocket>() { public String getId() { return "fm.icelink.Connection.createVirtualDatagramSocket"; } public DatagramSocket invoke(DatagramSocketCreateArgs args) { return createVirtualDatagramSocket(args); } });
        setCreateStreamSocket(new IFunctionDelegate1<StreamSocketCreateArgs, StreamSocket>() { public String getId() { return "fm.icelink.Connection.createVirtualStreamSocket"; } public StreamSocket invoke(StreamSocketCreateArgs args) { return createVirtualStreamSocket(args); } });
        setPrivateIPAddress(__virtualAdapter.getIPAddress());
    }
}
