package fm.icelink;

import java.util.ArrayList;
import java.util.HashMap;

public class Connection extends ConnectionBase<Connection,Stream,AudioStream,VideoStream,DataStream,DataChannel>
{
	private static DtlsCertificate[] _defaultLocalDtlsCertificates;

	private static ILog __log = Log.getLogger(Connection.class);

	private ScheduledItem __establishConnectionTimeoutSI;

	private boolean __isOfferer;

	private DtlsCertificate[] __localDtlsCertificates;

	private DtlsFingerprint[] __localDtlsFingerprints;

	private Scheduler __scheduler;

	private SessionDescriptionManager __sessionDescriptionManager;

	private ScheduledItem __verifyGatherersDownScheduledItem;

	private VirtualAdapter __virtualAdapter;

	private IFunction1<DatagramSocketCreateArgs,DatagramSocket> _createDatagramSocket;

	private IFunction1<StreamSocketCreateArgs,StreamSocket> _createStreamSocket;

	private IFunction0<Long> _getInboundRtcpTransportSystemTimestamp;

	private IFunction0<Long> _getInboundRtpTransportSystemTimestamp;

	private IFunction0<Long> _getOutboundRtcpTransportSystemTimestamp;

	private AddressType[] _iceAddressTypes;

	private IcePortRange _icePortRange;

	private IceRole _iceRole;

	private MultiplexPolicy _multiplexPolicy;

	private IFunction1<StreamDescription,Stream> _onRemoteAddStream;

	private IAction1<Stream> _onRemoteRemoveStream;

	private String[] _privateIPAddresses;

	private String[] _publicIPAddresses;

	private int _stunBindingRequestLimit;

	private int _stunRequestTimeout;

	private int _tcpConnectTimeout;

	private IFunction1<DataBuffer,DataBuffer> _testReceivedRtpBuffer;

	private IFunction1<DataBuffer,DataBuffer> _testSendingRtpBuffer;

	private int _turnAllocateRequestLimit;

	/**
	* Indicates whether verbose debug messages are shown.
	*/
	private boolean _verboseDebugMessages = false;

	/**
	 * -1 is the initial value here; it is passed unchanged to each RTP transport when a media
	 * stream is built.
	 */
	private int __testRoundTripTime = -1;
	private ScheduledItem __logRTT = null;

	private IcePolicy __icePolicy = IcePolicy.Required;

	/**
	 * The keep-alive interval starts at 1000.
	 */
	private int __keepAliveInterval = 1000;

	/**
	 * -1 is the initial tie-breaker value.
	 */
	private long __iceTieBreaker = -1L;

	private HashMap<String,IceTransport> __iceTransports = new HashMap<String,IceTransport>();

	private HashMap<String,BundleTransport> __bundleTransports = new HashMap<String,BundleTransport>();

	private IceConnectionState __iceConnectionState = IceConnectionState.New;

	private HashMap<String,DtlsTransport> __dtlsTransports = new HashMap<String,DtlsTransport>();

	private Object __dtlsCertificatesLock = new Object();

	private DtlsProtocolVersion __dtlsServerMinVersion = DtlsProtocolVersion.Dtls10;

	private DtlsProtocolVersion __dtlsServerMaxVersion = DtlsProtocolVersion.Dtls12;

	private DtlsProtocolVersion __dtlsClientVersion = DtlsProtocolVersion.Dtls12;

	private DtlsRole __preferredDtlsRole = DtlsRole.Auto;

	/**
	 * The order in this array is kept as listed.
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

	private Object __localDtlsFingerprintLock = new Object();

	/**
	* Local ice ufrag and password parameters.
	*/
	private IceParameters __localIceParameters = null;

	/**
	* Primary core transports.
	*/
	private ArrayList<CoreTransport> __primaryCoreTransports = new ArrayList<CoreTransport>();

	private ArrayList<CoreTransport> __secondaryCoreTransports = new ArrayList<CoreTransport>();

	private HashMap<String,ArrayList<CoreTransport>> __coreTransportsForGatherer = new HashMap<String,ArrayList<CoreTransport>>();

	private HashMap<String,CoreTransport> __coreTransportForIceTransport = new HashMap<String,CoreTransport>();

	private HashMap<String,CoreTransport> __coreTransportForDtlsTransport = new HashMap<String,CoreTransport>();

	private HashMap<String,ArrayList<Stream>> __streamsForDtlsTransport = new HashMap<String,ArrayList<Stream>>();

	private HashMap<String,ArrayList<Stream>> __streamsForIceTransport = new HashMap<String,ArrayList<Stream>>();

	private HashMap<String,DataStream> __streamForSctpTransport = new HashMap<String,DataStream>();

	private HashMap<String,DataStream> __streamForReliableDataTransport = new HashMap<String,DataStream>();

	private HashMap<String,AudioStream> __streamForAudioTransport = new HashMap<String,AudioStream>();

	private HashMap<String,VideoStream> __streamForVideoTransport = new HashMap<String,VideoStream>();

	private IceGatheringState __gatheringState = IceGatheringState.New;

	private HashMap<String,IceGatherer> __gatherers = new HashMap<String,IceGatherer>();

	private ArrayList<Candidate> __cachedLocalCandidates = new ArrayList<Candidate>();

	private StreamCollection __streams = new StreamCollection();

	private Promise<SessionDescription> __promiseToBeResolved = null;

	private boolean __createOffer = false;

	private boolean __createAnswer = false;

	private ArrayList<Stream> __cachedNewStreams = new ArrayList<Stream>();

	public Connection(Stream stream)
	{
		this(new Stream[] { stream });
	}

	public Connection(Stream[] streams)
	{
		// A fresh lock object is passed to the base class. All of this class's synchronized blocks
		// use _connectionLock, and the transports built here are given the same lock.
		super(new Object());

		initialize(streams);
	}

	private <T> void addToDictionaryList(HashMap<String,ArrayList<T>> dictionary, String key, T value)
	{
		Holder<ArrayList<T>> listHolder = new Holder<ArrayList<T>>(null);
		boolean found = HashMapExtensions.tryGetValue(dictionary, key, listHolder);
		ArrayList<T> list = listHolder.getValue();
		if (found == false)
		{
			list = new ArrayList<T>();
		}

		// A value already in the list is not added again, so repeated calls for the same stream
		// leave one entry.
		if (list.contains(value) == false)
		{
			list.add(value);
		}

		// The list is written back on every call, so a key seen for the first time gets its new
		// list, and an existing key keeps the same list.
		HashMapExtensions.set(HashMapExtensions.getItem(dictionary), key, list);
	}

	private Error assignCoreTransportsToStream(Stream stream, CoreTransport iceDtlsCoreTransport, CoreTransport secondaryIceDtlsCoreTransport, CoreTransport sctpCoreTransport)
	{
		synchronized (_connectionLock)
		{
			return doAssignCoreTransportsToStream(stream, iceDtlsCoreTransport, secondaryIceDtlsCoreTransport, sctpCoreTransport);
		}
	}

	private boolean beginConnectingToPeer()
	{
		synchronized (_connectionLock)
		{
			// The Initializing check and the move to Connecting run under the connection lock, so
			// only one caller can begin connecting, and a second call returns false.
			if (Global.equals(super.getState(), ConnectionState.Initializing) == false)
			{
				// can only enter this state if we have not started connecting yet
				return false;
			}
			super.setState(ConnectionState.Connecting);

			ArrayList<CoreTransport> allTransports = __primaryCoreTransports;
			ArrayListExtensions.addRange(allTransports, __secondaryCoreTransports);

			for (CoreTransport coreTransport : allTransports)
			{
				Error ex = startStreamCore(coreTransport);
				if (ex != null)
				{
					// Failed is set and the error logged only when the move to Failing succeeds,
					// so a connection that is already failing or closed is not marked Failed a
					// second time.
					if (setState(ConnectionState.Failing, ex))
					{
						__log.error(StringExtensions.format("Cannot start internal transport core: {0}", ex.getDescription()));
						super.setState(ConnectionState.Failed);
					}
					// The first core transport that fails to start stops the loop, and the
					// remaining transports are not started.
					return false;
				}
			}

			return true;
		}
	}

	private Error buildCoreTransport(IceGatherer primaryGatherer, IceGatherer secondaryGatherer, Holder<CoreTransport> iceDtlsCoreTransportH, Holder<CoreTransport> secondaryIceDtlsCoreTransportH, boolean simulateGathering, boolean isStream2, int componentId)
	{
		synchronized (_connectionLock)
		{
			return doBuildCoreTransport(primaryGatherer, secondaryGatherer, iceDtlsCoreTransportH, secondaryIceDtlsCoreTransportH, simulateGathering, isStream2, componentId);
		}
	}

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

			BundleTransport iceDtlsBundleTransport = iceDtlsCoreTransport.getBundleTransport();
			BundleTransport sctpBundleTransport = sctpCoreTransport.getBundleTransport();

			SctpTransport sctpTransport = null;
			DataChannel[] channels = null;
			// SCTP needs both bundle transports; if either is missing, no SCTP transport is built
			// and the stream fails below.
			if (iceDtlsBundleTransport != null && sctpBundleTransport != null)
			{
				// build the SCTP transport over both bundle transports
				sctpTransport = new SctpTransport(_connectionLock, __scheduler, iceDtlsBundleTransport, sctpBundleTransport, 65535, 65535, 5000L);
				stream.setSctpTransport(sctpTransport);
				channels = stream.getChannels();
				// A data stream with a null or empty channel array is an error, but the SCTP
				// transport has already been set on the stream and registered by id when the
				// failure is reported.
				if (channels == null || ArrayExtensions.getLength(channels) == 0)
				{
					causeMessage = "Prior to building data stream architecture, data stream must have data channels declared.";
				}

				HashMapExtensions.add(__streamForSctpTransport, sctpTransport.getId(), stream);
				// The handler is removed before it is added, so building the same stream twice
				// leaves exactly one subscription; removal presumably matches the handler by the
				// id returned from getId.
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

			// Any cause message shuts the connection down as a reliable data transport failure
			// before the error is returned to the caller.
			if (causeMessage != null)
			{
				Error ex2 = new Error(errorCode, new Exception(causeMessage));
				shutdownOnFailure(ex2, TransportType.ReliableDataTransport, null);
				return ex2;
			}
			else
			{
				// Each inner data channel keeps the index of its DataChannel, so the reliable
				// transport sees the channels in the stream's declared order.
				ReliableChannel[] baseDataChannels = new ReliableChannel[ArrayExtensions.getLength(channels)];
				for (int i = 0; i < ArrayExtensions.getLength(baseDataChannels); i++)
				{
					baseDataChannels[i] = channels[i].getInnerDataChannel();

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

				// The stream's legacy channel matching flag is handed to the reliable transport
				// unchanged.
				boolean legacyChannelMatching = stream.getLegacyChannelMatching();
				ReliableTransport reliableTransport = new ReliableTransport(_connectionLock, sctpTransport, baseDataChannels, legacyChannelMatching);
				stream.setReliableDataTransport(reliableTransport);
				HashMapExtensions.add(__streamForReliableDataTransport, reliableTransport.getId(), stream);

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

	private Error buildMediaStream(Stream stream, CoreTransport iceDtlsCoreTransport, CoreTransport secondaryIceDtlsCoreTransport, CoreTransport sctpCoreTransport)
	{
		synchronized (_connectionLock)
		{
			Error ex = assignCoreTransportsToStream(stream, iceDtlsCoreTransport, secondaryIceDtlsCoreTransport, sctpCoreTransport);

			// prefer the secondary core transport's ICE transport when one is present
			IceTransport iceTransport = secondaryIceDtlsCoreTransport == null ? iceDtlsCoreTransport.getIceTransport() : secondaryIceDtlsCoreTransport.getIceTransport();

			// The stream's core transports are assigned before this check, so a failed assignment
			// still leaves iceTransport computed but unused.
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
				videoStream.getRtpTransport().setLegacyReceiver(videoStream.getLegacyReceiver());
				videoStream.getRtpTransport().setTestRoundTripTime(getTestRoundTripTime());
				videoStream.getRtpTransport().setTestReceivedRtpBuffer(getTestReceivedRtpBuffer());
				videoStream.getRtpTransport().setTestSendingRtpBuffer(getTestSendingRtpBuffer());
				videoStream.getRtpTransport().setGetInboundRtpTransportSystemTimestamp(getGetInboundRtpTransportSystemTimestamp());
				videoStream.getRtpTransport().setGetInboundRtcpTransportSystemTimestamp(getGetInboundRtcpTransportSystemTimestamp());
				videoStream.getRtpTransport().setGetOutboundRtcpTransportSystemTimestamp(getGetOutboundRtcpTransportSystemTimestamp());
				rtpListener = new RtpListener(_connectionLock, (RtpVideoTransport)videoStream.getRtpTransport());
				videoStream.getRtpTransport().setListener(rtpListener);
				// The stream is registered under both the RTP transport id and its listener id, so
				// state changes from either can be mapped back to the stream.
				HashMapExtensions.add(__streamForVideoTransport, videoStream.getRtpTransport().getId(), videoStream);
				HashMapExtensions.add(__streamForVideoTransport, videoStream.getRtpTransport().getListener().getId(), videoStream);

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
				// A stream that is neither audio nor video gets a null listener, and that null is
				// still added to the bundle transports below when the stream has a media stream
				// identification.
				rtpListener = null;
			}

			String causeId = stream.getMediaStreamIdentification();
			// Without a media stream identification, no listener is added to any bundle transport.
			if (causeId != null)
			{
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
		synchronized (_connectionLock)
		{
			return doBuildStreamTransports(bundleGroups);
		}
	}

	private void clearLocalCachedCandidates(int sdpMediaIndex, int componentId)
	{
		ArrayList<Candidate> cachedCandidates = __cachedLocalCandidates;
		// The loop runs over an array copy so that candidates can be removed from the cached list
		// while it is being walked.
		for (Candidate candidate : cachedCandidates.toArray(new Candidate[0]))
		{
			// Only candidates matching both the SDP media index and the component id are dropped;
			// other components of the same media section keep their cached candidates.
			if (candidate.getSdpMediaIndex() == sdpMediaIndex && candidate.getSdpCandidateAttribute().getComponentId() == componentId)
			{
				__cachedLocalCandidates.remove(candidate);
			}
		}
	}

	private Error commenceGathering(CoreTransport coreTransport)
	{
		synchronized (_connectionLock)
		{
			IceGatherer gatherer = coreTransport.getGatherer();
			// A core transport with no gatherer has not been prepared yet, which is reported as an
			// internal error and not as a start failure.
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
				// An exception thrown by the gatherer is returned as a transport start error and
				// is not rethrown.
				return new Error(ErrorCode.ConnectionTransportStartError, e);
			}
		}
	}

	/**
	* Manually create an SDP answer for the ConnectionBase.
	*/
	private void createAnswer(SessionDescriptionRequirements constraints, Promise<SessionDescription> promiseToBeResolved)
	{
		// The offerer flag is set before the answer is started, so it already holds false while
		// the session description manager runs.
		__isOfferer = false;

		__sessionDescriptionManager.createAnswer(constraints, promiseToBeResolved);
	}

	private IceGatherOptions createIceGatherOptions(int streamIndex)
	{
		// Each gatherer gets its own options object built from the current connection settings, so
		// settings changed later affect only gatherers created afterwards.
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
		// The offerer flag is set before the offer is started, so it already holds true while the
		// session description manager runs.
		__isOfferer = true;

		__sessionDescriptionManager.createOffer(constraints, promiseToBeResolved);
	}

	private DatagramSocket createVirtualDatagramSocket(DatagramSocketCreateArgs args)
	{
		// Virtual sockets are bound to this connection's virtual adapter; only the address family
		// and, for TCP, the server and secure flags come from the create arguments.
		return new VirtualUdpSocket(__virtualAdapter, args.getIPv6());
	}

	private StreamSocket createVirtualStreamSocket(StreamSocketCreateArgs args)
	{
		return new VirtualTcpSocket(__virtualAdapter, args.getServer(), args.getIPv6(), args.getSecure());
	}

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

	private void disablePrimaryComponent(CoreTransport coreTransport, CoreTransport bundledCoreTransport, int sdpMediaIndex)
	{
		if (sdpMediaIndex != -1)
		{
			// Component 1 is the primary component, so only the primary candidates for this media
			// section are cleared; -1 means there is no media section to clear.
			clearLocalCachedCandidates(sdpMediaIndex, 1);
		}

		if (coreTransport != null)
		{
			String streamDescription = "";
			Holder<ArrayList<Stream>> streamsHolder = new Holder<ArrayList<Stream>>(null);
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
			// The core transport is taken out of the primary list before it is stopped, so it is
			// not started again as a primary transport.
			__primaryCoreTransports.remove(coreTransport);
			disableCoreTransport(coreTransport);
		}
	}
}
