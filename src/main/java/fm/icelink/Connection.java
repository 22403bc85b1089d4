package fm.icelink;

import java.util.ArrayList;
import java.util.HashMap;
import fm.icelink.sdp.MediaStreamIdAttribute;
import fm.icelink.sdp.ice.CandidateAttribute;
import java.util.Iterator;

/**
 * Binds the generic connection base to the concrete stream, audio, video, data stream and data
 * channel types. The state machine (super.getState and super.setState), the id, the bundle policy
 * and _connectionLock all come from the base, since none of them is declared in this class.
 */
public class Connection extends ConnectionBase<Connection,Stream,AudioStream,VideoStream,DataStream,DataChannel>
{
	/**
	 * Process-wide default certificates. initialize copies this reference into each new
	 * connection. Replacing the default afterwards therefore changes only connections created
	 * later, while existing ones keep the array they already hold.
	 */
	private static DtlsCertificate[] _defaultLocalDtlsCertificates;

	private static ILog __log = Log.getLogger(Connection.class);

	/**
	 * One-shot connect timeout item, created in processStateChange at Initializing (legacy
	 * timeout) or at Connecting (otherwise). It is kept so that setState can remove it from the
	 * scheduler once the connection moves to Failing or Closing.
	 */
	private ScheduledItem __establishConnectionTimeoutSI;

	/**
	 * createOffer sets this to true and createAnswer sets it to false.
	 * processSctpTransportStateChange later passes it to the reliable data transport's start call,
	 * next to the data-elector flag.
	 */
	private boolean __isOfferer;

	/**
	 * Certificates given to every DTLS transport built here. They start as the static default.
	 * getLocalDtlsCertificates generates one certificate when this is null and regenerates
	 * expiring ones. Reads and writes are guarded by __dtlsCertificatesLock.
	 */
	private DtlsCertificate[] __localDtlsCertificates;

	/**
	 * Fingerprints computed on first use by getLocalDtlsFingerprints and handed to each stream's
	 * local DtlsParameters in doBuildStreamTransports. Once set, they are returned as they are on
	 * later calls.
	 */
	private DtlsFingerprint[] __localDtlsFingerprints;

	/**
	 * Created in initialize and bound to the connection lock. processStateChange starts it at
	 * Initializing, and setState stops it asynchronously on Closed or Failed. It runs the connect
	 * timeout, RTT logging, bandwidth adaptation items and verifyGatherersDown.
	 */
	private Scheduler __scheduler;

	/**
	 * Created lazily by getSessionDescriptionManager, or injected through
	 * setSessionDescriptionManager. getLocalDescription, getRemoteDescription and setDescription
	 * all check it for null before use.
	 */
	private SessionDescriptionManager __sessionDescriptionManager;

	/**
	 * The most recently scheduled verifyGatherersDown item. Both a graceful gatherer closure
	 * during Closing or Failing and each stream pass of simpleNonGracefulShutdown overwrite it.
	 */
	private ScheduledItem __verifyGatherersDownScheduledItem;

	/**
	 * Set only by virtualize. The virtual socket factories build VirtualUdpSocket and
	 * VirtualTcpSocket instances on this adapter.
	 */
	private VirtualAdapter __virtualAdapter;

	/**
	 * Optional socket factory copied into every IceGatherOptions by createIceGatherOptions.
	 * virtualize replaces it with the virtual factory. Gatherers already built keep the factory
	 * they received.
	 */
	private IFunction1<DatagramSocketCreateArgs,DatagramSocket> _createDatagramSocket;

	private IFunction1<StreamSocketCreateArgs,StreamSocket> _createStreamSocket;

	/**
	 * Package-private clock hooks. buildMediaStream copies these into each RTP transport when it
	 * creates it, so a hook set after a stream is built does not reach that stream's transport.
	 */
	private IFunction0<Long> _getInboundRtcpTransportSystemTimestamp;

	private IFunction0<Long> _getInboundRtpTransportSystemTimestamp;

	private IFunction0<Long> _getOutboundRtcpTransportSystemTimestamp;

	/**
	 * Address families the gatherer may use. initialize sets IPv4 and IPv6, and each core
	 * transport built later copies the current array into its gather options.
	 */
	private AddressType[] _iceAddressTypes;

	private IcePortRange _icePortRange;

	/**
	 * initialize sets Controlling. doSetRemoteDescription switches to Controlled on a remote
	 * offer. startStreamCore may copy a stream's role when the core has no DTLS transport. The
	 * value in force when IceTransport.start runs is the one used.
	 */
	private IceRole _iceRole;

	/**
	 * initialize sets Required. doBuildStreamTransports forces Required under MaxBundle. While
	 * Required, no secondary RTCP core transports are built, and the value is also passed into
	 * every SessionDescriptionRequirements.
	 */
	private MultiplexPolicy _multiplexPolicy;

	/**
	 * Renegotiation callbacks used by processStreamUpdate. A renegotiated remote description that
	 * adds or removes streams throws when the matching callback is null.
	 */
	private IFunction1<StreamDescription,Stream> _onRemoteAddStream;

	private IAction1<Stream> _onRemoteRemoveStream;

	private String[] _privateIPAddresses;

	private String[] _publicIPAddresses;

	/**
	 * Gathering limits and timeouts, copied into IceGatherOptions for each new core transport.
	 * initialize sets the STUN binding limit to 5, the TURN allocate limit to 5, the STUN timeout
	 * to 2000 and the TCP connect timeout to 1000.
	 */
	private int _stunBindingRequestLimit;

	private int _stunRequestTimeout;

	private int _tcpConnectTimeout;

	/**
	 * Test hooks copied into each RTP transport by buildMediaStream. Like the clock hooks, they
	 * reach only transports built after they are set.
	 */
	private IFunction1<DataBuffer,DataBuffer> _testReceivedRtpBuffer;

	private IFunction1<DataBuffer,DataBuffer> _testSendingRtpBuffer;

	private int _turnAllocateRequestLimit;

	/**
	* Indicates whether verbose debug messages are shown.
	*/
	private boolean _verboseDebugMessages = false;

	/**
	 * -1 is the default. Each RTP transport receives the current value once, when buildMediaStream
	 * creates it.
	 */
	private int __testRoundTripTime = -1;
	/**
	 * Scheduled item created in initialize that calls logRTT. setState adds it on Connected and
	 * removes it on Failing or Closing.
	 */
	private ScheduledItem __logRTT = null;

	/**
	 * Applied to every IceTransport created in doBuildCoreTransport. Changing it later does not
	 * alter transports already built.
	 */
	private IcePolicy __icePolicy = IcePolicy.Required;

	/**
	 * Passed into IceTransportOptions by getIceTransportOptions, so only ICE transports built
	 * after a change use the new interval.
	 */
	private int __keepAliveInterval = 1000;

	/**
	 * -1 until initialize replaces it with a random 64-bit value. The same value is handed to
	 * every IceTransport.start this connection makes.
	 */
	private long __iceTieBreaker = -1L;

	/**
	 * All ICE transports, keyed by id. updateIceConnectionsState aggregates over them and
	 * verifyConnectivity walks them. An entry is removed when a transport flagged by
	 * disableCoreTransport closes. The whole map is cleared when core transport building fails.
	 */
	private HashMap<String,IceTransport> __iceTransports = new HashMap<String,IceTransport>();

	/**
	 * Bundle transports, keyed by id. Entries are removed when stopStreamCore or
	 * simpleNonGracefulShutdown stops the transport.
	 */
	private HashMap<String,BundleTransport> __bundleTransports = new HashMap<String,BundleTransport>();

	/**
	 * Aggregate ICE state. It is recomputed by updateIceConnectionsState on every ICE transport
	 * event and is raised only when it changes.
	 */
	private IceConnectionState __iceConnectionState = IceConnectionState.New;

	/**
	 * DTLS transports, keyed by id. A retired transport is removed when it closes; the map is
	 * cleared when core transport building fails.
	 */
	private HashMap<String,DtlsTransport> __dtlsTransports = new HashMap<String,DtlsTransport>();

	/**
	 * Guards __localDtlsCertificates separately from _connectionLock. getLocalDtlsFingerprints
	 * acquires it inside its own fingerprint lock.
	 */
	private Object __dtlsCertificatesLock = new Object();

	/**
	 * DTLS defaults passed to every DtlsTransport built here: as server the range is 1.0 to 1.2,
	 * and as client it is 1.2. They are read at build time, so setters affect only transports
	 * built later.
	 */
	private DtlsProtocolVersion __dtlsServerMinVersion = DtlsProtocolVersion.Dtls10;

	private DtlsProtocolVersion __dtlsServerMaxVersion = DtlsProtocolVersion.Dtls12;

	private DtlsProtocolVersion __dtlsClientVersion = DtlsProtocolVersion.Dtls12;

	/**
	 * Auto by default. It is passed to each DtlsTransport and copied into every stream's local
	 * DtlsParameters next to role Auto.
	 */
	private DtlsRole __preferredDtlsRole = DtlsRole.Auto;

	/**
	 * Suites handed in this order to every DtlsTransport and complementary core transport.
	 * setDtlsCipherSuites replaces the array, and getDtlsCipherSuites returns this array itself.
	 */
	private DtlsCipherSuite[] __cipherSuites = new DtlsCipherSuite[]
	{
		DtlsCipherSuite.EcdheEcdsaAes128Sha,
		DtlsCipherSuite.EcdheEcdsaAes128GcmSha256,
		DtlsCipherSuite.EcdheEcdsaAes128CbcSha256,
		DtlsCipherSuite.EcdheRsaAes128Sha,
		DtlsCipherSuite.EcdheRsaAes128GcmSha256,
		DtlsCipherSuite.EcdheRsaAes128CbcSha256,
		DtlsCipherSuite.RsaAes128Sha,
		DtlsCipherSuite.RsaAes128GcmSha256,
		DtlsCipherSuite.RsaAes128CbcSha256
	};

	/**
	 * Guards the lazy fingerprint cache. It is held while getLocalDtlsCertificates takes
	 * __dtlsCertificatesLock, always in that order.
	 */
	private Object __localDtlsFingerprintLock = new Object();

	/**
	* Local ice ufrag and password parameters.
	*/
	private IceParameters __localIceParameters = null;

	/**
	* Primary core transports.
	*/
	private ArrayList<CoreTransport> __primaryCoreTransports = new ArrayList<CoreTransport>();

	/**
	 * RTCP core transports, built only when multiplexing is off. disableSecondaryComponent removes
	 * one when the peer agrees to multiplex. verifyGatherersDown clears the list.
	 */
	private ArrayList<CoreTransport> __secondaryCoreTransports = new ArrayList<CoreTransport>();

	/**
	 * Core transports per gatherer id. doStopGatherer stops a gatherer only once this list is
	 * empty, so a gatherer shared by several cores outlives all but the last of them.
	 */
	private HashMap<String,ArrayList<CoreTransport>> __coreTransportsForGatherer = new HashMap<String,ArrayList<CoreTransport>>();

	/**
	 * Reverse lookup from ICE transport id to its core transport. Event handlers use it to find
	 * the DTLS transport and gatherer that belong to an ICE transport.
	 */
	private HashMap<String,CoreTransport> __coreTransportForIceTransport = new HashMap<String,CoreTransport>();

	/**
	 * Reverse lookup from DTLS transport id to its core transport. processDtlsTransportDown uses
	 * it to stop the ICE transport beneath.
	 */
	private HashMap<String,CoreTransport> __coreTransportForDtlsTransport = new HashMap<String,CoreTransport>();

	/**
	 * Streams per DTLS transport id. When DTLS connects these streams start their RTP or SCTP
	 * layer. A stream is listed under its own DTLS transport and, if different, under its bundle
	 * core's.
	 */
	private HashMap<String,ArrayList<Stream>> __streamsForDtlsTransport = new HashMap<String,ArrayList<Stream>>();

	/**
	 * Streams per ICE transport id. It feeds candidate mapping, DTLS initialisation, the non-DTLS
	 * start path, reconnection flushing and teardown readiness checks.
	 */
	private HashMap<String,ArrayList<Stream>> __streamsForIceTransport = new HashMap<String,ArrayList<Stream>>();

	/**
	 * Data stream per SCTP transport id. processSctpTransportStateChange uses it to start the
	 * stream's reliable transport.
	 */
	private HashMap<String,DataStream> __streamForSctpTransport = new HashMap<String,DataStream>();

	/**
	 * Data stream per reliable transport id. processReliableDataTransportDown uses it to reach and
	 * stop the SCTP transport.
	 */
	private HashMap<String,DataStream> __streamForReliableDataTransport = new HashMap<String,DataStream>();

	/**
	 * Audio stream keyed by both its RTP transport id and its RTP listener id, so media-transport
	 * and listener teardown can each find the stream.
	 */
	private HashMap<String,AudioStream> __streamForAudioTransport = new HashMap<String,AudioStream>();

	/**
	 * Video counterpart of the audio map, keyed the same way by RTP transport id and listener id.
	 */
	private HashMap<String,VideoStream> __streamForVideoTransport = new HashMap<String,VideoStream>();

	/**
	 * Aggregate gathering state, recomputed by updateConnectionGatheringState. setGatheringState
	 * uses changes of it to release a deferred offer or answer.
	 */
	private IceGatheringState __gatheringState = IceGatheringState.New;

	/**
	 * Live gatherers, keyed by id. The aggregate gathering state and verifyGatherersDown both look
	 * only at this map. Flagged gatherers leave it once they close or fail.
	 */
	private HashMap<String,IceGatherer> __gatherers = new HashMap<String,IceGatherer>();

	/**
	 * Local candidates held back when trickle ICE is off or the connection is not yet Connecting.
	 * doSendCachedLocalCandidates raises them later, and clearLocalCachedCandidates drops those of
	 * retired components.
	 */
	private ArrayList<Candidate> __cachedLocalCandidates = new ArrayList<Candidate>();

	/**
	 * Registered streams. Each stream's index equals the collection's count at the moment it was
	 * registered.
	 */
	private StreamCollection __streams = new StreamCollection();

	/**
	 * Offer or answer promise waiting for gathering to finish when trickle ICE is off.
	 * setGatheringState resolves it through createOffer or createAnswer, or rejects it.
	 */
	private Promise<SessionDescription> __promiseToBeResolved = null;

	/**
	 * These two flags tell setGatheringState which description to create for the deferred promise.
	 * They are reset on every gathering state change.
	 */
	private boolean __createOffer = false;

	private boolean __createAnswer = false;

	/**
	 * Streams added by a renegotiated remote description. setDescription builds and starts them
	 * through startRtpTransportForCachedNewStreams, which empties this list first.
	 */
	private ArrayList<Stream> __cachedNewStreams = new ArrayList<Stream>();

	/**
	 * Wraps the single stream in a one-element array, so the null and already-associated checks in
	 * registerStreams apply to it as well.
	 */
	public Connection(Stream stream)
	{
		this(new Stream[] { stream });
	}

	public Connection(Stream[] streams)
	{
		super(new Object());

		// initialize runs only after the base constructor, because registering streams reads
		// super.getId() and the base bundle policy.
		initialize(streams);
	}

	/**
	 * Appends value to the list stored under key. The list is created when the key is absent, and
	 * a value already present is not added again. For example, adding stream S twice under "i1"
	 * leaves one S. Unlike removeFromDictionaryList, it takes no lock of its own.
	 */
	private <T> void addToDictionaryList(HashMap<String,ArrayList<T>> dictionary, String key, T value)
	{
		Holder<ArrayList<T>> listHolder = new Holder<ArrayList<T>>(null);
		boolean found = HashMapExtensions.tryGetValue(dictionary, key, listHolder);
		ArrayList<T> list = listHolder.getValue();
		if (found == false)
		{
			list = new ArrayList<T>();
		}

		if (list.contains(value) == false)
		{
			list.add(value);
		}

		// The write-back matters only for a newly created list; an existing list was already
		// changed in place.
		HashMapExtensions.set(HashMapExtensions.getItem(dictionary), key, list);
	}

	/**
	 * Runs doAssignCoreTransportsToStream under the connection lock. Java monitors are reentrant,
	 * so callers that already hold the lock, such as buildDataStream and buildMediaStream, do not
	 * block here.
	 */
	private Error assignCoreTransportsToStream(Stream stream, CoreTransport iceDtlsCoreTransport, CoreTransport secondaryIceDtlsCoreTransport, CoreTransport sctpCoreTransport)
	{
		synchronized (_connectionLock)
		{
			return doAssignCoreTransportsToStream(stream, iceDtlsCoreTransport, secondaryIceDtlsCoreTransport, sctpCoreTransport);
		}
	}

	/**
	 * Moves the connection from Initializing to Connecting and then starts each core transport,
	 * primaries first and then secondaries. Starting from any other state returns false and
	 * changes nothing. setDescription calls this after every accepted description, and only the
	 * first call from Initializing starts anything. The first start error moves the state to
	 * Failing and returns false, leaving the remaining cores unstarted.
	 */
	private boolean beginConnectingToPeer()
	{
		synchronized (_connectionLock)
		{
			if (Global.equals(super.getState(), ConnectionState.Initializing) == false)
			{
				// can only enter this state if we have not started connecting yet
				return false;
			}
			// The state is Connecting before any core starts, so events raised while starting
			// already see Connecting. processStateChange can also arm the non-legacy connect
			// timeout.
			super.setState(ConnectionState.Connecting);

			ArrayList<CoreTransport> allTransports = __primaryCoreTransports;
			ArrayListExtensions.addRange(allTransports, __secondaryCoreTransports);

			for (CoreTransport coreTransport : allTransports)
			{
				Error ex = startStreamCore(coreTransport);
				if (ex != null)
				{
					// Failed is set and the error logged only when the base accepts the Failing
					// transition.
					if (setState(ConnectionState.Failing, ex))
					{
						__log.error(StringExtensions.format("Cannot start internal transport core: {0}", ex.getDescription()));
						super.setState(ConnectionState.Failed);
					}
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Lock-taking wrapper. The parameter names differ from doBuildCoreTransport: the fifth
	 * argument arrives there as canMultiplex, the sixth as useDtls and the seventh as the index
	 * given to the gather options.
	 */
	private Error buildCoreTransport(IceGatherer primaryGatherer, IceGatherer secondaryGatherer, Holder<CoreTransport> iceDtlsCoreTransportH, Holder<CoreTransport> secondaryIceDtlsCoreTransportH, boolean simulateGathering, boolean isStream2, int componentId)
	{
		synchronized (_connectionLock)
		{
			return doBuildCoreTransport(primaryGatherer, secondaryGatherer, iceDtlsCoreTransportH, secondaryIceDtlsCoreTransportH, simulateGathering, isStream2, componentId);
		}
	}

	/**
	 * Builds the data layer for a data stream. It assigns core transports first. It then creates
	 * an SctpTransport over the ICE/DTLS bundle transport and the SCTP one and wraps the stream's
	 * declared channels in a ReliableTransport. Both are recorded in lookup maps so their state
	 * events lead back to the stream. A missing bundle transport or an empty channel list shuts
	 * the connection down and returns the error. When channels are missing, the SCTP transport is
	 * already attached and registered before that error.
	 */
	private Error buildDataStream(DataStream stream, CoreTransport iceDtlsCoreTransport, CoreTransport sctpCoreTransport)
	{
		synchronized (_connectionLock)
		{
			Error ex;

			if ((ex = assignCoreTransportsToStream(stream, iceDtlsCoreTransport, null, sctpCoreTransport)) != null)
			{
				return ex;
			}

			ErrorCode errorCode = ErrorCode.ConnectionInternalError;
			String causeMessage = null;

			// Both core transports must have bundle transports. Under MaxBundle, or with a shared
			// group core, the two arguments can be the same core transport.
			BundleTransport iceDtlsBundleTransport = iceDtlsCoreTransport.getBundleTransport();
			BundleTransport sctpBundleTransport = sctpCoreTransport.getBundleTransport();

			SctpTransport sctpTransport = null;
			DataChannel[] channels = null;
			if (iceDtlsBundleTransport != null && sctpBundleTransport != null)
			{
				// build the SCTP transport over both bundle transports
				sctpTransport = new SctpTransport(_connectionLock, __scheduler, iceDtlsBundleTransport, sctpBundleTransport, 65535, 65535, 5000L);
				// processDtlsTransportStateChange later starts SCTP through
				// stream.getSctpTransport(), so attaching it here is what links DTLS connect to
				// SCTP start.
				stream.setSctpTransport(sctpTransport);
				channels = stream.getChannels();
				if (channels == null || ArrayExtensions.getLength(channels) == 0)
				{
					causeMessage = "Prior to building data stream architecture, data stream must have data channels declared.";
				}

				// Keyed by SCTP transport id, so that on Connected processSctpTransportStateChange
				// can find this stream and start its reliable transport.
				HashMapExtensions.add(__streamForSctpTransport, sctpTransport.getId(), stream);
				// A delegate with the same getId is removed before the handler is added. If
				// delegates are matched by that id, a repeated call still leaves a single
				// registration.
				sctpTransport.removeOnStateChange(new IActionDelegate1<SctpTransport>()
				{
					public String getId()
					{
						return "fm.icelink.Connection.processSctpTransportStateChange";
					}

					public void invoke(SctpTransport sctpTransport)
					{
						processSctpTransportStateChange(sctpTransport);
					}
				});
				sctpTransport.addOnStateChange(new IActionDelegate1<SctpTransport>()
				{
					public String getId()
					{
						return "fm.icelink.Connection.processSctpTransportStateChange";
					}

					public void invoke(SctpTransport sctpTransport)
					{
						processSctpTransportStateChange(sctpTransport);
					}
				});
			}
			else
			{
				causeMessage = "Core not prepared prior to building data stream architecture. No Bundle Transport present.";
			}

			// The error path ends the connection through shutdownOnFailure before returning, so
			// callers only need to propagate the returned error.
			if (causeMessage != null)
			{
				Error ex2 = new Error(errorCode, new Exception(causeMessage));
				shutdownOnFailure(ex2, TransportType.ReliableDataTransport, null);
				return ex2;
			}
			else
			{
				// One inner ReliableChannel per declared DataChannel, in the same order, is what
				// the ReliableTransport is built from.
				ReliableChannel[] baseDataChannels = new ReliableChannel[ArrayExtensions.getLength(channels)];
				for (int i = 0; i < ArrayExtensions.getLength(baseDataChannels); i++)
				{
					baseDataChannels[i] = channels[i].getInnerDataChannel();

					// Each channel reports through processReliableDataChannelStateChange. Its
					// Connected state is what lets processTopTransportConnected count the data
					// stream as up.
					channels[i].removeOnStateChange(new IActionDelegate1<DataChannel>()
					{
						public String getId()
						{
							return "fm.icelink.Connection.processReliableDataChannelStateChange";
						}

						public void invoke(DataChannel dataChannel)
						{
							processReliableDataChannelStateChange(dataChannel);
						}
					});
					channels[i].addOnStateChange(new IActionDelegate1<DataChannel>()
					{
						public String getId()
						{
							return "fm.icelink.Connection.processReliableDataChannelStateChange";
						}

						public void invoke(DataChannel dataChannel)
						{
							processReliableDataChannelStateChange(dataChannel);
						}
					});
				}

				boolean legacyChannelMatching = stream.getLegacyChannelMatching();
				// The ReliableTransport runs on the SCTP transport created above and shares the
				// connection lock. legacyChannelMatching comes straight from the stream.
				ReliableTransport reliableTransport = new ReliableTransport(_connectionLock, sctpTransport, baseDataChannels, legacyChannelMatching);
				stream.setReliableDataTransport(reliableTransport);
				// Keyed by reliable transport id, so that processReliableDataTransportDown can
				// find the stream and stop its SCTP transport during Closing.
				HashMapExtensions.add(__streamForReliableDataTransport, reliableTransport.getId(), stream);

				// Same remove-then-add pair as for SCTP, so the reliable transport's state reaches
				// processReliableDataTransportStateChange.
				reliableTransport.removeOnStateChange(new IActionDelegate1<ReliableTransport>()
				{
					public String getId()
					{
						return "fm.icelink.Connection.processReliableDataTransportStateChange";
					}

					public void invoke(ReliableTransport reliableTransport)
					{
						processReliableDataTransportStateChange(reliableTransport);
					}
				});
				reliableTransport.addOnStateChange(new IActionDelegate1<ReliableTransport>()
				{
					public String getId()
					{
						return "fm.icelink.Connection.processReliableDataTransportStateChange";
					}

					public void invoke(ReliableTransport reliableTransport)
					{
						processReliableDataTransportStateChange(reliableTransport);
					}
				});

				return null;
			}
		}
	}

	/**
	 * Builds the RTP layer for an audio or video stream after assigning its core transports. The
	 * RTP transport receives the primary ICE transport plus a second ICE transport: the secondary
	 * core's when one exists, otherwise the primary again. Test and clock hooks are copied in, an
	 * RtpListener is attached, and both ids go into the audio or video map. When the stream has a
	 * mid, the listener is also added under that mid to every bundle transport involved. For other
	 * stream types the listener stays null.
	 */
	private Error buildMediaStream(Stream stream, CoreTransport iceDtlsCoreTransport, CoreTransport secondaryIceDtlsCoreTransport, CoreTransport sctpCoreTransport)
	{
		synchronized (_connectionLock)
		{
			Error ex = assignCoreTransportsToStream(stream, iceDtlsCoreTransport, secondaryIceDtlsCoreTransport, sctpCoreTransport);

			// prefer the secondary core transport's ICE transport when one is present
			IceTransport iceTransport = secondaryIceDtlsCoreTransport == null ? iceDtlsCoreTransport.getIceTransport() : secondaryIceDtlsCoreTransport.getIceTransport();

			// The assignment error is checked only after the ICE transport was chosen, so
			// iceDtlsCoreTransport must be non-null on entry.
			if (ex != null)
			{
				return ex;
			}

			RtpListener rtpListener;

			if (stream instanceof VideoStream)
			{
				VideoStream videoStream = (VideoStream)stream;
				videoStream.setRtpTransport(new RtpVideoTransport(
					_connectionLock,
					videoStream.getNackConfig(),
					videoStream.getRedFecConfig(),
					videoStream.getJitterConfig(),
					videoStream.getDisableAutomaticReports(),
					iceDtlsCoreTransport.getIceTransport(),
					iceTransport,
					videoStream.getOutputMaxInputBitrate()));
				// Legacy receiver mode and test round-trip time are copied at build time, so later
				// changes on the stream or connection do not reach this transport.
				videoStream.getRtpTransport().setLegacyReceiver(videoStream.getLegacyReceiver());
				videoStream.getRtpTransport().setTestRoundTripTime(getTestRoundTripTime());
				videoStream.getRtpTransport().setTestReceivedRtpBuffer(getTestReceivedRtpBuffer());
				videoStream.getRtpTransport().setTestSendingRtpBuffer(getTestSendingRtpBuffer());
				videoStream.getRtpTransport().setGetInboundRtpTransportSystemTimestamp(getGetInboundRtpTransportSystemTimestamp());
				videoStream.getRtpTransport().setGetInboundRtcpTransportSystemTimestamp(getGetInboundRtcpTransportSystemTimestamp());
				videoStream.getRtpTransport().setGetOutboundRtcpTransportSystemTimestamp(getGetOutboundRtcpTransportSystemTimestamp());
				// The listener wraps this transport and is stored on it.
				// processTopTransportConnected requires both the transport and its listener to be
				// Started before the stream counts as connected.
				rtpListener = new RtpListener(_connectionLock, (RtpVideoTransport)videoStream.getRtpTransport());
				videoStream.getRtpTransport().setListener(rtpListener);
				// Both the transport id and the listener id map to the stream.
				// processMediaTransportDown removes the first entry and processRtpListenerDown
				// removes the second.
				HashMapExtensions.add(__streamForVideoTransport, videoStream.getRtpTransport().getId(), videoStream);
				HashMapExtensions.add(__streamForVideoTransport, videoStream.getRtpTransport().getListener().getId(), videoStream);

				// The transport was just created, so there is no earlier registration to remove
				// before adding the handler.
				videoStream.getRtpTransport().addOnStateChange(new IActionDelegate1<IMediaTransport>()
				{
					public String getId()
					{
						return "fm.icelink.Connection.processMediaTransportStateChange";
					}

					public void invoke(IMediaTransport mediaTransport)
					{
						processMediaTransportStateChange(mediaTransport);
					}
				});
				// Listener Stopped drives processRtpListenerDown, which is where this stream's
				// core transports may be stopped.
				videoStream.getRtpTransport().getListener().addOnStateChange(new IActionDelegate1<RtpListener>()
				{
					public String getId()
					{
						return "fm.icelink.Connection.processRtpListenerStateChange";
					}

					public void invoke(RtpListener rtpListener)
					{
						processRtpListenerStateChange(rtpListener);
					}
				});
			}
			else if (stream instanceof AudioStream)
			{
				AudioStream audioStream = (AudioStream)stream;
				// Audio mirrors the video branch exactly: the same constructor arguments, hooks,
				// listener and map registration, and the same two state handlers.
				audioStream.setRtpTransport(new RtpAudioTransport(
					_connectionLock,
					audioStream.getNackConfig(),
					audioStream.getRedFecConfig(),
					audioStream.getJitterConfig(),
					audioStream.getDisableAutomaticReports(),
					iceDtlsCoreTransport.getIceTransport(),
					iceTransport,
					audioStream.getOutputMaxInputBitrate()));
				audioStream.getRtpTransport().setLegacyReceiver(audioStream.getLegacyReceiver());
				audioStream.getRtpTransport().setTestRoundTripTime(getTestRoundTripTime());
				audioStream.getRtpTransport().setTestReceivedRtpBuffer(getTestReceivedRtpBuffer());
				audioStream.getRtpTransport().setTestSendingRtpBuffer(getTestSendingRtpBuffer());
				audioStream.getRtpTransport().setGetInboundRtpTransportSystemTimestamp(getGetInboundRtpTransportSystemTimestamp());
				audioStream.getRtpTransport().setGetInboundRtcpTransportSystemTimestamp(getGetInboundRtcpTransportSystemTimestamp());
				audioStream.getRtpTransport().setGetOutboundRtcpTransportSystemTimestamp(getGetOutboundRtcpTransportSystemTimestamp());
				rtpListener = new RtpListener(_connectionLock, (RtpAudioTransport)audioStream.getRtpTransport());
				audioStream.getRtpTransport().setListener(rtpListener);
				// Registered under both ids for the same reason as video: each teardown path
				// removes its own key.
				HashMapExtensions.add(__streamForAudioTransport, audioStream.getRtpTransport().getId(), audioStream);
				HashMapExtensions.add(__streamForAudioTransport, audioStream.getRtpTransport().getListener().getId(), audioStream);

				audioStream.getRtpTransport().addOnStateChange(new IActionDelegate1<IMediaTransport>()
				{
					public String getId()
					{
						return "fm.icelink.Connection.processMediaTransportStateChange";
					}

					public void invoke(IMediaTransport mediaTransport)
					{
						processMediaTransportStateChange(mediaTransport);
					}
				});
				audioStream.getRtpTransport().getListener().addOnStateChange(new IActionDelegate1<RtpListener>()
				{
					public String getId()
					{
						return "fm.icelink.Connection.processRtpListenerStateChange";
					}

					public void invoke(RtpListener rtpListener)
					{
						processRtpListenerStateChange(rtpListener);
					}
				});
			}
			else
			{
				rtpListener = null;
			}

			// A null mid skips the bundle registration entirely, so only streams with a media
			// stream identification get their listener on bundle transports.
			String causeId = stream.getMediaStreamIdentification();
			if (causeId != null)
			{
				// The listener goes onto every distinct bundle transport the stream may end up on.
				// Which bundle transport carries traffic is decided later, when the description is
				// processed.
				iceDtlsCoreTransport.getBundleTransport().addRtpListener(rtpListener, causeId);

				if (secondaryIceDtlsCoreTransport != null)
				{
					secondaryIceDtlsCoreTransport.getBundleTransport().addRtpListener(rtpListener, causeId);
				}

				if (sctpCoreTransport != null)
				{
					sctpCoreTransport.getBundleTransport().addRtpListener(rtpListener, causeId);
				}
			}

			return null;
		}
	}

	/**
	* Builds the transports (IceGatherer through RTP and RTCP transports) in regards to bundling.
	*/
	private Error buildStreamTransports(BundleGroup[] bundleGroups)
	{
		// Runs doBuildStreamTransports under the connection lock. It returns null on success, or
		// the first error, with any thrown exception reported as ConnectionInvalidArchitecture.
		synchronized (_connectionLock)
		{
			return doBuildStreamTransports(bundleGroups);
		}
	}

	/**
	 * Drops cached local candidates whose media index and component both match. It loops over an
	 * array copy, so removing from the list does not disturb the loop. Example: index 0 with
	 * component 2 removes stream 0's RTCP candidates and keeps its component-1 ones. The callers
	 * are disablePrimaryComponent and disableSecondaryComponent, so candidates of retired
	 * components are never sent.
	 */
	private void clearLocalCachedCandidates(int sdpMediaIndex, int componentId)
	{
		ArrayList<Candidate> cachedCandidates = __cachedLocalCandidates;
		for (Candidate candidate : cachedCandidates.toArray(new Candidate[0]))
		{
			if (candidate.getSdpMediaIndex() == sdpMediaIndex && candidate.getSdpCandidateAttribute().getComponentId() == componentId)
			{
				__cachedLocalCandidates.remove(candidate);
			}
		}
	}

	/**
	 * Starts the gatherer of one primary core transport; initialiseInternalTransports calls it for
	 * each one. A missing gatherer gives an internal error, and a start exception becomes
	 * ConnectionTransportStartError; nothing is thrown. Secondary gatherers are not started here:
	 * processGathererStateChange starts a gatherer's related RTCP gatherer once it reports
	 * Gathering.
	 */
	private Error commenceGathering(CoreTransport coreTransport)
	{
		synchronized (_connectionLock)
		{
			IceGatherer gatherer = coreTransport.getGatherer();
			if (gatherer == null)
			{
				return new Error(ErrorCode.ConnectionInternalError, new Exception("Core transport not prepared prior to commencing to gather."));
			}

			try
			{
				gatherer.start();
				return null;
			}
			catch (Exception e)
			{
				return new Error(ErrorCode.ConnectionTransportStartError, e);
			}
		}
	}

	/**
	* Manually create an SDP answer for the ConnectionBase.
	*/
	private void createAnswer(SessionDescriptionRequirements constraints, Promise<SessionDescription> promiseToBeResolved)
	{
		// Marks this side as answerer before delegating. When SCTP connects, the flag becomes the
		// second argument of the reliable transport's start call.
		__isOfferer = false;

		__sessionDescriptionManager.createAnswer(constraints, promiseToBeResolved);
	}

	/**
	 * Builds gather options from connection-wide settings plus an index. doBuildCoreTransport
	 * passes the core transport index here, which is the stream index under Disabled. Policy,
	 * servers, port range, address types, limits, IP addresses and socket factories are read now.
	 * Changes made after a core transport exists therefore do not affect its gatherer.
	 */
	private IceGatherOptions createIceGatherOptions(int streamIndex)
	{
		IceGatherOptions options = new IceGatherOptions(super.getIceGatherPolicy(), super.getIceServers(), getIcePortRange(), getIceAddressTypes(), getStunRequestTimeout(), getTcpConnectTimeout(), getTurnAllocateRequestLimit(), getStunBindingRequestLimit());
		options.setStreamIndex(streamIndex);
		options.setPublicIPAddresses(getPublicIPAddresses());
		options.setPrivateIPAddresses(getPrivateIPAddresses());
		options.setCreateDatagramSocket(getCreateDatagramSocket());
		options.setCreateStreamSocket(getCreateStreamSocket());
		return options;
	}

	/**
	* Manually create an SDP offer for the ConnectionBase.
	*/
	private void createOffer(SessionDescriptionRequirements constraints, Promise<SessionDescription> promiseToBeResolved)
	{
		__isOfferer = true;

		__sessionDescriptionManager.createOffer(constraints, promiseToBeResolved);
	}

	/**
	 * Datagram socket factory installed by virtualize. It builds a VirtualUdpSocket on the shared
	 * adapter and takes only the IPv6 flag from the create args.
	 */
	private DatagramSocket createVirtualDatagramSocket(DatagramSocketCreateArgs args)
	{
		return new VirtualUdpSocket(__virtualAdapter, args.getIPv6());
	}

	/**
	 * Stream socket factory installed by virtualize. It takes the server, IPv6 and secure flags
	 * from the create args for a VirtualTcpSocket on the shared adapter.
	 */
	private StreamSocket createVirtualStreamSocket(StreamSocketCreateArgs args)
	{
		return new VirtualTcpSocket(__virtualAdapter, args.getServer(), args.getIPv6(), args.getSecure());
	}

	/**
	 * Shuts down a core transport that bundling or multiplexing made unnecessary. The flags are
	 * set before anything is stopped. processDtlsTransportStateChange, doProcessIceTransportClosed
	 * and processGathererStateChange read them, and a flagged transport closing is cleaned up
	 * instead of failing the connection. The bundle transport is stopped directly, and only the
	 * outermost of DTLS, ICE and gatherer is stopped. The layers beneath are reached through the
	 * down chain.
	 */
	private void disableCoreTransport(CoreTransport coreTransport)
	{
		BundleTransport bundleTransport = coreTransport.getBundleTransport();
		DtlsTransport dtlsTransport = coreTransport.getDtlsTransport();
		IceTransport iceTransport = coreTransport.getIceTransport();
		IceGatherer gatherer = coreTransport.getGatherer();

		// closing these must not shut the whole connection down
		if (dtlsTransport != null)
		{
			dtlsTransport.setClosingShouldNotTriggerGlobalNonGracefulShutdown(true);
		}
		if (iceTransport != null)
		{
			iceTransport.setClosingShouldNotTriggerGlobalNonGracefulShutdown(true);
		}
		if (gatherer != null)
		{
			gatherer.setClosingShouldNotTriggerGlobalNonGracefulShutdown(true);
		}

		// The bundle transport is not removed from __bundleTransports here, unlike in
		// stopStreamCore.
		if (bundleTransport != null)
		{
			bundleTransport.stop();
		}

		// stopping the outermost transport present stops the ones beneath it
		if (dtlsTransport != null)
		{
			dtlsTransport.stop();
		}
		else if (iceTransport != null)
		{
			iceTransport.stop();
		}
		else if (gatherer != null)
		{
			gatherer.stop();
		}
	}

	/**
	 * Retires a primary core transport whose streams are now bundled onto bundledCoreTransport.
	 * Component-1 cached candidates for the media index are dropped, unless the index is -1. Every
	 * stream of the old ICE transport is re-listed under the bundled core's ICE and DTLS ids. The
	 * core is then removed from the primary list and disabled. The stream list also builds the log
	 * text: a single stream "s1" gives "stream s1 is".
	 */
	private void disablePrimaryComponent(CoreTransport coreTransport, CoreTransport bundledCoreTransport, int sdpMediaIndex)
	{
		if (sdpMediaIndex != -1)
		{
			clearLocalCachedCandidates(sdpMediaIndex, 1);
		}

		if (coreTransport != null)
		{
			String streamDescription = "";
			Holder<ArrayList<Stream>> streamsHolder = new Holder<ArrayList<Stream>>(null);
			// coreTransport.getIceTransport() is dereferenced directly, so a core passed here must
			// still have its ICE transport.
			boolean found = HashMapExtensions.tryGetValue(__streamsForIceTransport, coreTransport.getIceTransport().getId(), streamsHolder);
			ArrayList<Stream> streams = streamsHolder.getValue();
			if (found)
			{
				int count = ArrayListExtensions.getCount(streams);
				for (Stream stream : streams)
				{
					streamDescription = StringExtensions.concat(streamDescription, stream.getId(), " ");
				}

				String noun;
				String verb;
				if (count == 1)
				{
					noun = "stream ";
					verb = "is";
				}
				else
				{
					noun = "streams ";
					verb = "are";
				}
				streamDescription = StringExtensions.concat(noun, streamDescription, verb);

				// move the streams over to the transports of the core transport they are now bundled with
				if (bundledCoreTransport != null)
				{
					for (Stream stream : streams)
					{
						DtlsTransport dtlsTransport = bundledCoreTransport.getDtlsTransport();
						IceTransport iceTransport = bundledCoreTransport.getIceTransport();
						if (iceTransport != null)
						{
							String id = iceTransport.getId();
							addToDictionaryList(__streamsForIceTransport, id, stream);
						}
						if (dtlsTransport != null)
						{
							String id = dtlsTransport.getId();
							addToDictionaryList(__streamsForDtlsTransport, id, stream);
						}
					}
				}
			}

			__log.debug(StringExtensions.format("Core Transport {0} will be disabled because {1} now bundled with other stream.", coreTransport.getId(), streamDescription));
			// Removing it from the primary list keeps later loops over that list, such as
			// beginConnectingToPeer, from starting it.
			__primaryCoreTransports.remove(coreTransport);
			disableCoreTransport(coreTransport);
		}
	}


    /**
     * Collapses an audio or video stream to a single component once multiplexing is agreed.
     * Component-2 candidates are cleared from the cache and from the stream. The RTP transport's
     * RTCP path is pointed at its RTP path. The RTCP sub-transport and sub-gatherer are detached
     * from the RTP core, and the RTCP core is disabled and forgotten. The second parameter is
     * passed as the media index for the cache cleanup.
     */
    private void disableSecondaryComponent(Stream stream, int maxLocalFallbackPorts) {

        // clear cached local candidates for secondary component
        clearLocalCachedCandidates(maxLocalFallbackPorts, 2);

        // erase local stream candidates for secondary component
        stream.eraseLocalCandidatesForComponent(2);

        // remove secondary core transport
        CoreTransport coreTransportRtcp = stream.getCoreTransportRtcp();
        CoreTransport coreTransportRtp = stream.getCoreTransportRtp();

        // route rtcp over the rtp transport
        RtpTransport rtpTransport;
        // Only Audio is tested. Any other stream type is cast as a video stream.
        if (Global.equals(stream.getType(), StreamType.Audio)) {
        	rtpTransport = ((AudioStream)stream).getRtpTransport();
        	if (rtpTransport != null) {
	        	rtpTransport.setRtcpTransport(rtpTransport.getRtpTransport());
	        }
        }
        else {
        	rtpTransport = ((VideoStream)stream).getRtpTransport();
        	if (rtpTransport != null) {
	        	rtpTransport.setRtcpTransport(rtpTransport.getRtpTransport());
	        }
        }

        // remove rtcp transport from ice transport
        // remove rtcp gatherer from ice gatherer
        if (coreTransportRtp != null) {
            IceTransport iceTransport = coreTransportRtp.getIceTransport();
            IceGatherer gatherer = coreTransportRtp.getGatherer();

            // Both calls assume the RTP core still has its ICE transport and gatherer. Without the
            // related RTCP gatherer, processGathererStateChange has nothing to start when this
            // gatherer reports Gathering.
            iceTransport.removeRtcpTransport();
            gatherer.removeRtcpGatherer();
        }

        if (coreTransportRtcp != null) {

            __log.debug(StringExtensions.format("Multiplexing is supported for stream {0} of type {1}. Secondary (Rtcp) component will be disabled and related sockets will be closed.",
                stream.getId(),
                Global.equals(stream.getType(), StreamType.Audio) ? "Audio" : Global.equals(stream.getType(), StreamType.Video) ? "Video" : "Data"));

            // Clearing the stream's RTCP core first means doAddRemoteCandidate resolves later
            // component-2 candidates to null instead of feeding a retired transport.
            stream.setCoreTransportRtcp(null);
            __secondaryCoreTransports.remove(coreTransportRtcp);
            disableCoreTransport(coreTransportRtcp);
        }
    }

    /**
     * Records which transports a stream uses. The stream's bundle and RTP cores are set, and the
     * stream is listed under the RTP ICE id and, if different, the bundle ICE id. When the stream
     * uses DTLS, it is listed under the matching DTLS ids, and its encryption modes are copied to
     * each DTLS transport. An optional RTCP core is stored and listed the same way. ICE and DTLS
     * events later use these lists to find streams to start. Any exception logs, fails the
     * connection and returns the error.
     */
    private Error doAssignCoreTransportsToStream(Stream stream, CoreTransport coreTransportRtp, CoreTransport coreTransportRtcp, CoreTransport bundleCoreTransport) {

        try {
            stream.setBundleCoreTransport(bundleCoreTransport);
            stream.setCoreTransportRtp(coreTransportRtp);
            String iceTransportId = coreTransportRtp.getIceTransport().getId();

            addToDictionaryList(__streamsForIceTransport, iceTransportId, stream);
            StreamType type = stream.getType();
            if (Global.equals(type, StreamType.Audio) || Global.equals(stream.getType(), StreamType.Video)) {
                __log.debug(StringExtensions.format("Assigned {3}IceTransport with ID {0} to {1} stream with ID {2}.",
                    new Object[]{iceTransportId, Global.equals(type, StreamType.Audio) ? "Audio" : "Video", stream.getId(), coreTransportRtcp == null ? "" : "RTP component "}));
            } else if (Global.equals(type, StreamType.Application)) {
                __log.debug(StringExtensions.format("Assigned IceTransport with ID {0} to a {1} stream with ID {2}.",
                    iceTransportId, "Data", stream.getId()));
            }


            // Example: under MaxCompatibility without groups, stream 2 has RTP core 2 and bundle
            // core 0, so it is listed under both ICE ids. Under Disabled both are the same core,
            // and the stream is listed once.
            String bundleIceTransportId = bundleCoreTransport == null ? null : bundleCoreTransport.getIceTransport().getId();
            if (bundleIceTransportId != null && !Global.equals(iceTransportId, bundleIceTransportId)) {

                addToDictionaryList(__streamsForIceTransport, bundleIceTransportId, stream);
                if (Global.equals(type, StreamType.Audio) || Global.equals(stream.getType(), StreamType.Video)) {
                    __log.debug(StringExtensions.format("If stream bundling is negotiated, {1} stream with ID {2} will use {3}IceTransport with ID {0}.",
                        new Object[]{bundleIceTransportId, Global.equals(type, StreamType.Audio) ? "Audio" : "Video", stream.getId(), coreTransportRtcp != null ? "RTP and RTCP components" : ""}));
                } else if (Global.equals(type, StreamType.Application)) {
                    __log.debug(StringExtensions.format("If stream bundling is negotiated, {1} stream with ID {2} will use IceTransport with ID {0}.",
                        bundleIceTransportId, "Data", stream.getId()));
                }
            }

            if (stream.getUseDtls()) {

                addToDictionaryList(__streamsForDtlsTransport, coreTransportRtp.getDtlsTransport().getId(), stream);

                // The bundle core's DTLS transport gets the stream in its list, but its encryption
                // modes are not set from this stream.
                String bundleDtlsTransportId = bundleCoreTransport == null ? null : bundleCoreTransport.getDtlsTransport().getId();
                if (bundleDtlsTransportId != null && !Global.equals(coreTransportRtp.getDtlsTransport().getId(), bundleDtlsTransportId)) {
                    addToDictionaryList(__streamsForDtlsTransport, bundleDtlsTransportId, stream);
                }

                DtlsTransport dtlsTransport = coreTransportRtp.getDtlsTransport();
                if (dtlsTransport != null) {
                    dtlsTransport.setEncryptionModes(stream.getEncryptionModes());
                }
            }

            if (coreTransportRtcp != null) {

                String rtcpIceTransportId = coreTransportRtcp.getIceTransport().getId();
                if (Global.equals(type, StreamType.Audio) || Global.equals(stream.getType(), StreamType.Video)) {
                    __log.debug(StringExtensions.format("Assigned RTCP component IceTransport with ID {0} to {1} stream with ID {2}.",
                        rtcpIceTransportId, !Global.equals(type, StreamType.Audio) ? "Video" : "Audio", stream.getId()));
                }

                // The RTCP core is set on the stream only here, so disableSecondaryComponent and
                // doAddRemoteCandidate see it only when it was passed in.
                stream.setCoreTransportRtcp(coreTransportRtcp);
                addToDictionaryList(__streamsForIceTransport, rtcpIceTransportId, stream);

                if (stream.getUseDtls()) {
                    addToDictionaryList(__streamsForDtlsTransport, coreTransportRtcp.getDtlsTransport().getId(), stream);

                    DtlsTransport dtlsTransport = coreTransportRtcp.getDtlsTransport();
                    if (dtlsTransport != null) {
                        dtlsTransport.setEncryptionModes(stream.getEncryptionModes());
                    }
                }
            }
        }
        catch (Exception ex) {
            String message = StringExtensions.format("Could not assign core transport for stream {0}.", stream.getId());
            __log.error(message, ex);
            Error err = new Error(ErrorCode.ConnectionInternalError, ex);
            err.setException(ex);

            shutdownOnFailure(err, TransportType.Unset, null);

            return err;
        }

        return null;
    }

    /**
     * Builds one primary core transport: a new gatherer, ICE transport, bundle transport and, when
     * useDtls, a DTLS transport. Unless canMultiplex is set, it also builds a complementary
     * secondary core. Both are returned through the holders with their gatherer, ICE and DTLS
     * events wired. The callers here always pass null for both gatherers. On any exception, both
     * holders are set to null, the registries cleared in the catch block are emptied, and an
     * internal error is returned.
     */
    private Error doBuildCoreTransport(IceGatherer existingGatherer, IceGatherer existingComplementaryGatherer, Holder<CoreTransport> primary, Holder<CoreTransport> secondary, boolean canMultiplex, boolean useDtls, int maxLocalFallbackPorts) {
        try {
            // Both holders are reset first because doBuildStreamTransports seeds them with the
            // previous iteration's values.
            primary.setValue(null);
            secondary.setValue(null);

            // transports are only built when no gatherer is passed in
            if (existingGatherer == null)
            {
            	// create ice gatherer.                
	            existingGatherer = new IceGatherer(_connectionLock, __scheduler, createIceGatherOptions(maxLocalFallbackPorts), getLocalIceParameters());
	
	            // Options are read back from the gatherer only to build the debug line below.
	            IceGatherOptions gatherOptions = existingGatherer.getOptions();
	
	            IceServer[] servers = gatherOptions.getServers();

                IceGatherPolicy policy = gatherOptions.getPolicy();

	            String serversStr;
	            if (servers != null && ArrayExtensions.getLength(servers) != 0) {

	                // Null server URLs become empty strings. Example: URLs "a" and null join to
	                // "servers: a, ".
	                String[] urls = new String[ArrayExtensions.getLength(servers)];
	                for (int i = 0; i < ArrayExtensions.getLength(servers); i++) {
                        String url = servers[i].getUrl() != null ? servers[i].getUrl() : "";
	                	urls[i] = url;
	                }

	                serversStr = StringExtensions.concat(ArrayExtensions.getLength(urls) == 1 ? "server: " : "servers: ", StringExtensions.join(", ", urls));
                }
	            else {
	                serversStr = "no stun or turn servers";
	            }

                // Any gather policy other than All and NoHost is logged as Relay only.
                String policyStr = Global.equals(policy,IceGatherPolicy.All) ? "All" : Global.equals(policy,IceGatherPolicy.NoHost) ? "No host" : "Relay only";

	            __log.debug(StringExtensions.format("Prepared Gatherer {0} with gather policy {1} and {2}.",
	                existingGatherer.getId(), policyStr, serversStr));

                // create ice transport using scheduler
                IceTransport iceTransport = new IceTransport(_connectionLock, super.getId(), __scheduler, getIceTransportOptions());
                // The ICE policy is copied now, so setIcePolicy after this point does not reach
                // this transport.
                iceTransport.setIcePolicy(getIcePolicy());

                // create new bundle transport (will not have dtls transport assigned if dtls is not used)
                final BundleTransport bundleTransport = new BundleTransport(iceTransport, null);
                HashMapExtensions.add(__bundleTransports, bundleTransport.getId(), bundleTransport);

                // create primary transport (will not have dtls transport assigned if not provided)
                if (useDtls) {
                    // create new dtls transport
                    DtlsTransport dtlsTransport = new DtlsTransport(_connectionLock, super.getId(), iceTransport, getLocalDtlsCertificates(), __cipherSuites, __dtlsServerMinVersion, __dtlsServerMaxVersion, __dtlsClientVersion, __preferredDtlsRole);

                    // add dtls transport to bundle transport
                    bundleTransport.setDtlsTransport(dtlsTransport);

                    // create new core transport with the new gatherer and the new dtls transport
                    primary.setValue(new CoreTransport(_connectionLock, super.getId(), __scheduler, existingGatherer, iceTransport, dtlsTransport, bundleTransport));
                }
                else {
                    // create new core transport with the new gatherer and no dtls transport
                    primary.setValue(new CoreTransport(_connectionLock, super.getId(), __scheduler, existingGatherer, iceTransport, null, bundleTransport));
                }
            
                // store primary objects
                HashMapExtensions.set(HashMapExtensions.getItem(__gatherers), primary.getValue().getGatherer().getId(), primary.getValue().getGatherer());
                primary.getValue().getGatherer().removeOnStateChange(new IActionDelegate1<IceGatherer>() {

                    public String getId() {
                        return "fm.icelink.Connection.processGathererStateChange";
                    }
                
                    public void invoke(IceGatherer gatherer) {
                        processGathererStateChange(gatherer);
                    }
                });
                primary.getValue().getGatherer().addOnStateChange(new IActionDelegate1<IceGatherer>() {

                    public String getId() {
                        return "fm.icelink.Connection.processGathererStateChange";
                    }
                
                    public void invoke(IceGatherer gatherer) {
                        processGathererStateChange(gatherer);
                    }
                });
                // Local candidates from this gatherer flow to processNewLocalCandidate. That
                // method maps them to streams through __coreTransportsForGatherer and
                // __streamsForIceTransport.
                primary.getValue().getGatherer().removeOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>() {

                    public String getId() {
                        return "fm.icelink.Connection.processNewLocalCandidate";
                    }
            
                    public void invoke(IceGatherer gatherer, IceCandidate iceCandidate) {
                        processNewLocalCandidate(gatherer, iceCandidate);
                    }
                });                  
                primary.getValue().getGatherer().addOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>() {

                    public String getId() {
                        return "fm.icelink.Connection.processNewLocalCandidate";
                    }
            
                    public void invoke(IceGatherer gatherer, IceCandidate iceCandidate) {
                        processNewLocalCandidate(gatherer, iceCandidate);
                    }
                });  

                // if multiplexing, secondary transport will be null
                if (!canMultiplex) {
                
                    // create complementary secondary transport
                    secondary.setValue(useDtls ? primary.getValue().createComplementaryCoreTransport(
                                                    getLocalDtlsCertificates(),
                                                    __cipherSuites,
                                                    __dtlsServerMinVersion,
                                                    __dtlsServerMaxVersion,
                                                    __dtlsClientVersion,
                                                    __preferredDtlsRole) :
                                                primary.getValue().createComplementaryCoreTransport());
	
	                HashMapExtensions.set(HashMapExtensions.getItem(__gatherers), secondary.getValue().getGatherer().getId(),secondary.getValue().getGatherer());
                    secondary.getValue().getGatherer().removeOnStateChange(new IActionDelegate1<IceGatherer>() {

                        public String getId() {
                            return "fm.icelink.Connection.processGathererStateChange";
                        }
                    
                        public void invoke(IceGatherer gatherer) {
                            processGathererStateChange(gatherer);
                        }
                    });
                    secondary.getValue().getGatherer().addOnStateChange(new IActionDelegate1<IceGatherer>() {

                        public String getId() {
                            return "fm.icelink.Connection.processGathererStateChange";
                        }
                    
                        public void invoke(IceGatherer gatherer) {
                            processGathererStateChange(gatherer);
                        }
                    });
                    secondary.getValue().getGatherer().removeOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>() {

                        public String getId() {
                            return "fm.icelink.Connection.processNewLocalCandidate";
                        }
                
                        public void invoke(IceGatherer gatherer, IceCandidate iceCandidate) {
                            processNewLocalCandidate(gatherer, iceCandidate);
                        }
                    }); 
                    secondary.getValue().getGatherer().addOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>() {

                        public String getId() {
                            return "fm.icelink.Connection.processNewLocalCandidate";
                        }
                
                        public void invoke(IceGatherer gatherer, IceCandidate iceCandidate) {
                            processNewLocalCandidate(gatherer, iceCandidate);
                        }
                    }); 

                }
            }

            // store inner objects, update event handlers
            addToDictionaryList(__coreTransportsForGatherer, primary.getValue().getGatherer().getId(), primary.getValue());
            HashMapExtensions.set(HashMapExtensions.getItem(__iceTransports), primary.getValue().getIceTransport().getId(), primary.getValue().getIceTransport());
            HashMapExtensions.set(HashMapExtensions.getItem(__coreTransportForIceTransport), primary.getValue().getIceTransport().getId(), primary.getValue());
            // ICE state events feed processIceTransportStateChange, which refreshes the aggregate
            // ICE state and drives the start and teardown chain.
            primary.getValue().getIceTransport().removeOnStateChange(new IActionDelegate1<IceTransport>() {

                public String getId() {
                    return "fm.icelink.Connection.processIceTransportStateChange";
                }
            
                public void invoke(IceTransport iceTransport) {
                    processIceTransportStateChange(iceTransport);
                }
            });
            primary.getValue().getIceTransport().addOnStateChange(new IActionDelegate1<IceTransport>() {

                public String getId() {
                    return "fm.icelink.Connection.processIceTransportStateChange";
                }
            
                public void invoke(IceTransport iceTransport) {
                    processIceTransportStateChange(iceTransport);
                }
            });
            primary.getValue().getIceTransport().removeOnActiveCandidatePairChange(new IActionDelegate2<IceTransport, IceCandidatePair>() {

                public String getId() {
                    return "fm.icelink.Connection.processActiveCandidatePairChange";
                }
        
                public void invoke(IceTransport iceTransport, IceCandidatePair iceCandidatePair) {
                    processActiveCandidatePairChange(iceTransport, iceCandidatePair);
                }
            });
            primary.getValue().getIceTransport().addOnActiveCandidatePairChange(new IActionDelegate2<IceTransport, IceCandidatePair>() {

                public String getId() {
                    return "fm.icelink.Connection.processActiveCandidatePairChange";
                }
            
                public void invoke(IceTransport iceTransport, IceCandidatePair iceCandidatePair) {
                    processActiveCandidatePairChange(iceTransport, iceCandidatePair);
                }
            });
            // DTLS entries exist only when useDtls. processDtlsTransportDown relies on
            // __coreTransportForDtlsTransport to reach the ICE transport beneath.
            if (useDtls) {
                HashMapExtensions.set(HashMapExtensions.getItem(__dtlsTransports), primary.getValue().getDtlsTransport().getId(), primary.getValue().getDtlsTransport());
                HashMapExtensions.set(HashMapExtensions.getItem(__coreTransportForDtlsTransport), primary.getValue().getDtlsTransport().getId(), primary.getValue());
                primary.getValue().getDtlsTransport().removeOnStateChange(new IActionDelegate1<DtlsTransport>() {

                    public String getId() {
                        return "fm.icelink.Connection.processDtlsTransportStateChange";
                    }
                    
                    public void invoke(DtlsTransport dtlsTransport) {
                        processDtlsTransportStateChange(dtlsTransport);
                    }
                });
                primary.getValue().getDtlsTransport().addOnStateChange(new IActionDelegate1<DtlsTransport>() {

                    public String getId() {
                        return "fm.icelink.Connection.processDtlsTransportStateChange";
                    }
                    
                    public void invoke(DtlsTransport dtlsTransport) {
                        processDtlsTransportStateChange(dtlsTransport);
                    }
                });
            }
            // Primaries are appended in build order, which matches the rtpCoreTransports index
            // used by doBuildStreamTransports.
            __primaryCoreTransports.add(primary.getValue());
            // The secondary core is registered the same way as the primary and ends up in
            // __secondaryCoreTransports, which beginConnectingToPeer also starts.
            if (secondary.getValue() != null) {
                addToDictionaryList(__coreTransportsForGatherer, secondary.getValue().getGatherer().getId(), secondary.getValue());
                HashMapExtensions.set(HashMapExtensions.getItem(__iceTransports), secondary.getValue().getIceTransport().getId(), secondary.getValue().getIceTransport());
                HashMapExtensions.set(HashMapExtensions.getItem(__coreTransportForIceTransport), secondary.getValue().getIceTransport().getId(), secondary.getValue());
                secondary.getValue().getIceTransport().removeOnStateChange(new IActionDelegate1<IceTransport>() {

                    public String getId() {
                        return "fm.icelink.Connection.processIceTransportStateChange";
                    }
                    
                    public void invoke(IceTransport iceTransport) {
                        processIceTransportStateChange(iceTransport);
                    }
                });
                secondary.getValue().getIceTransport().addOnStateChange(new IActionDelegate1<IceTransport>() {

                    public String getId() {
                        return "fm.icelink.Connection.processIceTransportStateChange";
                    }
                    
                    public void invoke(IceTransport iceTransport) {
                        processIceTransportStateChange(iceTransport);
                    }
                });
                secondary.getValue().getIceTransport().removeOnActiveCandidatePairChange(new IActionDelegate2<IceTransport, IceCandidatePair>() {

                    public String getId() {
                        return "fm.icelink.Connection.processActiveCandidatePairChange";
                    }
            
                    public void invoke(IceTransport iceTransport, IceCandidatePair iceCandidatePair) {
                        processActiveCandidatePairChange(iceTransport, iceCandidatePair);
                    }
                });
                secondary.getValue().getIceTransport().addOnActiveCandidatePairChange(new IActionDelegate2<IceTransport, IceCandidatePair>() {

                    public String getId() {
                        return "fm.icelink.Connection.processActiveCandidatePairChange";
                    }
                
                    public void invoke(IceTransport iceTransport, IceCandidatePair iceCandidatePair) {
                        processActiveCandidatePairChange(iceTransport, iceCandidatePair);
                    }
                });
                if (useDtls) {
                    HashMapExtensions.set(HashMapExtensions.getItem(__dtlsTransports), secondary.getValue().getDtlsTransport().getId(), secondary.getValue().getDtlsTransport());
                    HashMapExtensions.set(HashMapExtensions.getItem(__coreTransportForDtlsTransport), secondary.getValue().getDtlsTransport().getId(), secondary.getValue());
                    secondary.getValue().getDtlsTransport().removeOnStateChange(new IActionDelegate1<DtlsTransport>() {

                        public String getId() {
                            return "fm.icelink.Connection.processDtlsTransportStateChange";
                        }
                
                        public void invoke(DtlsTransport dtlsTransport) {
                            processDtlsTransportStateChange(dtlsTransport);
                        }
                    });
                    secondary.getValue().getDtlsTransport().addOnStateChange(new IActionDelegate1<DtlsTransport>() {

                        public String getId() {
                            return "fm.icelink.Connection.processDtlsTransportStateChange";
                        }
                    
                        public void invoke(DtlsTransport dtlsTransport) {
                            processDtlsTransportStateChange(dtlsTransport);
                        }
                    });
                }
                __secondaryCoreTransports.add(secondary.getValue());
            }
        }
        catch (Exception ex) {
            // The catch clears the maps listed here, including entries from earlier successful
            // calls. __bundleTransports and __coreTransportsForGatherer are left as they are.
            primary.setValue(null);
            secondary.setValue(null);

            __gatherers.clear();
            __primaryCoreTransports.clear();
            __secondaryCoreTransports.clear();
            __coreTransportForIceTransport.clear();
            __coreTransportForDtlsTransport.clear();
            __dtlsTransports.clear();
            __iceTransports.clear();

            String message = StringExtensions.format("Could not build core transport for connection {0}.", super.getId());
            __log.error(message, ex);
            Error err = new Error(ErrorCode.ConnectionInternalError, ex);
            err.setException(ex);
            return err;
        }

        return null;
    }


    /**
     * Gets the default local DTLS certificates.
     */
    public static DtlsCertificate[] getDefaultLocalDtlsCertificates()
    {
        return _defaultLocalDtlsCertificates;
    }

    /**
     * Walks streams in registration order and returns the RTP core transport of the first one that
     * is not bundled. The result is null when every stream is bundled, when there are no streams,
     * or when that stream has no RTP core. startRtpTransportForCachedNewStreams treats null as an
     * error.
     */
    private CoreTransport findExistingCoreTransportForBundling()
    {
        CoreTransport coreTransport;
        Iterator<Stream> storedIterator = java.util.Arrays.asList(__streams.getValues()).iterator();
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
     * Decides how many core transports to build and which ones each stream uses. MaxBundle builds
     * one multiplexed core. Disabled and MaxCompatibility build one per stream, or one per bundle
     * group when groups are given outside Disabled. Balanced throws and is returned as an
     * invalid-architecture error. Without multiplexing, the first audio-plus-video-count cores
     * also get RTCP partners. Each stream is then built on its cores, given local DTLS parameters
     * unless encryption is disabled, and its local parameters are pushed to its cores.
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
            // Example: Disabled with one audio, one video and one data stream, and a multiplex
            // policy other than Required, gives coreTransportCount 3 and groupCoreTransportCount
            // 2. Cores 0 and 1 get RTCP partners and core 2 does not.
            if (Global.equals(super.getBundlePolicy(), BundlePolicy.Balanced))
            {
                // The exception is caught at the end of this method and returned as
                // ConnectionInvalidArchitecture.
                throw new RuntimeException(new Exception("Balanced Bundle Policy is not supported."));
            }
            else
            {
                if (Global.equals(super.getBundlePolicy(), BundlePolicy.MaxBundle))
                {
                    coreTransportCount = 1;
                    enableMux = true;
                    // MaxBundle overwrites the connection's own multiplex policy, so later
                    // SessionDescriptionRequirements also carry Required.
                    this.setMultiplexPolicy(MultiplexPolicy.Required);
                }
                else
                {
                    coreTransportCount = ArrayExtensions.getLength(audioStreams) + ArrayExtensions.getLength(videoStreams) + ArrayExtensions.getLength(dataStreams);
                    enableMux = Global.equals(this.getMultiplexPolicy(), MultiplexPolicy.Required);
                    if (bundleGroups != null && ArrayExtensions.getLength(bundleGroups) > 0 && !Global.equals(super.getBundlePolicy(), BundlePolicy.Disabled))
                    {
                        // Bundle groups from a remote offer replace the per-stream count. For
                        // example, two groups give two cores, and both are multiplexed.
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
                groupCoreTransportCount = ArrayExtensions.getLength(videoStreams) + ArrayExtensions.getLength(audioStreams);
            }

            CoreTransport[] rtpCoreTransports = new CoreTransport[coreTransportCount];
            CoreTransport[] rtcpCoreTransports = new CoreTransport[groupCoreTransportCount];

            // Check if DTLS has been enabled on any stream.
            boolean useDtls = false;
            // One stream using DTLS is enough to put a DTLS transport on every core.
            // verifyDtlsStillNeeded later strips it from the cores of streams that do not use
            // DTLS.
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
                // noRtcpTransports is true once i passes the last RTCP slot. With
                // groupCoreTransportCount 0 that holds for every i, since i > -1.
                if (i > ArrayExtensions.getLength(rtcpCoreTransports) - 1)
                {
                    noRtcpTransports = true;
                }
                else
                {
                    noRtcpTransports = false;
                }

                Holder<CoreTransport> rtpCoreTransportReference = new Holder<CoreTransport>(rtpCoreTransportHolder);
                Holder<CoreTransport> rtcpCoreTransportReference = new Holder<CoreTransport>(rtcpCoreTransportHolder);

                // The loop index i doubles as the index in the gather options of this core's
                // gatherer.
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
                        // MaxCompatibility without groups: each stream keeps its own core i, and
                        // every stream names core 0 as its bundle core.
                        if (bundleGroups == null || ArrayExtensions.getLength(bundleGroups) <= 0)
                        {
                            // Use dedicated client transports.
                            groupCoreTransportIndex = i;
                            groupIndex = 0;
                        }
                        else
                        {
                            // With groups, only the stream whose mid is first in group 0 stays
                            // unbundled, and every stream uses core 0. Example: mids [a, v] leave
                            // stream a unbundled and mark v bundled.
                            String[] groupMids = bundleGroups[0].getMediaStreamIdentifiers();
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
                            // Under MaxBundle, streams are marked bundled only when groups are
                            // known, which happens when answering a remote offer. Otherwise all
                            // streams share core 0 and stay unbundled.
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


                // rtcpCoreTransports is shorter when data streams exist or multiplexing is on, so
                // an index beyond it gets no RTCP core.
                CoreTransport rtpCoreTransport = rtpCoreTransports[groupCoreTransportIndex];
                CoreTransport rtcpCoreTransport;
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
                    // Media streams receive their own core, the RTCP core when there is one, and
                    // the group's core as the bundle or SCTP argument.
                    error = this.buildMediaStream(currentStream, rtpCoreTransport, rtcpCoreTransport, rtpCoreTransports[groupIndex]);

                }
                else if (Global.equals(currentStream.getType(), StreamType.Application))
                {
                    error = this.buildDataStream((DataStream) currentStream, rtpCoreTransport, rtpCoreTransports[groupIndex]);
                }


                if (!Global.equals(currentStream.getEncryptionPolicy(), EncryptionPolicy.Disabled))
                {
                    // Every stream whose encryption policy is not Disabled advertises the same
                    // connection-wide fingerprints, with role Auto and the preferred role. This
                    // happens before the build error is checked.
                    currentStream.setLocalDtlsParameters(new DtlsParameters(DtlsRole.Auto, this.getLocalDtlsFingerprints(), this.getPreferredDtlsRole()));
                }
                if (error != null)
                {
                    return error;
                }

                // Reached only when the stream built without error. This pushes the stream's local
                // parameters into its core transports.
                currentStream.assignLocalParametersToCoreTransports();
            }

            return null;
        }
        catch (Exception exception)
        {
            // Any thrown exception, including the Balanced rejection and casts of unexpected
            // streams, is returned rather than propagated.
            return new Error(ErrorCode.ConnectionInvalidArchitecture, exception);
        }
    }

    /**
     * Runs a full offer/answer exchange between two connections in one process. The offer is
     * created and set locally, then set as remote on the answerer. The answer is created and set
     * locally there, then set as remote on the offerer. Each step starts only after the previous
     * promise resolves. A rejection at any step rejects the outer promise, and later steps never
     * run. No candidates are exchanged in this method.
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
                    // The first data or unknown stream found ends the whole method after failing
                    // the connection, so streams later in the list are not started.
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
                        // All four SDES buffers present select a protection profile from the first
                        // encryption mode, or from Null when none are listed.
                        if (localCryptoKey != null && remoteCryptoKey != null && localCryptoSalt != null && remoteCryptoSalt != null)
                        {
                            EncryptionMode[] encryptionModes = stream.getEncryptionModes();
                            EncryptionMode encryptionMode;
                            if (encryptionModes != null && ArrayExtensions.getLength(encryptionModes) > 0)
                            {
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

                            // Partial keys with a non-Null mode fail the connection and name the
                            // missing side. Example: local key and salt present but remote salt
                            // absent reports "remote"; no pair complete reports "local and
                            // remote".
                            if (!Global.equals(stream.getEncryptionMode(), EncryptionMode.Null))
                            {

                                String side;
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

                            // Reached only with encryption mode Null. The RTP transport then
                            // starts with profile 0 and no keying material.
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
        // Only the DTLS start failure sets errorMessage. Its transport id then becomes the
        // tracking id, and otherwise an empty id is used.
        if (errorMessage != null)
        {
            String id = !Global.equals(transportType, TransportType.Unset) && dtlsTransport != null ? dtlsTransport.getId() : StringExtensions.empty;
            shutdownOnFailure(new Error(errorCode, new Exception(errorMessage)), transportType, id);
        }
    }

    /**
     * Only logs. The next Connected event on this transport is handled by
     * doProcessIceTransportReconnected, because the first-connection marker is already set.
     */
    private void doProcessIceTransportDisconnected(IceTransport iceTransport)
    {
        if (!super.getIsTerminatingOrTerminated())
        {
            __log.debug(StringExtensions.format("Connectivity currently not available with peer for connection {0}.", super.getId()));
        }
    }


    /**
     * Handles a Connected event after the first. Every RTP receiver of each audio and video stream
     * on this ICE transport is marked to flush its buffer. Data streams on the transport are not
     * touched.
     */
    private void doProcessIceTransportReconnected(IceTransport iceTransport)
    {
        // Flush the receive buffers of all streams on the reconnected transport.
        Holder<ArrayList<Stream>> streamsReference = new Holder<ArrayList<Stream>>(null);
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
                // The timeout acts only while the connection is still Initializing or Connecting.
                // Once Connected, closing or failing, the item fires harmlessly, and otherwise the
                // connection fails with ConnectionNotEstablished.
                this.shutdownOnFailure(new Error(ErrorCode.ConnectionNotEstablished, new Exception("Could not establish connectivity with remote peer. Shutting down connection.")), TransportType.Unset, "");
            }
        }
    }

    /**
     * Continuation scheduled by setState once the scheduler has stopped. It calls the base
     * setState directly, so the Closed or Failed transition does not pass through the scheduler
     * branch again.
     */
    private void finalise(ConnectionState state, Error error)
    {
        super.setState(state, error);
    }

    /**
     * Finds the bundle group that contains mid. It returns the group's index and whether the mid
     * is not the group's first, meaning the stream is bundled onto another stream's transport.
     * Example: groups [[a, v], [d]] give (0, false) for a, (0, true) for v, (1, false) for d, and
     * null for an unknown mid.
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

    /**
     * The username fragment is the first 8 characters of one generated id, and the password is a
     * whole second id. getLocalIceParameters calls this once per connection, and every stream
     * shares the result.
     */
    private IceParameters generateIceParameters()
    {
        String usernameFragment = StringExtensions.substring(Utility.generateId(), 0, 8);
        String password = Utility.generateId();
        return new IceParameters(usernameFragment, password);
    }

    /**
     * Gets the first default local DTLS certificate, or null if there is none.
     */
    public static DtlsCertificate getDefaultLocalDtlsCertificate()
    {
        // An empty or null default array yields null. Otherwise the first certificate is returned.
        DtlsCertificate certificates[] = getDefaultLocalDtlsCertificates();

        if (certificates != null && ArrayExtensions.getLength(certificates) > 0)
        {
            return getDefaultLocalDtlsCertificates()[0];
        }
        else
        {
            return null;
        }
    }

    /**
     * Each ICE transport is built with keep-alive policy All, the base's dead-stream timeout and
     * the keep-alive interval current at build time.
     */
    private IceTransportOptions getIceTransportOptions()
    {
        return new IceTransportOptions(IceKeepAlivePolicy.All, super.getDeadStreamTimeout(), this.getKeepAliveInterval());
    }

    /**
     * Collects the synchronizers of all slave streams that have outputs. A slave with outputs but
     * no synchronizers only logs a warning and is left out. Example: an audio slave with one
     * synchronizer and a video slave with none give a one-element array.
     */
    private ISynchronizer[] getSlaveSynchronizers(ISynchronizableStream[] slaveStreams)
    {
        ArrayList<ISynchronizer> slaveSynchronizers = new ArrayList<ISynchronizer>();
        for (ISynchronizableStream slaveStream : slaveStreams)
        {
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
     * True when an audio or video stream has a null or empty outputs array. Any other stream type
     * throws, so callers must pass media streams only.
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


	/**
	 * Prepares the DTLS transport of the core that owns this ICE transport, just before ICE
	 * starts. The remote DTLS parameters come from the first stream listed on the ICE transport,
	 * and DTLS starts at once when the local role is Server. A client-side DTLS transport is
	 * started later by doProcessIceTransportConnected. Missing streams, missing remote parameters,
	 * or a start exception fail the connection. A core without DTLS makes this a no-op.
	 */
	private void initialiseDtls(IceTransport transport) {

		TransportType kind = TransportType.Unset;
		ErrorCode errorCode = ErrorCode.ConnectionInternalError;
		String errorMessage = null;

		DtlsTransport dtlsTransport = null;

		Holder<CoreTransport> coreTransportHolder = new Holder<CoreTransport>(null);
		boolean coreTransportFound = HashMapExtensions.tryGetValue(__coreTransportForIceTransport, transport.getId(), coreTransportHolder);
		CoreTransport coreTransport = coreTransportHolder.getValue();
		if (coreTransportFound && coreTransport != null) {
			dtlsTransport = coreTransport.getDtlsTransport();
		}

		if (dtlsTransport != null) {

			DtlsParameters remoteDtlsParameters = null;

			Holder<ArrayList<Stream>> associatedStreamsHolder = new Holder<ArrayList<Stream>>(null);
			boolean associatedStreamsFound = HashMapExtensions.tryGetValue(__streamsForIceTransport, transport.getId(), associatedStreamsHolder);
			ArrayList<Stream> associatedStreams = associatedStreamsHolder.getValue();
			if (associatedStreamsFound && ArrayListExtensions.getCount(associatedStreams) >= 1) {
				// Only the first stream's parameters are used, so all streams sharing an ICE
				// transport are expected to carry the same remote DTLS parameters.
				remoteDtlsParameters = associatedStreams.get(0).getRemoteDtlsParameters();
				if (remoteDtlsParameters == null) {
					errorMessage = StringExtensions.format("Remote DTLS parameters are not set for connection {0}. Connection will shut down.", super.getId());
					kind = TransportType.DtlsTransport;
				}
			} else {
				// coreTransport is non-null here, since dtlsTransport can be non-null only after a
				// successful lookup.
				errorMessage = StringExtensions.format("Core transport {0} cannot start because there are no streams associated with core transport.", coreTransport.getId());
			}

			if (errorMessage == null) {
				try {
					dtlsTransport.setRemoteParameters(remoteDtlsParameters);
					if (Global.equals(dtlsTransport.getLocalParameters().getRole(), DtlsRole.Server)) {
						dtlsTransport.start();
					}
				} catch (Exception ex) {
					errorCode = ErrorCode.ConnectionTransportStartError;
					errorMessage = ex.getMessage();
					kind = TransportType.DtlsTransport;
				}
			}
		}

		if (errorMessage != null) {
			shutdownOnFailure(new Error(errorCode, new Exception(errorMessage)), kind, (Global.equals(kind, TransportType.Unset) || dtlsTransport == null) ? StringExtensions.empty : dtlsTransport.getId());
		}

	}

	/**
	 * Builds every stream transport and starts gathering on each primary core transport. A build
	 * or gathering error moves the connection to Failing and then Failed, unless it is already
	 * Closing or Closed, and returns false. doCreateOffer and doSetRemoteDescription then take the
	 * rejection from the base error.
	 */
	private boolean initialiseInternalTransports(BundleGroup[] rtpBundleGroups) {
		synchronized (_connectionLock) {
			Error buildInternalTransportsResult = buildStreamTransports(rtpBundleGroups);
			if (buildInternalTransportsResult != null) {
				if (!Global.equals(super.getState(), ConnectionState.Closed) && !Global.equals(super.getState(), ConnectionState.Closing)) {
					if (setState(ConnectionState.Failing, buildInternalTransportsResult)) {
						__log.error(StringExtensions.format("Connection: internal transports could not be initialised: {0}", buildInternalTransportsResult.getDescription()));
						super.setState(ConnectionState.Failed);
					}
				}
				return false;
			}

			// Only primary cores start gathering here. Each secondary gatherer starts once its
			// primary reports Gathering.
			for (final CoreTransport coreTransport : __primaryCoreTransports) {
				Error commenceGatheringResult = commenceGathering(coreTransport);
				if (commenceGatheringResult != null) {
					if (!Global.equals(super.getState(), ConnectionState.Closed) && !Global.equals(super.getState(), ConnectionState.Closing)) {
						if (setState(ConnectionState.Failing, commenceGatheringResult)) {
							__log.error(StringExtensions.format("Cannot start gathering: {0}", commenceGatheringResult.getDescription()));
							super.setState(ConnectionState.Failed);
						}
					}
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Sets per-connection defaults before any stream is registered: the RTT logging item, the
	 * default certificates, a scheduler bound to the connection lock, the ICE and multiplex
	 * defaults, and a random tie breaker. License.checkKey runs first, so if it throws, nothing
	 * else is built.
	 */
	private void initialize(Stream[] streams) {
		License.checkKey();

		// The item is only created here. setState adds it to the scheduler when the connection
		// becomes Connected.
		__logRTT = new ScheduledItem(new IActionDelegate1<ScheduledItem>() {
			public String getId() {
				return "fm.icelink.Connection.logRTT";
			}
			public void invoke(ScheduledItem sender) {
				logRTT(sender);
			}
		}, 0, 60000, ScheduledItem.getUnset(), ScheduledItem.getUnset());

		// The static default is taken by reference. When it is null, getLocalDtlsCertificates
		// generates a certificate for this connection.
		__localDtlsCertificates = getDefaultLocalDtlsCertificates();

		__scheduler = new Scheduler(_connectionLock);

		// These go through the public setters, so a caller can override any of them before
		// transports are built.
		setMultiplexPolicy(MultiplexPolicy.Required);
		setIcePortRange(new IcePortRange());
		setIceAddressTypes(new AddressType[] { AddressType.IPv4, AddressType.IPv6 });
		setTcpConnectTimeout(1000);
		setTurnAllocateRequestLimit(5);
		setStunBindingRequestLimit(5);
		setStunRequestTimeout(2000);
		setIceRole(IceRole.Controlling);

		// 8 random bytes form the 64-bit ICE tie breaker
		byte[] iceTieBreakerBytes = new byte[8];
		LockedRandomizer.nextBytes(iceTieBreakerBytes);
		// The 8 random bytes are read as one long by Binary.fromBytes64. That value replaces the
		// -1 placeholder and is used unchanged for every ICE start.
		__iceTieBreaker = Binary.fromBytes64(iceTieBreakerBytes, 0, false);

		// Initial streams are registered without caching. Their transports are built later, when
		// an offer is created or a remote offer is set.
		registerStreams(streams, false);
	}

	/**
	 * Logs the smoothed round-trip time of one ICE transport. -1 means no measurement and
	 * suppresses both lines, and the relay line is checked only when the direct value is known.
	 * Example: rtt 42 with relay rtt -1 logs one line for the "primary" transport of an Audio
	 * stream.
	 */
	private void logIceTransportRtt(IceTransport iceTransport, StreamType streamType, boolean isRTP) {
		if (iceTransport != null) {
			int rtt = iceTransport.getSmoothedRoundTripTime();
			String iceTransportId = iceTransport.getId();
			String streamName = isRTP ? "primary" : "secondary";
			String streamType2 = "Undefined";
			if (Global.equals(streamType, StreamType.Audio))
				streamType2 = "Audio";
			else if (Global.equals(streamType, StreamType.Application))
				streamType2 = "Data";
			else if (Global.equals(streamType, StreamType.Video)) streamType2 = "Video";

			if (rtt != -1) {
				__log.debug(StringExtensions.format("Round Trip Time on the {3} IceTransport {0} for {2} stream is {1} ms.", new Object[] { iceTransportId, IntegerExtensions.toString(Integer.valueOf(rtt)), streamType2, streamName }));

				int rtt2 = iceTransport.getSmoothedRelayServerRoundTripTime();
				if (rtt2 != -1) {
					__log.debug(StringExtensions.format("Round Trip Time to the relay server on the {3} IceTransport {0} for {2} stream is {1} ms.", new Object[] { iceTransportId, IntegerExtensions.toString(Integer.valueOf(rtt2)), streamType2, streamName }));
				}
			}
		}
	}

	/**
	 * Scheduled while Connected. Only unbundled streams are logged, covering their RTP core and,
	 * if present, their RTCP core.
	 */
	private void logRTT(ScheduledItem sender) {

		for (Stream stream : __streams.getValues()) {
			if (!stream.getBundled()) {
				CoreTransport iceTransport = stream.getCoreTransportRtp();
				if (iceTransport != null) {
					logIceTransportRtt(iceTransport.getIceTransport(), stream.getType(), true);
				}

				iceTransport = stream.getCoreTransportRtcp();
				if (iceTransport != null) {
					logIceTransportRtt(iceTransport.getIceTransport(), stream.getType(), false);
				}
			}
		}

	}

	/**
	 * Alias kept for the offer and remote-offer paths. It returns whatever
	 * initialiseInternalTransports returns.
	 */
	private boolean prepareTransports(BundleGroup[] rtpBundleGroups) {
		return initialiseInternalTransports(rtpBundleGroups);
	}

	/**
	 * Registered on every ICE transport but empty, so active candidate pair changes have no effect
	 * here.
	 */
	private void processActiveCandidatePairChange(IceTransport sender, IceCandidatePair candidatePair) {
	}

	/**
	 * Common path for local and remote descriptions. A processing error fails the connection and
	 * is rethrown as a RuntimeException, which the caller turns into a rejection. On success, DTLS
	 * transports no longer needed are removed, the manager is given the description, the
	 * signalling state is updated and the promise resolves. Example: a local offer gives
	 * HaveLocalOffer, a remote offer HaveRemoteOffer, and any answer Stable.
	 */
	private void processAndSetDescription(SessionDescription description, boolean isLocal, Promise<SessionDescription> promise) {
		Error processDescriptionError = super.processDescription(description, isLocal);
		if (processDescriptionError != null) {
			shutdownOnFailure(processDescriptionError, TransportType.Unset, null);
			if (processDescriptionError.getException() != null) {
				throw new RuntimeException(processDescriptionError.getException());
			} else {
				throw new RuntimeException(new Exception(processDescriptionError.toString()));
			}
		}

		// Runs after processing, so DTLS transports of streams whose getUseDtls is now false are
		// stopped before setDescription can begin connecting.
		verifyDtlsStillNeeded();

		SignallingState signallingState;
		if (isLocal) {
			// isLocal is passed straight into setDescription's second parameter.
			setDescription(description, true);
			signallingState = description.getIsOffer() ? SignallingState.HaveLocalOffer : SignallingState.Stable;
		} else {
			setDescription(description, false);
			signallingState = description.getIsOffer() ? SignallingState.HaveRemoteOffer : SignallingState.Stable;
		}
		super.setSignallingState(signallingState);

		promise.resolve(description);
	}

	/**
	 * Adds a media stream's bandwidth items to the scheduler while Connected with policy Enabled:
	 * REMB dispatch for video with REMB on, plus stats processing and stats collection start. Any
	 * other case reached here removes them, including every call while Closing or Failing. Outside
	 * Connected, Closing and Failing nothing changes; processStateChange calls this for every
	 * stream on Connected, so a policy set earlier applies then.
	 */
	private void processBandwidthAdaptationPolicyChanged(Stream changedStream) {
		synchronized (_connectionLock) {
			// while closing or failing, bandwidth adaptation items are only removed from the scheduler
			boolean failingOrClosing = Global.equals(super.getState(), ConnectionState.Closing) || Global.equals(super.getState(), ConnectionState.Failing);
			if (Global.equals(super.getState(), ConnectionState.Connected) || failingOrClosing) {
				if (Global.equals(changedStream.getType(), StreamType.Video)) {
					VideoStream videoStream = (VideoStream) changedStream;
					RtpTransport rtpTransport = videoStream.getRtpTransport();
					boolean isBwAdaEnabled = Global.equals(videoStream.getBandwidthAdaptationPolicy(), BandwidthAdaptationPolicy.Enabled) && !failingOrClosing;

					if (rtpTransport != null && isBwAdaEnabled) {
						if (videoStream.getRembEnabled()) {
							__scheduler.add(rtpTransport._dispatchRembSI);
						}
						__scheduler.add(rtpTransport._processBandwidthStatsSI);
						__scheduler.add(rtpTransport._startCollectingBWStatsSI);
					} else if (rtpTransport != null) {
						__scheduler.remove(rtpTransport._dispatchRembSI);
						__scheduler.remove(rtpTransport._processBandwidthStatsSI);
						__scheduler.remove(rtpTransport._startCollectingBWStatsSI);
					}
				} else if (Global.equals(changedStream.getType(), StreamType.Audio)) {
					AudioStream audioStream = (AudioStream) changedStream;
					RtpTransport rtpTransport = audioStream.getRtpTransport();
					boolean isBwAdaEnabled = Global.equals(audioStream.getBandwidthAdaptationPolicy(), BandwidthAdaptationPolicy.Enabled) && !failingOrClosing;

					if (rtpTransport != null && isBwAdaEnabled) {
						__scheduler.add(rtpTransport._processBandwidthStatsSI);
						__scheduler.add(rtpTransport._startCollectingBWStatsSI);
					} else if (rtpTransport != null) {
						__scheduler.remove(rtpTransport._processBandwidthStatsSI);
						__scheduler.remove(rtpTransport._startCollectingBWStatsSI);
					}
				}
			}
		}
	}

	/**
	 * Continues teardown after a DTLS transport goes down. Its handler is detached, its stream
	 * list and core mapping are dropped, and the ICE transport beneath is stopped. That ICE
	 * transport's Closed event continues the chain to the gatherer. A lookup or stop exception
	 * fails the connection.
	 */
	private void processDtlsTransportDown(DtlsTransport dtlsTransport) {
		dtlsTransport.removeOnStateChange(new IActionDelegate1<DtlsTransport>() {
			public String getId() {
				return "fm.icelink.Connection.processDtlsTransportStateChange";
			}
			public void invoke(DtlsTransport sender) { processDtlsTransportStateChange(sender); }
		});

		HashMapExtensions.remove(__streamsForDtlsTransport, dtlsTransport.getId());

		try {
			IceTransport iceTransport = null;
			Holder<CoreTransport> coreTransportHolder = new Holder<CoreTransport>(null);
			boolean coreTransportFound = HashMapExtensions.tryGetValue(__coreTransportForDtlsTransport, dtlsTransport.getId(), coreTransportHolder);
			CoreTransport coreTransport = coreTransportHolder.getValue();

			if (coreTransportFound) {
				HashMapExtensions.remove(__coreTransportForDtlsTransport, dtlsTransport.getId());
				if (coreTransport != null) {
					iceTransport = coreTransport.getIceTransport();
				}
			}

			if (iceTransport != null) {
				__log.debug(StringExtensions.format("Shutting down Ice Transport {0} for connection {1}.", iceTransport.getId(), super.getId()));
				iceTransport.stop();
			}
		} catch (Exception ex) {
			String message = StringExtensions.format("No Ice transport found for a core transport while shutting down. Will attempt to close all remaining inner transports.", new Object[0]);
			__log.debug(message, ex);
			shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, ex), TransportType.DtlsTransport, dtlsTransport.getId());
		}
	}

	/**
	 * Reacts to DTLS state. Connected starts SCTP for data streams, or SRTP-protected RTP for
	 * media streams once every DTLS component of the stream is up. Failed or Closed during normal
	 * operation ends in one of three ways. A transport marked to keep the connection alive only
	 * logs. A flagged transport is retired quietly. Anything else fails the connection. During
	 * Closing or Failing the down chain continues, and after Closed or Failed the handler is only
	 * detached.
	 */
	private void processDtlsTransportStateChange(DtlsTransport sender) {
		synchronized (_connectionLock) {
			Enum dtlsTransportState = sender.getState();
			if (Global.equals(dtlsTransportState, DtlsTransportState.Connected)) {
				if (!super.getIsTerminatingOrTerminated()) {
					Holder<ArrayList<Stream>> associatedStreamsHolder = new Holder<ArrayList<Stream>>(null);
					boolean associatedStreamsFound = HashMapExtensions.tryGetValue(__streamsForDtlsTransport, sender.getId(), associatedStreamsHolder);
					ArrayList<Stream> associatedStreams = associatedStreamsHolder.getValue();

					if (associatedStreamsFound) {
						__log.debug(StringExtensions.format("DTLS transport {0} connected. Starting remaining transports on associated streams.", sender.getId()));
						// The loop runs on a lookup of DTLS id to streams, so it covers every
						// stream registered on this transport, including bundled ones.
						for (Stream stream : associatedStreams) {
							if (Global.equals(stream.getType(), StreamType.Application)) {
								SctpTransport sctpTransport = ((DataStream) stream).getSctpTransport();

								if (sctpTransport != null) {
									sctpTransport.start();
								} else {
									shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, new Exception("Data stream does not have SCTP transport assigned.")), TransportType.DtlsTransport, sender.getId());
								}

							} else if (Global.equals(stream.getType(), StreamType.Audio) || Global.equals(stream.getType(), StreamType.Video)) {
								CoreTransport coreTransportRtcp = stream.getCoreTransportRtcp();
								CoreTransport coreTransportRtp = stream.getCoreTransportRtp();
								DtlsTransport dtlsTransportRtp = coreTransportRtp == null ? null : coreTransportRtp.getDtlsTransport();
								DtlsTransport dtlsTransportRtcp = coreTransportRtcp == null ? null : coreTransportRtcp.getDtlsTransport();
								boolean proceedToStartRtpTransport = true;

								// with a separate RTCP transport, both DTLS transports must be connected
								if (stream.getCoreTransportRtcp() != null) {
									// Example: RTP DTLS reaches Connected while RTCP DTLS is still
									// handshaking, so the stream stays unstarted. The RTCP
									// Connected event then finds both connected and starts it.
									if (dtlsTransportRtp == null || !Global.equals(dtlsTransportRtp.getState(), DtlsTransportState.Connected)) {
										proceedToStartRtpTransport = false;
									}
									if (dtlsTransportRtcp == null || !Global.equals(dtlsTransportRtcp.getState(), DtlsTransportState.Connected)) {
										proceedToStartRtpTransport = false;
									}
								}

								if (proceedToStartRtpTransport) {
									// The SRTP profile and keys always come from the RTP
									// component's DTLS transport, even when a separate RTCP
									// component exists. Profile 0 means no SRTP profile was
									// selected, and the connection fails.
									int srtpProtectionProfile = dtlsTransportRtp.getSelectedSrtpProtectionProfile();
									if (srtpProtectionProfile != 0) {
										DataBuffer localKey = dtlsTransportRtp.getLocalKey();
										DataBuffer remoteKey = dtlsTransportRtp.getRemoteKey();

										startRtpTransport(stream, srtpProtectionProfile, localKey, dtlsTransportRtp.getLocalSalt(), remoteKey, dtlsTransportRtp.getRemoteSalt());
									} else {
										shutdownOnFailure(new Error(ErrorCode.ConnectionTransportClosed, new Exception(StringExtensions.format("DTLS-SRTP negotiation failed for {0} stream.", stream.getType().toString()))), TransportType.DtlsTransport, sender.getId());
									}
								}
							} else {
								shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, new Exception(StringExtensions.format("Unsupported data stream type {0}.", stream.getType().toString()))), TransportType.DtlsTransport, sender.getId());
							}
						}
					}
				}

			} else if (Global.equals(dtlsTransportState, DtlsTransportState.Failed) || Global.equals(dtlsTransportState, DtlsTransportState.Closed)) {
				if (!super.getIsTerminatingOrTerminated()) {
					// A transport marked to keep the connection alive returns after logging,
					// without touching maps or the ICE transport.
					if (sender.getConnectionShouldStayAliveWhenClosed()) {
						Holder<ArrayList<Stream>> associatedStreamsHolder = new Holder<ArrayList<Stream>>(null);
						boolean associatedStreamsFound = HashMapExtensions.tryGetValue(__streamsForDtlsTransport, sender.getId(), associatedStreamsHolder);
						ArrayList<Stream> associatedStreams = associatedStreamsHolder.getValue();

						if (associatedStreamsFound) {
							for (StreamBase stream : associatedStreams) {
								__log.debug(StringExtensions.format("DTLS transport {0} shut down expectedly. Encryption and Decryption on stream type {1} with id {2} will happen in SRTP transport.", sender.getId(), stream.getType().toString(), stream.getId()));
							}
						}
						return;

					} else if (sender.getClosingShouldNotTriggerGlobalNonGracefulShutdown()) {
						// A transport retired by disableCoreTransport or verifyDtlsStillNeeded is
						// removed and its ICE transport stopped, and the connection keeps running.
						__log.debug(StringExtensions.format("DTLS transport {0} shut down expectedly. Proceeding with Ice Transport shutdown.", sender.getId()));

						HashMapExtensions.remove(__dtlsTransports, sender.getId());
						processDtlsTransportDown(sender);
						return;
					}

					Error error = null;
					if (Global.equals(dtlsTransportState, DtlsTransportState.Failed)) {
						// A Failed transport supplies its own error, while a plain Closed becomes
						// ConnectionTransportClosed.
						error = sender.getError();
						__log.error(StringExtensions.format("{0}. Connection {1} will shut down.", error.getDescription(), super.getId()));
					} else {
						error = new Error(ErrorCode.ConnectionTransportClosed, new Exception("DTLS transport shut down unexpectedly. Connection will shut down."));
					}

					shutdownOnFailure(error, TransportType.DtlsTransport, sender.getId());

				} else if (Global.equals(super.getState(), ConnectionState.Closing) || Global.equals(super.getState(), ConnectionState.Failing)) {
					// if connection is in closing or failing state, forcefully proceed
					if (dtlsTransportState == DtlsTransportState.Closed || dtlsTransportState == DtlsTransportState.Failed) {
						// While Closing or Failing, each DTLS transport that closes advances
						// teardown to its ICE transport.
						processDtlsTransportDown(sender);
					}

				} else if (Global.equals(super.getState(), ConnectionState.Closed) || Global.equals(super.getState(), ConnectionState.Failed)) {
					__log.debug(StringExtensions.format("DTLS transport reports being in {1} state, but connection {0} is already closed.", super.getId(), dtlsTransportState.toString()));
					sender.removeOnStateChange(new IActionDelegate1<DtlsTransport>() {
						public String getId() {
							return "fm.icelink.Connection.processDtlsTransportStateChange";
						}
						public void invoke(DtlsTransport sender2) { processDtlsTransportStateChange(sender2); }
					});
				}

			}
		}
	}



  /**
   * Reacts to gatherer state. During normal operation a Failed gatherer is only logged, while an
   * unflagged Closing or Closed fails the connection. Once the connection is terminating, a
   * gracefully Closed gatherer schedules verifyGatherersDown, and after Closed or Failed it is
   * only detached. Gatherers flagged by disableCoreTransport leave __gatherers quietly. Gathering
   * starts the related RTCP gatherer. Every event ends with the aggregate gathering state
   * recomputed.
   */
  private void processGathererStateChange(IceGatherer gatherer)
  {
    synchronized (_connectionLock)
    {
      // A null gatherer is treated as Failed.
      Object gathererState = (gatherer != null ? gatherer.getState() : IceGatheringState.Failed);

      // Gatherer has failed or is shutting down.
      if (Global.equals(gathererState, IceGatheringState.Failed) ||
        Global.equals(gathererState, IceGatheringState.Closing) ||
        Global.equals(gathererState, IceGatheringState.Closed))
      {
        if (!Global.equals(super.getState(), ConnectionState.Closing) &&
          !Global.equals(super.getState(), ConnectionState.Closed) &&
          !Global.equals(super.getState(), ConnectionState.Failing) &&
          !Global.equals(super.getState(), ConnectionState.Failed) &&
          !gatherer.getClosingShouldNotTriggerGlobalNonGracefulShutdown()) // If we are expecting a global down, then ignore.
        {
          // A gatherer failure is only logged, so losing one gatherer does not end the connection
          // through this path.
          if (Global.equals(gathererState, IceGatheringState.Failed))
          {
            String msg = StringExtensions.format("Connection {0}: Gatherer {1} error {2}",
              super.getId(),
              gatherer.getId(),
              (gatherer.getError() != null ? gatherer.getError().getDescription() : "Generic gatherer error."));
            __log.error(msg);
          }
          else
          {
            // Unexpected shutdown - shut down the connection.
            String msg = StringExtensions.format("Connection {0}: Gatherer {1} shut down unexpectedly. Connection will shut down.",
              super.getId(),
              gatherer.getId());
            shutdownOnFailure(
              new Error(ErrorCode.ConnectionTransportClosed,
                new Exception(msg)),
              TransportType.Gatherer,
              gatherer.getId());
          }
        }
        else if (!(gatherer.getClosingShouldNotTriggerGlobalNonGracefulShutdown())) // Make sure we are not expecting a global shut down.
        {
          // Only Closed or Failed pass this test. The gatherer is then detached, and the removal
          // from __gatherers is left to other paths.
          if (!Global.equals(super.getState(), ConnectionState.Closing) &&
            !Global.equals(super.getState(), ConnectionState.Failing))
          {
            if (Global.equals(super.getState(), ConnectionState.Closed) ||
              Global.equals(super.getState(), ConnectionState.Failed))
            {
              __log.debug(StringExtensions.format("Gatherer reports being in {1} state, but Connection {0} is already closed.",
                super.getId(),
                gathererState.toString()));
              gatherer.removeOnStateChange(new IActionDelegate1<IceGatherer>()
              {
                public String getId()
                {
                  return "fm.icelink.Connection.processGathererStateChange";
                }

                public void invoke(IceGatherer gatherer)
                {
                  Connection.this.processGathererStateChange(gatherer);
                }
              });
              gatherer.removeOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>()
              {
                public String getId()
                {
                  return "fm.icelink.Connection.processNewLocalCandidate";
                }

                public void invoke(IceGatherer gatherer, IceCandidate candidate)
                {
                  Connection.this.processNewLocalCandidate(gatherer, candidate);
                }
              });
            }
          }
          else if (Global.equals(gathererState, IceGatheringState.Closed))
          {
            __log.debug(StringExtensions.format("Gatherer {0} shut down gracefully.", gatherer.getId()));

            IAction1<ScheduledItem> verifyGatherersDownAction = new IActionDelegate1<ScheduledItem>()
            {
              public String getId()
              {
                return "fm.icelink.Connection.verifyGatherersDown";
              }

              public void invoke(ScheduledItem item)
              {
                Connection.this.verifyGatherersDown(item);
              }
            };

            __verifyGatherersDownScheduledItem = new ScheduledItem(verifyGatherersDownAction,
              1,
              ScheduledItem.getUnset(),
              ScheduledItem.getUnset(),
              1);
            __scheduler.add(__verifyGatherersDownScheduledItem);
          }
        }
        else
        {
          // Removing a flagged gatherer keeps the aggregate gathering state and
          // verifyGatherersDown from waiting on it.
          if (Global.equals(gathererState, IceGatheringState.Closed) ||
            Global.equals(gathererState, IceGatheringState.Failed))
          {
            HashMapExtensions.remove(__gatherers, gatherer.getId());

            // Detach event handlers.
            gatherer.removeOnStateChange(new IActionDelegate1<IceGatherer>()
            {
              public String getId()
              {
                return "fm.icelink.Connection.processGathererStateChange";
              }

              public void invoke(IceGatherer gatherer)
              {
                Connection.this.processGathererStateChange(gatherer);
              }
            });
            gatherer.removeOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>()
            {
              public String getId()
              {
                return "fm.icelink.Connection.processNewLocalCandidate";
              }

              public void invoke(IceGatherer gatherer, IceCandidate candidate)
              {
                Connection.this.processNewLocalCandidate(gatherer, candidate);
              }
            });

            __log.debug(StringExtensions.format("Gatherer {0} shut down gracefully.", gatherer.getId()));
          }
        }
      }
      else if (Global.equals(gathererState, IceGatheringState.Gathering))
      {
        // Start the related RTCP gatherer as well.
        IceGatherer relatedRtcpGatherer = gatherer.getRelatedRtcpGatherer();
        if (relatedRtcpGatherer != null)
        {
          relatedRtcpGatherer.start();
        }
      }
      // Recomputed after every event, including ones ignored above.
      updateConnectionGatheringState();
    }
  }

  /**
   * Next teardown step after an ICE transport is down. Its handlers are detached and its stream
   * list and core mapping dropped. The core is then unregistered from its gatherer, and
   * stopGatherer stops the gatherer once no other core uses it. A missing core mapping or an
   * exception fails the connection.
   */
  private void processIceTransportDown(IceTransport transport)
  {
    __log.debug(StringExtensions.format("IceTransport {0} shut down gracefully.", transport.getId()));

    // Detach event handlers.
    transport.removeOnStateChange(new IActionDelegate1<IceTransport>()
    {
      public String getId()
      {
        return "fm.icelink.Connection.processIceTransportStateChange";
      }

      public void invoke(IceTransport transport)
      {
        Connection.this.processIceTransportStateChange(transport);
      }
    });
    transport.removeOnActiveCandidatePairChange(new IActionDelegate2<IceTransport, IceCandidatePair>()
    {
      public String getId()
      {
        return "fm.icelink.Connection.processActiveCandidatePairChange";
      }

      public void invoke(IceTransport transport, IceCandidatePair pair)
      {
        Connection.this.processActiveCandidatePairChange(transport, pair);
      }
    });

    try
    {
      // Unregister this InnerTransport from Streams.
      HashMapExtensions.remove(__streamsForIceTransport, transport.getId());
      Holder<CoreTransport> coreTransport = new Holder<CoreTransport>(null);

      // Remove from dictionary lookups.
      if (HashMapExtensions.tryGetValue(__coreTransportForIceTransport, transport.getId(), coreTransport))
      {
        HashMapExtensions.remove(__coreTransportForIceTransport, transport.getId());
        if (coreTransport.getValue() != null)
        {
          IceGatherer gatherer = coreTransport.getValue().getGatherer();

          // Unregister this Core Transport from Gatherer.
          removeFromDictionaryList(__coreTransportsForGatherer, gatherer.getId(), coreTransport.getValue());

          // Stop the Gatherer.
          stopGatherer(gatherer);
        }
      }
      else
      {
        shutdownOnFailure(
          new Error(ErrorCode.ConnectionInvalidArchitecture,
            new Exception("No Gatherer transport found for Core Transport while shutting down. Will attempt to close all remaining inner transports.")),
          TransportType.IceTransport,
          transport.getId());
      }
    }
    catch (Exception ex)
    {
      String msg = StringExtensions.format("No Gatherer transport found for Core Transport while shutting down. Will attempt to close all remaining inner transports.");
      __log.debug(msg, ex);
      shutdownOnFailure(
        new Error(ErrorCode.ConnectionInvalidArchitecture,
          ex),
        TransportType.IceTransport,
        transport.getId());
    }
  }

  /**
   * Handles ICE transport events under the connection lock, after refreshing the aggregate ICE
   * state. A marker stored as a dynamic value on the transport tells the first Connected from
   * later ones. The first Connected starts the layers above; later ones are reconnections that
   * flush receive buffers. Failed fails the connection with the transport's own error.
   */
  private void processIceTransportStateChange(IceTransport transport)
  {
    synchronized (_connectionLock)
    {
      if (_verboseDebugMessages)
      {
        __log.debug(StringExtensions.format("Ice transport {0} state change to {1}",
          transport.getId(),
          transport.getState().toString()));
      }

      Object state = transport.getState();

      // The aggregate is refreshed before dispatch, so handlers that fail the connection still see
      // the latest ICE connection state.
      updateIceConnectionsState();
      if (Global.equals(state, IceTransportState.Connected))
      {
        if (transport.getDynamicValue("fm.icelink.IceTransportAlreadyConnected") == null)
        {
          transport.setDynamicValue("fm.icelink.IceTransportAlreadyConnected", new Object());
          doProcessIceTransportConnected(transport);
        }
        else
        {
          __log.debug(StringExtensions.format("Connectivity is now available with peer for connection {0}.",
            super.getId()));
          doProcessIceTransportReconnected(transport);
        }
      }
      else if (Global.equals(state, IceTransportState.Disconnected))
      {
        doProcessIceTransportDisconnected(transport);
      }
      else if (Global.equals(state, IceTransportState.Closed))
      {
        doProcessIceTransportClosed(transport);
      }
      else if (Global.equals(state, IceTransportState.Failed))
      {
        shutdownOnFailure(transport.getError(), TransportType.IceTransport, transport.getId());
      }
    }
  }

  /**
   * Detaches a stopped RTP transport. Its state handler and map entry are removed, the stream's
   * frame and control-frame receivers are unhooked, and the stream's RTP transport is cleared. A
   * transport missing from the maps, a stream already without a transport, or a type other than
   * audio or video RTP returns early. Exceptions fail the connection.
   */
  private void processMediaTransportDown(IMediaTransport transport)
  {
    // Detach event handlers.
    transport.removeOnStateChange(new IActionDelegate1<IMediaTransport>()
    {
      public String getId()
      {
        return "fm.icelink.Connection.processMediaTransportStateChange";
      }

      public void invoke(IMediaTransport sender)
      {
        Connection.this.processMediaTransportStateChange(sender);
      }
    });

    try
    {
      MediaStream stream = null;
      if (transport instanceof RtpAudioTransport)
      {
        // Only the transport id entry is removed here; processRtpListenerDown removes the listener
        // id entry.
        if (!__streamForAudioTransport.containsKey(transport.getId())) { return; }
        stream = HashMapExtensions.getItem(__streamForAudioTransport).get(transport.getId());
        HashMapExtensions.remove(__streamForAudioTransport, transport.getId());
        final AudioStream audioStream = (AudioStream)stream;

        MediaTransport rtpTransport = audioStream.getRtpTransport();
        if (rtpTransport == null) { return; }
        // The delegate ids match those startRtpTransport registered, so the stream's receive
        // handlers are the ones removed.
        rtpTransport.removeOnReceiveControlFrames(new IActionDelegate1<MediaControlFrame[]>()
        {
          public String getId()
          {
            return "fm.icelink.MediaStream<fm.icelink.IAudioOutput,fm.icelink.IAudioOutputCollection,fm.icelink.IAudioInput,fm.icelink.IAudioInputCollection,fm.icelink.IAudioElement,fm.icelink.AudioSource,fm.icelink.AudioSink,fm.icelink.AudioPipe,fm.icelink.AudioTrack,fm.icelink.AudioBranch,fm.icelink.AudioFrame,fm.icelink.AudioBuffer,fm.icelink.AudioBufferCollection,fm.icelink.AudioFormat,fm.icelink.AudioFormatCollection>.receiveControlFrames";
          }

          public void invoke(MediaControlFrame[] frames)
          {
            audioStream.receiveControlFrames(frames);
          }
        });
        rtpTransport.removeOnReceiveFrame(new IActionDelegate1<AudioFrame>()
        {
          public String getId()
          {
            return "fm.icelink.MediaStream<fm.icelink.IAudioOutput,fm.icelink.IAudioOutputCollection,fm.icelink.IAudioInput,fm.icelink.IAudioInputCollection,fm.icelink.IAudioElement,fm.icelink.AudioSource,fm.icelink.AudioSink,fm.icelink.AudioPipe,fm.icelink.AudioTrack,fm.icelink.AudioBranch,fm.icelink.AudioFrame,fm.icelink.AudioBuffer,fm.icelink.AudioBufferCollection,fm.icelink.AudioFormat,fm.icelink.AudioFormatCollection>.receiveFrame";
          }

          public void invoke(AudioFrame frame)
          {
            audioStream.receiveFrame(frame);
          }
        });
        if (!(transport instanceof RtpAudioTransport)) { return; }
      }
      else if (transport instanceof RtpVideoTransport)
      {
        if (!__streamForVideoTransport.containsKey(transport.getId())) { return; }
        stream = HashMapExtensions.getItem(__streamForVideoTransport).get(transport.getId());
        HashMapExtensions.remove(__streamForVideoTransport, transport.getId());
        final VideoStream videoStream = (VideoStream)stream;

        MediaTransport rtpTransport = videoStream.getRtpTransport();
        if (rtpTransport == null) { return; }
        rtpTransport.removeOnReceiveControlFrames(new IActionDelegate1<MediaControlFrame[]>()
        {
          public String getId()
          {
            return "fm.icelink.MediaStream<fm.icelink.IVideoOutput,fm.icelink.IVideoOutputCollection,fm.icelink.IVideoInput,fm.icelink.IVideoInputCollection,fm.icelink.IVideoElement,fm.icelink.VideoSource,fm.icelink.VideoSink,fm.icelink.VideoPipe,fm.icelink.VideoTrack,fm.icelink.VideoBranch,fm.icelink.VideoFrame,fm.icelink.VideoBuffer,fm.icelink.VideoBufferCollection,fm.icelink.VideoFormat,fm.icelink.VideoFormatCollection>.receiveControlFrames";
          }

          public void invoke(MediaControlFrame[] frames)
          {
            videoStream.receiveControlFrames(frames);
          }
        });
        rtpTransport.removeOnReceiveFrame(new IActionDelegate1<VideoFrame>()
        {
          public String getId()
          {
            return "fm.icelink.MediaStream<fm.icelink.IVideoOutput,fm.icelink.IVideoOutputCollection,fm.icelink.IVideoInput,fm.icelink.IVideoInputCollection,fm.icelink.IVideoElement,fm.icelink.VideoSource,fm.icelink.VideoSink,fm.icelink.VideoPipe,fm.icelink.VideoTrack,fm.icelink.VideoBranch,fm.icelink.VideoFrame,fm.icelink.VideoBuffer,fm.icelink.VideoBufferCollection,fm.icelink.VideoFormat,fm.icelink.VideoFormatCollection>.receiveFrame";
          }

          public void invoke(VideoFrame frame)
          {
            videoStream.receiveFrame(frame);
          }
        });
        if (!(transport instanceof RtpVideoTransport)) { return; }
      }
      else
      {
        return;
      }

      // Release this MediaStream from the transport.
      stream.setRtpTransport(null);
    }
    catch (Exception ex)
    {
      String msg = StringExtensions.format("No Dtls transport found for Reliable Data Transport while shutting down. Will attempt to close all remaining inner transports.");
      __log.error(msg, ex);
      shutdownOnFailure(
        new Error(ErrorCode.ConnectionInvalidArchitecture,
          ex),
        TransportType.SctpTransport,
        transport.getId());
    }
  }

  private void processMediaTransportStateChange(IMediaTransport transport)
  {
    doProcessMediaTransportStateChange(transport);
  }

  /**
   * Turns a gathered candidate into one SDP candidate per unbundled stream whose RTP core is a
   * core using this gatherer. Each copy is stored on the stream. Candidates are raised at once
   * only while Connecting or Connected with trickle ICE. In New, Closing, Closed, Failing and
   * Failed they are discarded, and in any other case they are cached.
   */
  private void processNewLocalCandidate(IceGatherer gatherer, IceCandidate candidate)
  {
    boolean raiseEvent = true;
    ArrayList<Candidate> candidates = new ArrayList<Candidate>();

    synchronized (_connectionLock)
    {
      if (Global.equals(super.getState(), ConnectionState.Closed) ||
        Global.equals(super.getState(), ConnectionState.Closing) ||
        Global.equals(super.getState(), ConnectionState.Failing) ||
        Global.equals(super.getState(), ConnectionState.Failed) ||
        Global.equals(super.getState(), ConnectionState.New))
      {
        raiseEvent = false;
      }
      else
      {
        Holder<ArrayList<CoreTransport>> coreTransports = new Holder<ArrayList<CoreTransport>>(null);
        if (HashMapExtensions.tryGetValue(__coreTransportsForGatherer, gatherer.getId(), coreTransports))
        {
          for (CoreTransport coreTransport : coreTransports.getValue())
          {
            IceTransport iceTransport = coreTransport.getIceTransport();

            Holder<ArrayList<Stream>> streams = new Holder<ArrayList<Stream>>(null);
            if (HashMapExtensions.tryGetValue(__streamsForIceTransport, iceTransport.getId(), streams))
            {
              // The component of this inner transport (Rtp or Rtcp).
              int component = Global.equals(coreTransport.getIceTransport().getComponent(), IceComponent.Rtp) ? 1 : 2;

              for (Stream stream : streams.getValue())
              {
                // Bundled streams get no candidates, and a stream gets one only when this core is
                // its RTP core.
                if (!stream.getBundled() &&
                  Global.equals(stream.getCoreTransportRtp().getId(), coreTransport.getId()))
                {
                  Candidate candLocal = candidate.toCandidate(component, stream.getIndex());
                  candLocal.setDispatched(false);
                  candidates.add(candLocal);
                  stream.addLocalCandidate(candLocal);
                }
              }
            }
          }
        }

        // Example: a candidate arriving while Initializing with trickle on is cached, not raised.
        // doSendCachedLocalCandidates raises it later.
        if ((Global.equals(super.getState(), ConnectionState.Connected) ||
          Global.equals(super.getState(), ConnectionState.Connecting)) &&
          super.getUseTrickleIce())
        {
        }
        else
        {
          // Cache local candidates.
          ArrayListExtensions.addRange(__cachedLocalCandidates, candidates);
          raiseEvent = false;
        }
      }

      if (raiseEvent)
      {
        for (Candidate candidate_ : candidates)
        {
          raiseLocalCandidate(candidate_);
        }
      }
    }
  }

  /**
   * Attaches the channel state handler to a data channel, with the same delegate buildDataStream
   * uses for declared channels. Its Connected state then counts toward
   * processTopTransportConnected.
   */
  private void processOnNewDataChannel(DataChannel dataChannel)
  {
    synchronized (_connectionLock)
    {
      dataChannel.removeOnStateChange(new IActionDelegate1<DataChannel>()
      {
        public String getId()
        {
          return "fm.icelink.Connection.processReliableDataChannelStateChange";
        }

        public void invoke(DataChannel channel)
        {
          Connection.this.processReliableDataChannelStateChange(channel);
        }
      });
      dataChannel.addOnStateChange(new IActionDelegate1<DataChannel>()
      {
        public String getId()
        {
          return "fm.icelink.Connection.processReliableDataChannelStateChange";
        }

        public void invoke(DataChannel channel)
        {
          Connection.this.processReliableDataChannelStateChange(channel);
        }
      });
    }
  }


  /**
   * Connected re-checks whether all top transports are up. Closing, Closed and Failed only detach
   * the handler, so a channel closing never fails the connection through this method.
   */
  private void processReliableDataChannelStateChange(DataChannel channel)
  {
    Object state = (channel == null ? DataChannelState.Failed : channel.getState());

    if (Global.equals(state, DataChannelState.Connected))
    {
      processTopTransportConnected();
    }
    else if (Global.equals(state, DataChannelState.Closing))
    {
      channel.removeOnStateChange(new IActionDelegate1<DataChannel>()
      {
        public String getId()
        {
          return "fm.icelink.Connection.processReliableDataChannelStateChange";
        }

        public void invoke(DataChannel channel)
        {
          Connection.this.processReliableDataChannelStateChange(channel);
        }
      });
    }
    else if (Global.equals(state, DataChannelState.Closed))
    {
      channel.removeOnStateChange(new IActionDelegate1<DataChannel>()
      {
        public String getId()
        {
          return "fm.icelink.Connection.processReliableDataChannelStateChange";
        }

        public void invoke(DataChannel channel)
        {
          Connection.this.processReliableDataChannelStateChange(channel);
        }
      });
    }
    else if (Global.equals(state, DataChannelState.Failed))
    {
      channel.removeOnStateChange(new IActionDelegate1<DataChannel>()
      {
        public String getId()
        {
          return "fm.icelink.Connection.processReliableDataChannelStateChange";
        }

        public void invoke(DataChannel channel)
        {
          Connection.this.processReliableDataChannelStateChange(channel);
        }
      });
    }
  }

  /**
   * Next teardown step after a reliable transport closes during Closing. The stream mapping is
   * dropped and the stream's SCTP transport stopped, and that SCTP transport's Closed event
   * continues through processSctpTransportDown. Exceptions fail the connection.
   */
  private void processReliableDataTransportDown(ReliableTransport reliableTransport)
  {
    // Detach event handlers.
    reliableTransport.removeOnStateChange(new IActionDelegate1<ReliableTransport>()
    {
      public String getId()
      {
        return "fm.icelink.Connection.processReliableDataTransportStateChange";
      }

      public void invoke(ReliableTransport transport)
      {
        Connection.this.processReliableDataTransportStateChange(transport);
      }
    });

    try
    {
      DataStream stream = HashMapExtensions.getItem(__streamForReliableDataTransport).get(reliableTransport.getId());

      // Release this Stream from the Reliable Transport.
      HashMapExtensions.remove(__streamForReliableDataTransport, reliableTransport.getId());

      // Stop the SCTP transport.
      SctpTransport sctpTransport = stream.getSctpTransport();
      if (sctpTransport != null) { sctpTransport.stop(); }
    }
    catch (Exception ex)
    {
      String msg = StringExtensions.format("No Sctp transport found for Reliable Data Transport while shutting down. Will attempt to close all remaining inner transports.");
      __log.debug(msg, ex);
      shutdownOnFailure(
        new Error(ErrorCode.ConnectionInvalidArchitecture,
          ex),
        TransportType.ReliableDataTransport,
        reliableTransport.getId());
    }
  }

  /**
   * Reacts to reliable data transport state while the connection is not Closed, Failing or Failed.
   * New, Opening and Connected are ignored. Failed, Closing or Closed outside a connection Closing
   * fails the connection, using the transport's error for Failed. During Closing, Closed continues
   * teardown.
   */
  private void processReliableDataTransportStateChange(ReliableTransport reliableTransport)
  {
    Object state = reliableTransport.getState();

    synchronized (_connectionLock)
    {
      if (!Global.equals(super.getState(), ConnectionState.Closed) &&
        !Global.equals(super.getState(), ConnectionState.Failing) &&
        !Global.equals(super.getState(), ConnectionState.Failed))
      {
        if (Global.equals(state, ReliableTransportState.New) ||
          Global.equals(state, ReliableTransportState.Opening) ||
          Global.equals(state, ReliableTransportState.Connected))
        {
        }
        else if (Global.equals(state, ReliableTransportState.Failed) ||
          Global.equals(state, ReliableTransportState.Closing) ||
          Global.equals(state, ReliableTransportState.Closed))
        {
          if (!Global.equals(super.getState(), ConnectionState.Closing) &&
            !Global.equals(super.getState(), ConnectionState.Closed))
          {
            // Unexpected shutdown - shut down the connection.
            Error transportError;
            // A Failed transport supplies its own error, which may be null. Any other end state
            // becomes ConnectionTransportClosed.
            if (Global.equals(state, ReliableTransportState.Failed))
            {
              transportError = reliableTransport.getError();
              if (transportError != null)
              {
                __log.error(StringExtensions.format("{0}. Connection {1} will shut down.",
                  transportError.getDescription(),
                  super.getId()));
              }
              else
              {
                __log.error(StringExtensions.format("Connection {0} will shut down.",
                  super.getId()));
              }
            }
            else
            {
              transportError = new Error(ErrorCode.ConnectionTransportClosed,
                new Exception("Reliable Transport shut down unexpectedly. Connection will shut down."));
            }
            shutdownOnFailure(transportError, TransportType.ReliableDataTransport, reliableTransport.getId());
          }
          else if (!Global.equals(super.getState(), ConnectionState.Closing) &&
            !Global.equals(super.getState(), ConnectionState.Failing))
          {
            if (Global.equals(super.getState(), ConnectionState.Closed) ||
              Global.equals(super.getState(), ConnectionState.Failed))
            {
              __log.debug(StringExtensions.format("ReliableData transport reports being in {1} state, but Connection {0} is already closed.",
                super.getId(),
                state.toString()));
              reliableTransport.removeOnStateChange(new IActionDelegate1<ReliableTransport>()
              {
                public String getId()
                {
                  return "fm.icelink.Connection.processReliableDataTransportStateChange";
                }

                public void invoke(ReliableTransport transport)
                {
                  Connection.this.processReliableDataTransportStateChange(transport);
                }
              });
            }
          }
          else
          {
            // Inner transport has shut down gracefully.
            if (Global.equals(state, ReliableTransportState.Closed))
            {
              // Commence the next step in the shutdown sequence.
              processReliableDataTransportDown(reliableTransport);
            }
          }
        }
      }
    }
  }


    /**
     * Teardown step after an RTP listener stops. The listener's handler and map entry are removed,
     * and the stream is unregistered from its RTP core's DTLS list. Its RTP core, and any distinct
     * RTCP and bundle cores, then go to streamReadyToCloseTransport, which stops a core only when
     * nothing on it still runs. Exceptions fail the connection.
     */
    private void processRtpListenerDown (RtpListener listener) {
        listener.removeOnStateChange(new IActionDelegate1<RtpListener>() {
            @Override
            public String getId() { return "fm.icelink.Connection.processRtpListenerStateChange"; }
            @Override
            public void invoke(RtpListener t1) { processRtpListenerStateChange(t1); }
        });
        try {
            Stream stream = null;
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
                // coreTransportRtp is dereferenced before the null check below, so a stream found
                // here must still have its RTP core.
                DtlsTransport dtlsTransport = coreTransportRtp.getDtlsTransport();
                if (dtlsTransport != null) {
                    removeFromDictionaryList(__streamsForDtlsTransport, dtlsTransport.getId(), stream);
                }
                if (coreTransportRtp != null) {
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

    /**
     * Started re-checks whether all top transports are up, Stopped runs the listener teardown, and
     * other states are ignored. The state is read before the lock is taken, and events are dropped
     * once the connection is Closed, Failing or Failed.
     */
    private void processRtpListenerStateChange(RtpListener listener) {
        MediaTransportState eventState = (listener == null ? MediaTransportState.Failed : listener.getState());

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

    /**
     * Teardown step after SCTP stops. The stream is unregistered from its RTP core's DTLS list,
     * and the RTP core plus any distinct bundle core go to streamReadyToCloseTransport. Exceptions
     * fail the connection.
     */
    private void processSctpTransportDown(SctpTransport transport) {
        transport.removeOnStateChange(new IActionDelegate1<SctpTransport>() {
            @Override
            public String getId() { return "fm.icelink.Connection.processSctpTransportStateChange"; }
            @Override
            public void invoke(SctpTransport t1) { processSctpTransportStateChange(t1); }
        });
        try {
            DataStream stream = HashMapExtensions.getItem(__streamForSctpTransport).get(transport.getId());
            HashMapExtensions.remove(__streamForSctpTransport, transport.getId());
            CoreTransport coreTransportRtp = stream.getCoreTransportRtp();
            CoreTransport bundleCoreTransport = stream.getBundleCoreTransport();
            removeFromDictionaryList(__streamsForDtlsTransport, coreTransportRtp.getDtlsTransport().getId(), stream);
            streamReadyToCloseTransport(coreTransportRtp);
            if (bundleCoreTransport != null && !Global.equals(coreTransportRtp.getId(), bundleCoreTransport.getId())) {
                streamReadyToCloseTransport(bundleCoreTransport);
            }
        } catch (Exception ex) {
            __log.error(StringExtensions.format("No Dtls transport found for Reliable Data Transport while shutting down. Will attempt to close all remaining inner transports."), ex);
            shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, ex), TransportType.SctpTransport, transport.getId());
        }
    }

    /**
     * Reacts to SCTP state while the connection is not Closed, Failing or Failed. Connected starts
     * the stream's reliable transport. During normal operation, Failed or Closed fails the
     * connection. While Closing, the down chain continues. Failing and Closing states of the
     * transport itself are ignored.
     */
    private void processSctpTransportStateChange(SctpTransport transport) {
        Enum eventState = transport.getState();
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
                            boolean isDataElector = false;
                            // The data elector is the side whose local DTLS role is Server, read
                            // from the bundle core's DTLS transport when the stream is bundled.
                            // Example: an offerer acting as DTLS client calls start(false, true).
                            if (curStream.getBundled()) {
                                isDataElector = Global.equals(curStream.getBundleCoreTransport().getDtlsTransport().getLocalParameters().getRole(), DtlsRole.Server);
                            } else {
                                isDataElector = Global.equals(curStream.getCoreTransportRtp().getDtlsTransport().getLocalParameters().getRole(), DtlsRole.Server);
                            }
                            reliableDataTransport.start(isDataElector, __isOfferer);
                        } catch (Exception ex) {
                            __log.error(StringExtensions.format("SCTP transport started but corresponding reliable data transport cannot be found for the data stream on connection {0}.", super.getId()), ex);
                            shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, ex), TransportType.SctpTransport, transport.getId());
                        }
                    } else if (!Global.equals(eventState, SctpTransportState.Failing)
                            && !Global.equals(eventState, SctpTransportState.Closing)) {
                        if (Global.equals(eventState, SctpTransportState.Failed)
                                || Global.equals(eventState, SctpTransportState.Closed)) {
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
     * Counts an SCTP transport's Connected state toward processTopTransportConnected, for data
     * streams whose SCTP transport is the top transport.
     */
    private void processSctpTransportStateTransitionsAsTopTransport(SctpTransport transport) {
        if (Global.equals(transport.getState(), SctpTransportState.Connected)) {
            processTopTransportConnected();
        }
    }

    /**
     * Applies the stream changes found in a renegotiated remote description. Each added
     * description is given to addDelegate, and a non-null result gets the description's mid, when
     * there is one, before it is returned. Each removed entry is passed to removeDelegate.
     * Example: a new description with mid "v2" yields a stream whose mid is v2. A missing delegate
     * throws when there is anything for it to handle.
     */
    static Stream[] processStreamUpdate(Pair<StreamDescription[], Object[]> streams, final IFunction1<StreamDescription, Stream> addDelegate, final IAction1<Stream> removeDelegate) {
        ArrayList<Stream> addedStreams = new ArrayList<Stream>();

        // Add streams
        StreamDescription[] streamDescriptorsAdded = streams.getItem1();
        if (addDelegate != null) {
            for (StreamDescription desc : streamDescriptorsAdded) {
                String mediaDescriptionId = desc.getMediaDescriptionIdentifier();
                Stream stream = addDelegate.invoke(desc);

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
     * Marks the connection Connected once every enabled, non-inactive stream has its top transport
     * up. A data stream needs all its channels Connected, or, with no channels, its SCTP
     * Connected. Audio and video need their RTP transport and listener both Started. The first
     * stream not ready returns false, but streams checked before it may already have moved from
     * Connecting to Connected. Disabled and inactive streams are skipped.
     */
    private boolean processTopTransportConnected() {
        
        synchronized (_connectionLock) {
            for (Stream stream : getStreams()) {
                
                StreamBase streamBase = null;
                
                if (Global.equals(stream.getType(), StreamType.Application)
                    && !stream.getDisabled()
                    && !Global.equals(stream.getDirection(), StreamDirection.Inactive)) {
                    
                    DataStream dataStream = (DataStream)stream;
                    streamBase = dataStream;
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
            
            // Only a Connecting connection moves to Connected, so repeated calls after that only
            // refresh stream states.
            if (Global.equals(super.getState(), ConnectionState.Connecting)) {
                super.setState(ConnectionState.Connected);
            }
            
            return true;
            
        }
    }

    /**
     * Adopts streams into this connection. Each stream gets the next index, the shared ICE
     * parameters, the connection id and lock, and the bandwidth policy handler. It also gets the
     * bundle policy and is registered with the description manager, and when caching is on it is
     * queued for startRtpTransportForCachedNewStreams. Data streams take the connection-wide
     * canonical name, and mid policies are refreshed. A null stream or one already tied to a
     * connection throws.
     */
    private void registerStreams(Stream[] streams, boolean cacheNewStreams) {
        if (streams != null) {
            int index = __streams.getCount();
            for (Stream stream : streams) {
                if (stream == null) {
                    throw new RuntimeException(new Exception("Cannot initialize a connection with a null stream."));
                }

                if (stream.getConnectionId() != null) {
                    throw new RuntimeException(new Exception(StringExtensions.format("Stream ({0}) is already associated with another connection.", StringExtensions.toLower(stream.getType().toString()))));
                }

                // The index continues from the current count: with two streams registered, the
                // next batch starts at 2. processNewLocalCandidate uses this index as the
                // candidate's media index.
                stream.setIndex(index++);
                stream.setLocalIceParameters(getLocalIceParameters());
                stream.setConnectionId(super.getId());
                stream.setStateLock(_connectionLock);

                if (Global.equals(stream.getType(), StreamType.Audio)) {
                    AudioStream audioStream = (AudioStream)stream;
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

                if (cacheNewStreams) {
                    __cachedNewStreams.add(stream);
                }
            }
            // Streams join the collection only after the whole batch passes the checks. A throw
            // partway through leaves earlier streams of the batch configured but not added.
            __streams.addMany(streams);

            String connectionWideCanonicalName = super.getConnectionWideCanonicalName();
            for (StreamBase stream : streams) {
                if (Global.equals(stream.getType(), StreamType.Application)) {
                    ((DataStream)stream).setCanonicalName(connectionWideCanonicalName);
                }
            }

            // Update MID policies to accomodate new stream
            updateMidPolicies();
        }
    }

    /**
     * Removes value from the list under id, taking the connection lock. The key is deleted once
     * the list is empty or null. Example: removing stream S from ["S"] under "d1" deletes "d1", so
     * later lookups by that id find nothing.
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
        // A null certificate clears the default rather than storing a one-element array that holds
        // null.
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
        // Only connections created afterwards pick this up, since initialize copies the reference.
        _defaultLocalDtlsCertificates = certificates;
    }

    /**
     * Hands the description to the manager. Only when the manager returns true are header
     * extensions pushed to each stream's RTP transport and streams added by renegotiation built
     * and started. Connecting is then begun. Once the connection has left Initializing,
     * beginConnectingToPeer does nothing, so only the first accepted description starts the cores.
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

    /**
     * Private setter. startStreamCore, doSetRemoteDescription and initialize are its callers here.
     */
    private void setIceRole(IceRole role) {
        _iceRole = role;
    }

    /**
     * Copies a media stream's negotiated header extension registry and the absolute-send-time,
     * mid, stream-id and repaired-stream-id directions onto its RTP transport. A stream without an
     * RTP transport only logs an error, and data streams are ignored.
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
     * Fails the connection once: it does nothing while terminating or terminated. Otherwise
     * Failing is set with the error, and if that is accepted, every stream's transports are torn
     * down at once. errorTrackingId is accepted but only the error and transport type are logged.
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


	/**
	 * Stops everything at once instead of waiting for each layer's down event. Data streams stop
	 * the reliable and SCTP transports, and media streams are disabled, destroyed and stop their
	 * RTP transport and listener. Then each stream's RTP and RTCP cores stop their bundle, DTLS
	 * and ICE transports and gatherer. Handlers are detached first so these stops do not re-enter
	 * the graceful paths. Each stream also schedules a verifyGatherersDown item to finish the
	 * transition to Failed.
	 */
	private void simpleNonGracefulShutdown()
	{
		for (Stream genericStream : getStreams())
		{
			if (Global.equals(genericStream.getType(), StreamType.Application))
			{
				DataStream stream = (DataStream)genericStream;

				// Detaching before stop keeps the closing transport from re-entering
				// processReliableDataTransportStateChange.
				ReliableTransport reliableDataTransport = stream.getReliableDataTransport();
				if (reliableDataTransport != null)
				{
					reliableDataTransport.removeOnStateChange(new IActionDelegate1<ReliableTransport>() {
						public String getId() { return "fm.icelink.Connection.processReliableDataTransportStateChange"; }
						public void invoke(ReliableTransport value) { processReliableDataTransportStateChange(value); }
					});

					reliableDataTransport.stop();
				}

				SctpTransport sctpTransport = stream.getSctpTransport();
				if (sctpTransport != null)
				{
					sctpTransport.removeOnStateChange(new IActionDelegate1<SctpTransport>() {
						public String getId() { return "fm.icelink.Connection.processSctpTransportStateChange"; }
						public void invoke(SctpTransport value) { processSctpTransportStateChange(value); }
					});

					sctpTransport.stop();
				}
			}
			else
			{
				if (Global.equals(genericStream.getType(), StreamType.Audio))
				{
					AudioStream stream = (AudioStream)genericStream;
					stream.setDisabled(true);
					stream.destroy();

					RtpTransport<AudioFrame, AudioBuffer, AudioBufferCollection, AudioFormat, AudioFormatCollection> rtpTransport = stream.getRtpTransport();
					if (rtpTransport != null)
					{
						rtpTransport.removeOnStateChange(new IActionDelegate1<IMediaTransport>() {
							public String getId() { return "fm.icelink.Connection.processMediaTransportStateChange"; }
							public void invoke(IMediaTransport value) { processMediaTransportStateChange(value); }
						});

						rtpTransport.stop();

						RtpListener rtpListener = rtpTransport.getListener();
						if (rtpListener != null)
						{
							rtpListener.removeOnStateChange(new IActionDelegate1<RtpListener>() {
								public String getId() { return "fm.icelink.Connection.processRtpListenerStateChange"; }
								public void invoke(RtpListener value) { processRtpListenerStateChange(value); }
							});

							rtpListener.stop();
						}
					}

				}
				else if (Global.equals(genericStream.getType(), StreamType.Video))
				{
					VideoStream stream = (VideoStream)genericStream;
					stream.setDisabled(true);
					stream.destroy();

					RtpTransport<VideoFrame, VideoBuffer, VideoBufferCollection, VideoFormat, VideoFormatCollection> rtpTransport = stream.getRtpTransport();
					if (rtpTransport != null)
					{
						rtpTransport.removeOnStateChange(new IActionDelegate1<IMediaTransport>() {
							public String getId() { return "fm.icelink.Connection.processMediaTransportStateChange"; }
							public void invoke(IMediaTransport value) { processMediaTransportStateChange(value); }
						});

						rtpTransport.stop();

						RtpListener rtpListener = rtpTransport.getListener();
						if (rtpListener != null)
						{
							rtpListener.removeOnStateChange(new IActionDelegate1<RtpListener>() {
								public String getId() { return "fm.icelink.Connection.processRtpListenerStateChange"; }
								public void invoke(RtpListener value) { processRtpListenerStateChange(value); }
							});

							rtpListener.stop();
						}
					}
				}
			}

			CoreTransport rtpCoreTransport = genericStream.getCoreTransportRtp();
			CoreTransport rtcpCoreTransport = genericStream.getCoreTransportRtcp();
			if (rtpCoreTransport != null)
			{
				// Bundled streams can share cores, so the same core may be stopped more than once
				// in this loop.
				for (CoreTransport coreTransport : (rtcpCoreTransport == null ? new CoreTransport[] { rtpCoreTransport } : new CoreTransport[] { rtpCoreTransport, rtcpCoreTransport }))
				{
					BundleTransport bundleTransport = coreTransport.getBundleTransport();
					if (bundleTransport != null)
					{
						bundleTransport.stop();
						HashMapExtensions.remove(__bundleTransports, bundleTransport.getId());
					}

					DtlsTransport dtlsTransport = coreTransport.getDtlsTransport();
					if (dtlsTransport != null)
					{
						dtlsTransport.removeOnStateChange(new IActionDelegate1<DtlsTransport>() {
							public String getId() { return "fm.icelink.Connection.processDtlsTransportStateChange"; }
							public void invoke(DtlsTransport value) { processDtlsTransportStateChange(value); }
						});

						dtlsTransport.stop();
					}

					IceTransport iceTransport = coreTransport.getIceTransport();
					if (iceTransport != null)
					{
						iceTransport.removeOnStateChange(new IActionDelegate1<IceTransport>() {
							public String getId() { return "fm.icelink.Connection.processIceTransportStateChange"; }
							public void invoke(IceTransport value) { processIceTransportStateChange(value); }
						});

						iceTransport.removeOnActiveCandidatePairChange(new IActionDelegate2<IceTransport, IceCandidatePair>() {
							public String getId() { return "fm.icelink.Connection.processActiveCandidatePairChange"; }
							public void invoke(IceTransport param1, IceCandidatePair param2) { processActiveCandidatePairChange(param1, param2); }
						});

						iceTransport.stop();
					}

					IceGatherer gatherer = coreTransport.getGatherer();
					if (gatherer != null)
					{
						// Only the candidate handler is removed here. The gatherer's state handler
						// stays attached, so its Closed event still reaches
						// processGathererStateChange.
						gatherer.removeOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>() {
							public String getId() { return "fm.icelink.Connection.processNewLocalCandidate"; }
							public void invoke(IceGatherer param1, IceCandidate param2) { processNewLocalCandidate(param1, param2); }
						});

						gatherer.stop();
					}
				}
			}

			// Check later that the gatherers have come down.
			__verifyGatherersDownScheduledItem = new ScheduledItem(new IActionDelegate1<ScheduledItem>() {
				public String getId() { return "fm.icelink.Connection.verifyGatherersDown"; }
				public void invoke(ScheduledItem value) { verifyGatherersDown(value); }
			}, 5000, ScheduledItem.getUnset(), ScheduledItem.getUnset(), 1);
			// Each stream adds a new item and the field keeps only the last one. Any of them can
			// complete the shutdown once all gatherers are down.
			__scheduler.add(__verifyGatherersDownScheduledItem);
		}
	}

	/**
	 * Starts a media stream's RTP transport with the given SRTP profile and keys. The same local
	 * and remote protection parameters are given to the transport and the stream. The stream's
	 * identity is set on the transport, its frame and control-frame receivers are rewired, and its
	 * bitrate and RTP parameters are applied. The listener starts before the transport. A stream
	 * without an RTP transport throws, and other stream types do nothing.
	 */
	private void startRtpTransport(Stream stream, int srtpProfile, DataBuffer localMasterKey, DataBuffer localMasterSalt, DataBuffer remoteMasterKey, DataBuffer remoteMasterSalt)
	{
		SrtpProtectionParameters localParameters = new SrtpProtectionParameters(srtpProfile, localMasterKey, localMasterSalt);
		SrtpProtectionParameters remoteParameters = new SrtpProtectionParameters(srtpProfile, remoteMasterKey, remoteMasterSalt);

		if (Global.equals(stream.getType(), StreamType.Audio))
		{
			AudioStream audioStream = (AudioStream)stream;

			RtpTransport<AudioFrame, AudioBuffer, AudioBufferCollection, AudioFormat, AudioFormatCollection> rtpTransport = audioStream.getRtpTransport();

            if (rtpTransport == null)
            {
                throw new RuntimeException(new Exception(StringExtensions.format("Could not start RTP transport for stream" + " " + " {0} of type Audio - no RTP Transport assigned.", stream.getId())));
            }

            rtpTransport.setConnectionId(super.getId());
            rtpTransport.setStreamId(stream.getId());
            rtpTransport.setMediaStreamType(stream.getType());

			// The handlers are removed before being added, with matching delegate ids, so a
			// restart of the same stream does not leave two receive paths if ids are what removal
			// matches.
			rtpTransport.removeOnReceiveFrame(new IActionDelegate1<AudioFrame>() {
				public String getId() { return "fm.icelink.MediaStream<fm.icelink.IAudioOutput,fm.icelink.IAudioOutputCollection,fm.icelink.IAudioInput,fm.icelink.IAudioInputCollection,fm.icelink.IAudioElement,fm.icelink.AudioSource,fm.icelink.AudioSink,fm.icelink.AudioPipe,fm.icelink.AudioTrack,fm.icelink.AudioBranch,fm.icelink.AudioFrame,fm.icelink.AudioBuffer,fm.icelink.AudioBufferCollection,fm.icelink.AudioFormat,fm.icelink.AudioFormatCollection>.receiveFrame"; }
				public void invoke(AudioFrame frame) { audioStream.receiveFrame(frame); }
			});
			rtpTransport.removeOnReceiveControlFrames(new IActionDelegate1<MediaControlFrame[]>() {
				public String getId() { return "fm.icelink.MediaStream<fm.icelink.IAudioOutput,fm.icelink.IAudioOutputCollection,fm.icelink.IAudioInput,fm.icelink.IAudioInputCollection,fm.icelink.IAudioElement,fm.icelink.AudioSource,fm.icelink.AudioSink,fm.icelink.AudioPipe,fm.icelink.AudioTrack,fm.icelink.AudioBranch,fm.icelink.AudioFrame,fm.icelink.AudioBuffer,fm.icelink.AudioBufferCollection,fm.icelink.AudioFormat,fm.icelink.AudioFormatCollection>.receiveControlFrames"; }
				public void invoke(MediaControlFrame[] controlFrames) { audioStream.receiveControlFrames(controlFrames); }
			});

			rtpTransport.addOnReceiveFrame(new IActionDelegate1<AudioFrame>() {
				public String getId() { return "fm.icelink.MediaStream<fm.icelink.IAudioOutput,fm.icelink.IAudioOutputCollection,fm.icelink.IAudioInput,fm.icelink.IAudioInputCollection,fm.icelink.IAudioElement,fm.icelink.AudioSource,fm.icelink.AudioSink,fm.icelink.AudioPipe,fm.icelink.AudioTrack,fm.icelink.AudioBranch,fm.icelink.AudioFrame,fm.icelink.AudioBuffer,fm.icelink.AudioBufferCollection,fm.icelink.AudioFormat,fm.icelink.AudioFormatCollection>.receiveFrame"; }
				public void invoke(AudioFrame frame) { audioStream.receiveFrame(frame); }
			});
			rtpTransport.addOnReceiveControlFrames(new IActionDelegate1<MediaControlFrame[]>() {
				public String getId() { return "fm.icelink.MediaStream<fm.icelink.IAudioOutput,fm.icelink.IAudioOutputCollection,fm.icelink.IAudioInput,fm.icelink.IAudioInputCollection,fm.icelink.IAudioElement,fm.icelink.AudioSource,fm.icelink.AudioSink,fm.icelink.AudioPipe,fm.icelink.AudioTrack,fm.icelink.AudioBranch,fm.icelink.AudioFrame,fm.icelink.AudioBuffer,fm.icelink.AudioBufferCollection,fm.icelink.AudioFormat,fm.icelink.AudioFormatCollection>.receiveControlFrames"; }
				public void invoke(MediaControlFrame[] controlFrames) { audioStream.receiveControlFrames(controlFrames); }
			});

			// The stream's maximum output bitrate becomes the transport's maximum input bitrate.
			rtpTransport.setMaxInputBitrate(audioStream.getMaxOutputBitrate());
			rtpTransport.setParameters(audioStream.getRtpParameters());
			rtpTransport.setProtectionParameters(localParameters, remoteParameters);
			audioStream.setProtectionParameters(localParameters, remoteParameters);

			RtpListener rtpListener = rtpTransport.getListener();

			// The listener must be non-null here; buildMediaStream always creates one for audio
			// and video streams.
			rtpListener.start();
			rtpTransport.start();
		}
		else if (Global.equals(stream.getType(), StreamType.Video))
		{
			VideoStream videoStream = (VideoStream)stream;

			RtpTransport<VideoFrame, VideoBuffer, VideoBufferCollection, VideoFormat, VideoFormatCollection> rtpTransport = videoStream.getRtpTransport();

            if (rtpTransport == null)
            {
                throw new RuntimeException(new Exception(StringExtensions.format("Could not start RTP transport for stream" + " " + " {0} of type Video - no RTP Transport assigned.", stream.getId())));
            }

            rtpTransport.setConnectionId(super.getId());
            rtpTransport.setStreamId(stream.getId());
            rtpTransport.setMediaStreamType(stream.getType());

			rtpTransport.removeOnReceiveFrame(new IActionDelegate1<VideoFrame>() {
				public String getId() { return "fm.icelink.MediaStream<fm.icelink.IVideoOutput,fm.icelink.IVideoOutputCollection,fm.icelink.IVideoInput,fm.icelink.IVideoInputCollection,fm.icelink.IVideoElement,fm.icelink.VideoSource,fm.icelink.VideoSink,fm.icelink.VideoPipe,fm.icelink.VideoTrack,fm.icelink.VideoBranch,fm.icelink.VideoFrame,fm.icelink.VideoBuffer,fm.icelink.VideoBufferCollection,fm.icelink.VideoFormat,fm.icelink.VideoFormatCollection>.receiveFrame"; }
				public void invoke(VideoFrame frame) { videoStream.receiveFrame(frame); }
			});
			rtpTransport.removeOnReceiveControlFrames(new IActionDelegate1<MediaControlFrame[]>() {
				public String getId() { return "fm.icelink.MediaStream<fm.icelink.IVideoOutput,fm.icelink.IVideoOutputCollection,fm.icelink.IVideoInput,fm.icelink.IVideoInputCollection,fm.icelink.IVideoElement,fm.icelink.VideoSource,fm.icelink.VideoSink,fm.icelink.VideoPipe,fm.icelink.VideoTrack,fm.icelink.VideoBranch,fm.icelink.VideoFrame,fm.icelink.VideoBuffer,fm.icelink.VideoBufferCollection,fm.icelink.VideoFormat,fm.icelink.VideoFormatCollection>.receiveControlFrames"; }
				public void invoke(MediaControlFrame[] controlFrames) { videoStream.receiveControlFrames(controlFrames); }
			});

			rtpTransport.addOnReceiveFrame(new IActionDelegate1<VideoFrame>() {
				public String getId() { return "fm.icelink.MediaStream<fm.icelink.IVideoOutput,fm.icelink.IVideoOutputCollection,fm.icelink.IVideoInput,fm.icelink.IVideoInputCollection,fm.icelink.IVideoElement,fm.icelink.VideoSource,fm.icelink.VideoSink,fm.icelink.VideoPipe,fm.icelink.VideoTrack,fm.icelink.VideoBranch,fm.icelink.VideoFrame,fm.icelink.VideoBuffer,fm.icelink.VideoBufferCollection,fm.icelink.VideoFormat,fm.icelink.VideoFormatCollection>.receiveFrame"; }
				public void invoke(VideoFrame frame) { videoStream.receiveFrame(frame); }
			});
			rtpTransport.addOnReceiveControlFrames(new IActionDelegate1<MediaControlFrame[]>() {
				public String getId() { return "fm.icelink.MediaStream<fm.icelink.IVideoOutput,fm.icelink.IVideoOutputCollection,fm.icelink.IVideoInput,fm.icelink.IVideoInputCollection,fm.icelink.IVideoElement,fm.icelink.VideoSource,fm.icelink.VideoSink,fm.icelink.VideoPipe,fm.icelink.VideoTrack,fm.icelink.VideoBranch,fm.icelink.VideoFrame,fm.icelink.VideoBuffer,fm.icelink.VideoBufferCollection,fm.icelink.VideoFormat,fm.icelink.VideoFormatCollection>.receiveControlFrames"; }
				public void invoke(MediaControlFrame[] controlFrames) { videoStream.receiveControlFrames(controlFrames); }
			});

			rtpTransport.setMaxInputBitrate(videoStream.getMaxOutputBitrate());
			rtpTransport.setParameters(videoStream.getRtpParameters());
			rtpTransport.setProtectionParameters(localParameters, remoteParameters);
			videoStream.setProtectionParameters(localParameters, remoteParameters);

			RtpListener rtpListener = rtpTransport.getListener();

            rtpListener.start();
			rtpTransport.start();
		}
	}

	/**
	 * Builds and starts the streams added by renegotiation. The queue is copied and cleared first,
	 * so streams queued during this call wait for the next one. Each stream must be audio or
	 * video. It is built on the first unbundled stream's RTP core, which also serves as its bundle
	 * core, and marked bundled. It gets header extensions and starts RTP with that core's DTLS
	 * keys and SRTP profile. A build error fails the connection, while unsupported types or a
	 * missing core throw.
	 */
	private void startRtpTransportForCachedNewStreams()
	{
		ArrayList<Stream> cachedStreams = __cachedNewStreams;
		Stream[] cachedNewStreamsCopy = (cachedStreams.toArray(new Stream[0]));
		__cachedNewStreams.clear();

		for (Stream stream : cachedNewStreamsCopy)
		{
			if (Global.equals(stream.getType(), StreamType.Application))
			{
				throw new RuntimeException(new Exception("Adding new stream of type Application to an existing connection is not supported."));
			}
			else if (!Global.equals(stream.getType(), StreamType.Audio) && !Global.equals(stream.getType(), StreamType.Video))
			{
				throw new RuntimeException(new Exception(StringExtensions.format("Adding new stream of type {0} to an existing connection is not supported.", stream.getType().toString())));
			}

			// Find Media Stream (for now).
			CoreTransport mediaCoreTransport = findExistingCoreTransportForBundling();
			if (mediaCoreTransport == null)
			{
				throw new RuntimeException(new Exception("Cannot find an existing CoreTransport to add a new media stream."));
			}

			Error error = buildMediaStream(stream, mediaCoreTransport, null, mediaCoreTransport);
			if (error != null)
			{
				shutdownOnFailure(error, TransportType.Unset, null);
			}
			else
			{
				stream.setBundled(true);

				setRtpHeaderExtensionsToTransports(stream);

				DtlsTransport dtlsTransport = mediaCoreTransport.getDtlsTransport();

				// The keys are read from the existing DTLS transport without checking its state or
				// profile, so this path relies on that core already being a connected DTLS
				// transport.
				DataBuffer localMasterKey = dtlsTransport.getLocalKey();
				DataBuffer remoteMasterKey = dtlsTransport.getRemoteKey();
				DataBuffer localMasterSalt = dtlsTransport.getLocalSalt();
				DataBuffer remoteMasterSalt = dtlsTransport.getRemoteSalt();

				startRtpTransport(stream, dtlsTransport.getSelectedSrtpProtectionProfile(), localMasterKey, localMasterSalt, remoteMasterKey, remoteMasterSalt);
			}
		}
	}

	/**
	 * Starts one core transport's ICE. The gatherer and ICE transport must exist and at least one
	 * stream must be listed under the ICE id. Without DTLS, each unbundled stream's ICE role is
	 * copied, so the last one wins, and any stream wanting DTLS is an error. The first stream's
	 * remote ICE parameters are required. initialiseDtls runs before ICE starts, so a server-role
	 * DTLS transport is already running when ICE connects.
	 */
	private Error startStreamCore(CoreTransport transport)
	{
		synchronized (_connectionLock)
		{
			IceGatherer gatherer = transport.getGatherer();
			IceTransport iceTransport = transport.getIceTransport();
			DtlsTransport dtlsTransport = transport.getDtlsTransport();

			if (gatherer == null || iceTransport == null)
			{
				return new Error(ErrorCode.ConnectionInternalError, new Exception("Core transport not prepared prior to starting internal stream transports."));
			}

			Holder<ArrayList<Stream>> streamsHolder = new Holder<ArrayList<Stream>>(null);
			boolean findStreamsSuccess = HashMapExtensions.tryGetValue(__streamsForIceTransport, iceTransport.getId(), streamsHolder);
			ArrayList<Stream> streamsForTransport = streamsHolder.getValue();

			if (!findStreamsSuccess || ArrayListExtensions.getCount(streamsForTransport) < 1)
			{
				return new Error(ErrorCode.ConnectionInternalError, new Exception(StringExtensions.format("Core transport {0} cannot start because there are no streams associated with core transport.", transport.getId())));
			}

			if (dtlsTransport == null)
			{
				boolean useDtls = false;

				for (Stream stream : streamsForTransport)
				{
					if (!stream.getBundled())
					{
						setIceRole(stream.getIceRole());
					}

					if (stream.getUseDtls())
					{
						useDtls = true;
					}
				}

				if (useDtls)
				{
					return new Error(ErrorCode.ConnectionInternalError, new Exception("Core transport not prepared prior to starting internal stream transports. Dtls transport is missing."));
				}
			}

			Stream firstStream = (Stream)ArrayListExtensions.getItem(streamsForTransport).get(0);
			IceParameters remoteIceParameters = firstStream.getRemoteIceParameters();
			if (remoteIceParameters == null)
			{
				String remoteIceParametersNullMessage = StringExtensions.format("Core transport cannot start because RemoteIceParameters for this connection are not set.", new Object[0]);
				return new Error(ErrorCode.ConnectionInternalError, new Exception(remoteIceParametersNullMessage));
			}

			initialiseDtls(transport.getIceTransport());

			try
			{
				// The ICE role and tie breaker used here are the connection's current values,
				// shared by every core transport.
				transport.getIceTransport().start(gatherer, remoteIceParameters, getIceRole(), __iceTieBreaker);
			}
			catch (Exception exception)
			{
				return new Error(ErrorCode.ConnectionTransportStartError, exception);
			}

			return null;
		}
	}

	/**
	 * Runs doStopGatherer under the connection lock and returns its result: false while other
	 * cores still use the gatherer.
	 */
	private boolean stopGatherer(IceGatherer gatherer)
	{
		synchronized (_connectionLock)
		{
			return doStopGatherer(gatherer);
		}
	}

	/**
	 * Stops one core transport. Its stream list is dropped, the bundle transport is stopped and
	 * forgotten, and then DTLS is stopped, or ICE when there is no DTLS. When stop returns false,
	 * the down processing runs here directly; otherwise it follows from that transport's state
	 * event. Exceptions fail the connection.
	 */
	private void stopStreamCore(CoreTransport transport)
	{
		try
		{
			BundleTransport bundleTransport = transport.getBundleTransport();
			IceTransport iceTransport = transport.getIceTransport();
			DtlsTransport dtlsTransport = transport.getDtlsTransport();
            HashMapExtensions.remove(__streamsForIceTransport, iceTransport.getId());

            if (bundleTransport != null)
			{
				bundleTransport.stop();
				HashMapExtensions.remove(__bundleTransports, bundleTransport.getId());
			}

			if (dtlsTransport != null)
			{
				if (!dtlsTransport.stop())
				{
					processDtlsTransportDown(dtlsTransport);
				}
			}
			else
			{
				if (!iceTransport.stop())
				{
					processIceTransportDown(iceTransport);
				}
			}
		}
		catch (Exception e)
		{
			String errorMessage = StringExtensions.format("Could not shut down Dtls transport. Will attempt to shut down ICE transport.", new Object[0]);
			__log.error(errorMessage, e);

			shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, e), TransportType.Unset, null);
		}
	}


    /**
     * Stops a core transport once nothing on its ICE transport still runs. Every data stream's
     * SCTP must be Closed or Failed, and every media listener Stopped or Failed. Streams lacking
     * those objects count as stopped. Example: audio and video bundled on one core: the audio
     * listener stops first while video is Started, so nothing happens. The video listener's stop
     * then stops the core. An unknown stream type throws.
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
                        if (sctp != null) {
                            if (!Global.equals(sctp.getState(), SctpTransportState.Closed) && !Global.equals(sctp.getState(), SctpTransportState.Failed)) {
                                allServicesStopped = false;
                            }
                        }
                    } else if (Global.equals(streamBase.getType(), StreamType.Video)) {
                        VideoStream videoStream = (VideoStream) streamBase;
                        RtpTransport<VideoFrame, VideoBuffer, VideoBufferCollection, VideoFormat, VideoFormatCollection> videoTransport = videoStream.getRtpTransport();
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
     * Detaches streams removed by a renegotiated remote description. For audio and video, the
     * bandwidth handler, both map entries and the transport and listener state handlers are
     * removed. Every stream is then unregistered from the description manager and removed from the
     * collection. A null entry throws. The transports themselves are not stopped here.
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
                        removeAudioStream.removeOnBandwidthAdaptationPolicyChange(new IActionDelegate1<Stream>() {
                            public String getId() { return "fm.icelink.Connection.processBandwidthAdaptationPolicyChanged"; }

                            public void invoke(Stream stream) {
                                processBandwidthAdaptationPolicyChanged(stream);
                            }
                        });
                        // getRtpTransport() is used for the map keys before the null check below,
                        // so a removed media stream must already have its RTP transport and
                        // listener.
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
                    super.unregisterStreamWithSessionDescriptionManager(streamBase);
                    __streams.remove(streamBase);
                }
            }
        }
    }

    /**
     * Returns the core transport index for a stream from the bundle groups and sets its bundled
     * flag. When groups are null or do not contain the stream's mid, the default index is returned
     * and the flag is left unchanged. Example: groups [[a, v]] with the stream's mid v return 0
     * and mark it bundled.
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
     * Aggregates all gatherers into one state. All New, including no gatherers at all, gives New.
     * Any Gathering gives Gathering. No New or Gathering but some Complete gives Complete. Only
     * Closing, Closed or Failed gives Closed. Example: one Complete and one Closed gatherer give
     * Complete, because Closed clears neither allComplete nor anyGathering but does clear
     * allClosed through the Complete one.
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
                allNew = false;
            }
        }
        // Some mixes match no rule, for example New plus Complete, and return without changing the
        // state.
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
     * Aggregates all ICE transports in this order: all New (or none) gives New, all Connected or
     * Closed gives Connected, all Closed gives Closed, then any Failed, then any Checking, then
     * any Disconnected. Example: one Connected and one Checking give Checking. Connected plus
     * Closed gives Connected, since Closed does not clear allConnected. A mix of only New and
     * Connected matches no rule and leaves the state unchanged.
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
     * Sets the mid header extension policy to Negotiated on every audio and video stream unless
     * bundling is Disabled. With Disabled, the streams keep their current policies.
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
     * Removes DTLS from the cores of streams whose getUseDtls is false. Each DTLS transport is
     * taken off its core and its stream list dropped. It is flagged so that closing does not fail
     * the connection, its handler is detached, its inner transport is disabled, and it is stopped.
     * Transports are collected first and stopped after the stream loop, so the loop never sees a
     * half-removed core.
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
                // The flag is set before stop. The handler is also detached, so
                // processDtlsTransportStateChange never sees this closure.
                dtlsTransportForRemoval.setClosingShouldNotTriggerGlobalNonGracefulShutdown(true);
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
     * Completes a graceful or failing shutdown once every gatherer in __gatherers is Closed or
     * Failed; while Failing, any gatherer counts as done. Done gatherers are detached but stay in
     * the map. When all are done, the core lists are cleared, every stream is closed, and the
     * state moves from Closing to Closed or from Failing to Failed. Otherwise the item does
     * nothing and a later gatherer event schedules another. Closed or Failed connections are
     * ignored.
     */
    private void verifyGatherersDown(ScheduledItem obj) {
        synchronized (_connectionLock) {
            if (!Global.equals(super.getState(), ConnectionState.Failed) && !Global.equals(super.getState(), ConnectionState.Closed)) {
                boolean allGatherersDead = true;

                if (__gatherers != null) {
                    for (String key : HashMapExtensions.getKeys(__gatherers)) {
                        IceGatherer gatherer = HashMapExtensions.getItem(__gatherers).get(key);
                        // While Failing, the gatherer's own state is not checked, so this pass
                        // reports all gatherers dead.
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

                if (allGatherersDead) {
                    __primaryCoreTransports.clear();
                    __secondaryCoreTransports.clear();
                    for (Stream stream : __streams.getValues()) {
                        stream.close();
                    }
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
     * Accepts a renegotiated remote description only when it keeps the session's structure.
     * Whether mids are used is judged from each description's first media section, and it must
     * match between old and new. With the same count and no mids, it is accepted. With mids, every
     * section must carry one, and every new mid must appear among the old ones. Example: old [a,
     * v], new [v, a] is accepted. Otherwise a single bundle group on each side must keep the same
     * tagged mid.
     */
    static boolean verifyRenegotiationIsValid(SessionDescription newRemoteDescription, SessionDescription existingRemoteDescription) {

        int newNumberOfMediaStreams = ArrayExtensions.getLength(newRemoteDescription.getSdpMessage().getMediaDescriptions());
        int existingNumberOfMediaStreams = ArrayExtensions.getLength(existingRemoteDescription.getSdpMessage().getMediaDescriptions());

        boolean newRemoteDescriptionContainsMediaStreamIds = newRemoteDescription.getSdpMessage().getMediaDescriptions()[0].getMediaStreamIdentifierAttribute() != null;
        boolean existingRemoteDescriptionContainsMediaStreamIds = existingRemoteDescription.getSdpMessage().getMediaDescriptions()[0].getMediaStreamIdentifierAttribute() != null;

        if (newRemoteDescriptionContainsMediaStreamIds && !existingRemoteDescriptionContainsMediaStreamIds) {
            Log.error("Attempted to renegotiate session, where the existing remote description did not contain SDP mid attributes, but the new remote description contains SDP mid attributes.");
            return false;
        } else if (!newRemoteDescriptionContainsMediaStreamIds && existingRemoteDescriptionContainsMediaStreamIds) {
            Log.error("Attempted to renegotiate session, where the existing remote description contained SDP mid attributes, but the new remote description did not contain SDP mid attributes.");
            return false;
        } else if (newNumberOfMediaStreams == existingNumberOfMediaStreams) {
            // These arrays are sized to the new count, which equals the existing count in this
            // branch.
            String[] existingMidTags = new String[newNumberOfMediaStreams];
            String[] newMidTags = new String[newNumberOfMediaStreams];
            boolean allTagsMatch = true;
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

            // Each new mid is searched among all old mids, so reordering is allowed but a new mid
            // fails this check. Example: old [a, v], new [a, x] falls through to the bundle
            // comparison.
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

        fm.icelink.sdp.BundleGroup[] bundleGroupsExisting = existingRemoteDescription.getSdpMessage().getBundleGroups();
        fm.icelink.sdp.BundleGroup[] bundleGroupsNew = newRemoteDescription.getSdpMessage().getBundleGroups();
        // Example: with one group each and tagged mid a on both sides, a changed stream count is
        // accepted. A changed tagged mid is rejected, as are zero or several groups.
        if (ArrayExtensions.getLength(bundleGroupsExisting) == 1 && ArrayExtensions.getLength(bundleGroupsNew) == 1) {
            String existingBundleMainStreamId = bundleGroupsExisting[0].getTaggedMSection().getMediaStreamIdentifierAttribute().getIdentificationTag();
            String bundleMainStreamId = bundleGroupsNew[0].getTaggedMSection().getMediaStreamIdentifierAttribute().getIdentificationTag();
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
            if (Global.equals(super.getState(), ConnectionState.Closing) || Global.equals(super.getState(), ConnectionState.Closed) || Global.equals(super.getState(), ConnectionState.Failing) || Global.equals(super.getState(), ConnectionState.Failed))
            {
                return false;
            }
            else if (Global.equals(super.getState(), ConnectionState.New))
            {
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
        
        // Stops run outside the lock, so the state events they raise take the lock themselves.
        for (StreamBase stream : getStreams())
        {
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
            // A connection that had not reached Connected may have no running transports to report
            // back, so it is closed here.
            if (!previouslyConnected)
            {
                super.setState(ConnectionState.Closed);
            }
            return true;
        }
    }
    
    /**
     * Package-private helper that connects this connection directly to another in the same process
     * through doConnectTo. A synchronous exception while setting up the chain rejects the returned
     * promise instead of propagating.
     */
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

        if (mediaIndex >= ArrayExtensions.getLength(getStreams())) 
        {
            throw new RuntimeException(new Exception("Candidate received with invalid media index."));
        }

        Stream stream = getStreams()[mediaIndex];
        CoreTransport coreTransport;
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
            // The bundled flag is read under the lock, because description processing can change
            // it concurrently.
            bundled = stream.getBundled();
        }

        if (coreTransport != null && !bundled) 
        {
            IceCandidate icelinkCandidate = IceCandidate.fromSdpCandidateAttribute(_connectionLock, remoteCandidateAttribute);
            IceTransport iceTransport = coreTransport.getIceTransport();

            if (iceTransport == null)
            {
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
            boolean failedTransportPreparation = transportAlreadyPrepared ? !prepareTransports(null) : false;
            if (failedTransportPreparation)
            {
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
        // The manager's staged data is cleared first, so the candidates and components read below
        // come only from this description.
        __sessionDescriptionManager.clear();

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

        // Bundle reassignment runs for answers and for local offers, never for remote offers.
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
                    boolean streamsForIceTransportExist = HashMapExtensions.tryGetValue(__streamsForIceTransport, oldIceTransport.getId(), streamsForIceTransportHolder);
                    ArrayList<Stream> streamsForIceTransport = streamsForIceTransportHolder.getValue();
                    if (oldIceTransport != null && streamsForIceTransportExist)
                    {
                        streamsForIceTransport.remove(stream);
                    }

                    Holder<ArrayList<Stream>> streamsForDtlsTransportHolder = new Holder<ArrayList<Stream>>(streamsForIceTransport);
                    boolean streamsForDtlsTransportExist = oldDtlsTransport != null && HashMapExtensions.tryGetValue(__streamsForDtlsTransport, oldDtlsTransport.getId(), streamsForDtlsTransportHolder);
                    ArrayList<Stream> streamsForDtlsTransport = streamsForDtlsTransportHolder.getValue();
                    if (oldDtlsTransport != null && streamsForDtlsTransportExist)
                    {
                        streamsForDtlsTransport.remove(stream);
                    }
                }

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
                if (ArrayListExtensions.getCount(syncGroup) > 1)
                {
                    ISynchronizableStream referenceStream = ArrayListExtensions.getItem(syncGroup).get(0);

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
                sdp.setRenegotiation(__sessionDescriptionManager.getOriginalSignallingExchangeComplete());

                // Match the streams and update Ids
                Pair<StreamDescription[], Object[]> updateMediaStreamResults = __sessionDescriptionManager.updateMediaStreamIdentifications(sdp, getAudioStreams(), getVideoStreams(), getDataStreams());

                if (sdp.getRenegotiation()) 
                {
                    if (!verifyRenegotiationIsValid(sdp, getRemoteDescription()))
                    {
                        throw new RuntimeException(new Exception("Remote description is not a valid renegotiation of the existing session."));
                    }
                    // Added streams are registered with caching, so setDescription builds and
                    // starts them through startRtpTransportForCachedNewStreams. Removed streams
                    // are then unregistered.
                    registerStreams(processStreamUpdate(updateMediaStreamResults, getOnRemoteAddStream(), getOnRemoteRemoveStream()), true);
                    unregisterStreams(updateMediaStreamResults.getItem2());
                }

                // Extract the bundle groups
                BundleGroup[] bundleGroups = BundleDescriptionManager.extractBundleGroups(sdp, getStreams());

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
                    setIceRole(IceRole.Controlled);

                    // Create initial transports if they have not been created already
                    boolean transportAlreadyPrepared = ArrayListExtensions.getCount(__primaryCoreTransports) == 0;
                    // Bundle groups from the offer decide how many core transports are built and
                    // which streams are marked bundled.
                    boolean successfulTransportPreparation = transportAlreadyPrepared ? prepareTransports(bundleGroups) : true;
                    if (!successfulTransportPreparation)
                    {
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
        // The getters for audio, video and data streams each filter getStreams by type in
        // registration order and return a new array on every call.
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

    /**
     * Gets a callback that generates stream sockets.
     */
    public IFunction1<StreamSocketCreateArgs, StreamSocket> getCreateStreamSocket()
    {
        return this._createStreamSocket;
    }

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
        // Returns the field itself, so changing its elements affects DTLS transports built
        // afterwards.
        return __cipherSuites;
    }

    /**
     *  Gets the Dtls Client version.
     */
    public DtlsProtocolVersion getDtlsClientVersion()
    {
        return __dtlsClientVersion;
    }

    /// <summary>
    /// Gets the Max Dtls Server version.
    /// </summary>
    public DtlsProtocolVersion getDtlsServerMaxVersion()
    {
        return __dtlsServerMaxVersion;
    }

    /**
     *  Gets the Min Dtls Server version.
     */
    public DtlsProtocolVersion getDtlsServerMinVersion()
    {
        return __dtlsServerMinVersion;
    }
    

    /**
     * The ICE component gathering state of the connection.
     */
    @Override
    public IceGatheringState getGatheringState()
    {
        return __gatheringState;
    }
    /**
     * Package-private accessors for the clock hooks, read by buildMediaStream when a new RTP
     * transport is created.
     */
    IFunction0<Long> getGetInboundRtcpTransportSystemTimestamp() { return _getInboundRtcpTransportSystemTimestamp; }
    IFunction0<Long> getGetInboundRtpTransportSystemTimestamp() { return _getInboundRtpTransportSystemTimestamp; }
    IFunction0<Long> getGetOutboundRtcpTransportSystemTimestamp() { return _getOutboundRtcpTransportSystemTimestamp; }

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
    
    /**
     * The ICE policy for the connection.
     */
    public IcePolicy getIcePolicy()
    {
        return __icePolicy;
    }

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

    
    /**
     * The local description (SDP) to be send the remote peer.
     */
    @Override
    public SessionDescription getLocalDescription()
    {
        // Null until a session description manager exists.
        return __sessionDescriptionManager != null ? __sessionDescriptionManager.getLocalDescription() : null;
    }

    /**
     * Get the local Dtls certificate.  This is generated per connection.
     */
    public DtlsCertificate getLocalDtlsCertificate()
    {
        // Calling this may generate the connection's certificate, since it goes through
        // getLocalDtlsCertificates.
        DtlsCertificate[] certificates = getLocalDtlsCertificates();
        return ArrayExtensions.getLength(certificates) == 0 ? null : certificates[0];
    }

    /**
     * Get the local Dtls certificates.  This is generated per connection.
     */
    public DtlsCertificate[] getLocalDtlsCertificates()
    {
        // Lazily creates one certificate when none is set, then regenerates any certificate that
        // is expiring and allows regeneration. The returned array is the field itself, and
        // regeneration changes its certificates in place.
        synchronized(__dtlsCertificatesLock)
        {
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
                    // Elapsed stopwatch ticks are divided by ticks per millisecond for the log
                    // line. Example: 25,000,000 ticks at 10,000 ticks per millisecond log 2500ms.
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

    DtlsFingerprint[] getLocalDtlsFingerprints()
    {
        // Computes SHA-256 fingerprints of the current certificates once and reuses them. When no
        // certificates exist, null is returned and nothing is cached, so a later call tries again.
        synchronized (__localDtlsFingerprintLock)
        {
            if (__localDtlsFingerprints == null)
            {
                DtlsCertificate[] certificates = getLocalDtlsCertificates();
                
                String targetAlgorithm = Fingerprint.getSha256Algorithm();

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


    /**
     * Gets the local ICE parameters.
     * @return The local ICE parameters.
     */
    public IceParameters getLocalIceParameters() {
        // Created on first use under the connection lock. registerStreams gives the same object to
        // every stream, and each new gatherer receives it too.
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
        SessionDescriptionManager manager = __sessionDescriptionManager;
        if (manager != null) {
            return manager.getRemoteDescription();
        }
        return null;
    }

    @Override
    SessionDescriptionManagerBase<Stream, AudioStream, VideoStream, DataStream, DataChannel> getSessionDescriptionManager() {
        // Lazy creation. Code that reads __sessionDescriptionManager directly still checks for
        // null, since creation happens only through this getter.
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
        // Collects connection stats synchronously and resolves the promise before returning. Audio
        // and video stats form the media list. A data stream sets the single data-stream slot, so
        // with several data streams the last one wins. Any exception rejects instead of throwing.
        PromiseBase<ConnectionStats> promise = new Promise<ConnectionStats>();
        try {
            ConnectionStats stats = new ConnectionStats();

            stats.setId(super.getId());
            stats.setExternalId(super.getExternalId());
            stats.setState(super.getState());
            stats.setTimestamp(DateExtensions.getUtcNow());

            ArrayList<MediaStreamStats> mediaStreamStats = new ArrayList<MediaStreamStats>();
            Stream[] streams = getStreams();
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
        // The cast is unchecked: asking for a type whose stream class differs from TStream fails
        // only where the result is used.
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
        // Reacts to base state changes. Initializing starts the scheduler and, with the legacy
        // timeout, arms the connect timeout. Connecting arms it otherwise. Connected, Closing and
        // Failing re-evaluate every stream's bandwidth items, adding them on Connected and
        // removing them while closing or failing. Closed and Failed detach the bandwidth policy
        // handlers from media streams.
        super.processStateChange();
        if (Global.equals(super.getState(), ConnectionState.Initializing)) {
            __scheduler.start();
            if (super.getLegacyTimeout()) {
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
            Stream[] streams = getStreams();
            for (Stream stream : streams) {
                processBandwidthAdaptationPolicyChanged(stream);
            }
        } else if (Global.equals(super.getState(), ConnectionState.Closed)
                || Global.equals(super.getState(), ConnectionState.Failed)) {
            Stream[] streams = getStreams();
            MediaStream mediaStream = null;
            IAction1<Stream> onBandwidthAdaptationPolicyChange = null;
            for (StreamBase stream : streams) {
                if (Global.equals(stream.getType(), StreamType.Audio)) {
                    mediaStream = (AudioStream)stream;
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
        // Example: a candidate with local index 1, which the manager maps to offerer index 0, is
        // raised with index 0. Any mapping below 0 throws.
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
        // The old value is read before the lock, and a change is raised only when the stored value
        // differs. On Complete, a parked offer or answer is created from current requirements.
        // Failed, Closing or Closed reject the parked promise. Any change clears both flags, so a
        // parked request is used at most once.
        IceGatheringState oldGatheringState = __gatheringState;
        synchronized (_connectionLock) {
            if (!Global.equals(__gatheringState, value)) {
                __gatheringState = value;
                super.raiseGatheringStateChange(this);
            }
        }
        if (!Global.equals(oldGatheringState, value)) {
            if (Global.equals(value, IceGatheringState.Complete)) {
                if (__promiseToBeResolved != null) {
                    SessionDescriptionRequirements sdr = new SessionDescriptionRequirements(super.getTieBreaker(), super.getTrickleIcePolicy(), getMultiplexPolicy(), super.getBundlePolicy());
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
        // Raised only on an actual change, so repeated aggregation with the same result does not
        // notify listeners.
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
        // Affects DTLS transports built afterwards. Transports already built keep the certificates
        // they were given.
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

    /**
     * Extends the base transition with scheduler bookkeeping. Closed or Failed first stops the
     * scheduler, then applies the state through finalise whether stopping succeeds or fails, and
     * returns true right away. Connected adds RTT logging, and Failing or Closing remove the
     * connect timeout and RTT logging. Other states, and Closed or Failed with no scheduler, go
     * straight to the base.
     */
    @Override
    boolean setState(ConnectionState value, Error error) {
        final ConnectionState state = value;
        final Error error2 = error;
        final IAction1<Object> successAction = new IAction1<Object>() { public void invoke(Object obj) { finalise(state, error2); } };
        final IAction1<Exception> failAction = new IAction1<Exception>() { public void invoke(Exception kaboom) { finalise(state, error2); } };
        Scheduler scheduler = __scheduler;
        if (Global.equals(value, ConnectionState.Closed) || Global.equals(value, ConnectionState.Failed)) {
            if (scheduler != null) {
                // The state is applied only after the scheduler stop settles, so listeners see
                // Closed or Failed once no scheduled item can run.
                scheduler.stop().then(successAction).fail(failAction);
                return true;
            }
        } else if (Global.equals(value, ConnectionState.Connected)) {
            scheduler.add(__logRTT);
        } else if (Global.equals(value, ConnectionState.Failing) || Global.equals(value, ConnectionState.Closing)) {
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
        // Deprecated setter: it inverts the value onto each synchronizable stream's
        // output-synchronization-disabled flag, for streams registered now only.
        __log.warn("Setting the value of SynchronizeMediaStreams is deprecated. Use MediaStream.OutputSynchronizationDisabled instead.");
        Stream[] streams = getStreams();
        for (Stream stream : streams) {
            ISynchronizableStream synchronizableStream = Global.<ISynchronizableStream>tryCast(stream, ISynchronizableStream.class);
            if (synchronizableStream != null) {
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
        // Pushes the new bundle policy to every registered stream and then refreshes mid policies,
        // so streams match the connection-wide setting.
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
        // After the base update, the candidate's media index is mapped through the manager to the
        // offerer's stream index.
        candidate.setSdpMediaIndex(getSessionDescriptionManager().getOffererStreamIndexFor(candidate.getSdpMediaIndex()));
    }

    /**
     * Asks every ICE transport in __iceTransports to verify connectivity, including ones not yet
     * started.
     */
    void verifyConnectivity() {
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
        // Switches socket creation to the virtual adapter and uses its IP address as the only
        // private address. Call it before transports are built, because the gather options copy
        // both when they are created.
        __virtualAdapter = virtualAdapter;
        setCreateDatagramSocket(new IFunctionDelegate1<DatagramSocketCreateArgs, DatagramSocket>() { public String getId() { return "fm.icelink.Connection.createVirtualDatagramSocket"; } public DatagramSocket invoke(DatagramSocketCreateArgs args) { return createVirtualDatagramSocket(args); } });
        setCreateStreamSocket(new IFunctionDelegate1<StreamSocketCreateArgs, StreamSocket>() { public String getId() { return "fm.icelink.Connection.createVirtualStreamSocket"; } public StreamSocket invoke(StreamSocketCreateArgs args) { return createVirtualStreamSocket(args); } });
        setPrivateIPAddress(__virtualAdapter.getIPAddress());
    }
}
