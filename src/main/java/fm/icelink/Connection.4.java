package fm.icelink;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * An interactive connectivity establishment (ICE) connection.
 */
public class Connection extends ConnectionBase<Connection, Stream, AudioStream, VideoStream, DataStream, DataChannel> {

	private static ILog __log = Log.getLogger(Connection.class);
	private ArrayList<CoreTransport> __primaryCoreTransports = new ArrayList<CoreTransport>();
	private HashMap<String, CoreTransport> __coreTransportForIceTransport = new HashMap<String, CoreTransport>();
	private HashMap<String, ArrayList<Stream>> __streamsForIceTransport = new HashMap<String, ArrayList<Stream>>();
	private StreamCollection __streams = new StreamCollection();
	private long __iceTieBreaker = -1L;

	// scheduling and round trip time logging
	private Scheduler __scheduler;
	private ScheduledItem __logRTT = null;

	// DTLS
	private DtlsCertificate[] __localDtlsCertificates;
	private HashMap<String, DtlsTransport> __dtlsTransports = new HashMap<String, DtlsTransport>();
	private HashMap<String, CoreTransport> __coreTransportForDtlsTransport = new HashMap<String, CoreTransport>();
	private HashMap<String, ArrayList<Stream>> __streamsForDtlsTransport = new HashMap<String, ArrayList<Stream>>();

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
				// All streams sharing one ICE transport are read as having the same remote DTLS
				// parameters, so only the first stream's are used.
				remoteDtlsParameters = associatedStreams.get(0).getRemoteDtlsParameters();
				if (remoteDtlsParameters == null) {
					errorMessage = StringExtensions.format("Remote DTLS parameters are not set for connection {0}. Connection will shut down.", super.getId());
					kind = TransportType.DtlsTransport;
				}
			} else {
				// Reaching this branch means the core transport lookup succeeded, because
				// dtlsTransport is non-null only when coreTransport was found.
				errorMessage = StringExtensions.format("Core transport {0} cannot start because there are no streams associated with core transport.", coreTransport.getId());
			}

			if (errorMessage == null) {
				try {
					dtlsTransport.setRemoteParameters(remoteDtlsParameters);
					// Only the DTLS server role starts here; in any other role the transport gets
					// its remote parameters but is not started by this method.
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
			// An Unset kind or a missing DTLS transport is reported with an empty transport id
			// instead of a DTLS id.
			shutdownOnFailure(new Error(errorCode, new Exception(errorMessage)), kind, (Global.equals(kind, TransportType.Unset) || dtlsTransport == null) ? StringExtensions.empty : dtlsTransport.getId());
		}

	}

	private boolean initialiseInternalTransports(BundleGroup[] rtpBundleGroups) {
		// The whole build-and-gather sequence runs under the connection lock, so state changes
		// cannot interleave with it.
		synchronized (_connectionLock) {
			Error buildInternalTransportsResult = buildStreamTransports(rtpBundleGroups);
			if (buildInternalTransportsResult != null) {
				// A build error moves the connection to Failed only when it is not already closing
				// or closed, so a user close is not turned into a failure.
				if (!Global.equals(super.getState(), ConnectionState.Closed) && !Global.equals(super.getState(), ConnectionState.Closing)) {
					// Failed is set only if the move to Failing was accepted.
					if (setState(ConnectionState.Failing, buildInternalTransportsResult)) {
						__log.error(StringExtensions.format("Connection: internal transports could not be initialised: {0}", buildInternalTransportsResult.getDescription()));
						super.setState(ConnectionState.Failed);
					}
				}
				return false;
			}

			// Gathering starts on the primary core transports only, and stops at the first one
			// that fails.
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

	private void initialize(Stream[] streams) {
		License.checkKey();

		// Logs round trip times every 60000 ms (one minute).
		__logRTT = new ScheduledItem(new IActionDelegate1<ScheduledItem>() {
			public String getId() {
				return "fm.icelink.Connection.logRTT";
			}
			public void invoke(ScheduledItem sender) {
				logRTT(sender);
			}
		}, 0, 60000, ScheduledItem.getUnset(), ScheduledItem.getUnset());

		__localDtlsCertificates = getDefaultLocalDtlsCertificates();

		// The scheduler shares the connection lock, so scheduled items and connection state
		// changes are serialised together.
		__scheduler = new Scheduler(_connectionLock);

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
		// The eight random bytes are read as one 64-bit value with the same false flag passed to
		// Binary.fromBytes64.
		__iceTieBreaker = Binary.fromBytes64(iceTieBreakerBytes, 0, false);

		// Streams are registered last, after every default above has been set.
		registerStreams(streams, false);
	}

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

			// A value of -1 means no round trip time has been measured yet, so nothing is logged;
			// the relay server time is checked only after a transport time exists.
			if (rtt != -1) {
				__log.debug(StringExtensions.format("Round Trip Time on the {3} IceTransport {0} for {2} stream is {1} ms.", new Object[] { iceTransportId, IntegerExtensions.toString(Integer.valueOf(rtt)), streamType2, streamName }));

				int rtt2 = iceTransport.getSmoothedRelayServerRoundTripTime();
				if (rtt2 != -1) {
					__log.debug(StringExtensions.format("Round Trip Time to the relay server on the {3} IceTransport {0} for {2} stream is {1} ms.", new Object[] { iceTransportId, IntegerExtensions.toString(Integer.valueOf(rtt2)), streamType2, streamName }));
				}
			}
		}
	}

	private void logRTT(ScheduledItem sender) {

		for (Stream stream : __streams.getValues()) {
			// Only streams that are not bundled are logged.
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

	private boolean prepareTransports(BundleGroup[] rtpBundleGroups) {
		return initialiseInternalTransports(rtpBundleGroups);
	}

	private void processActiveCandidatePairChange(IceTransport sender, IceCandidatePair candidatePair) {
	}

	private void processAndSetDescription(SessionDescription description, boolean isLocal, Promise<SessionDescription> promise) {
		Error processDescriptionError = super.processDescription(description, isLocal);
		// The connection is shut down before the exception is thrown, so a caller that catches it
		// still sees a failed connection; the promise is not resolved on this path.
		if (processDescriptionError != null) {
			shutdownOnFailure(processDescriptionError, TransportType.Unset, null);
			if (processDescriptionError.getException() != null) {
				throw new RuntimeException(processDescriptionError.getException());
			} else {
				throw new RuntimeException(new Exception(processDescriptionError.toString()));
			}
		}

		verifyDtlsStillNeeded();

		SignallingState signallingState;
		if (isLocal) {
			setDescription(description, true);
			// A local offer waits for an answer; a local answer returns the signalling state to
			// Stable.
			signallingState = description.getIsOffer() ? SignallingState.HaveLocalOffer : SignallingState.Stable;
		} else {
			setDescription(description, false);
			signallingState = description.getIsOffer() ? SignallingState.HaveRemoteOffer : SignallingState.Stable;
		}
		super.setSignallingState(signallingState);

		promise.resolve(description);
	}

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
						// REMB dispatch is scheduled only for video streams that have REMB
						// enabled; audio schedules only the bandwidth statistics items.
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

	private void processDtlsTransportDown(DtlsTransport dtlsTransport) {
		// Removal matches on the delegate id, so this new wrapper detaches the handler that was
		// added under the same id.
		dtlsTransport.removeOnStateChange(new IActionDelegate1<DtlsTransport>() {
			public String getId() {
				return "fm.icelink.Connection.processDtlsTransportStateChange";
			}
			public void invoke(DtlsTransport sender) { processDtlsTransportStateChange(sender); }
		});

		// The stream mapping is dropped first, so a later Connected event for this transport finds
		// no streams to start.
		HashMapExtensions.remove(__streamsForDtlsTransport, dtlsTransport.getId());

		try {
			IceTransport iceTransport = null;
			Holder<CoreTransport> coreTransportHolder = new Holder<CoreTransport>(null);
			boolean coreTransportFound = HashMapExtensions.tryGetValue(__coreTransportForDtlsTransport, dtlsTransport.getId(), coreTransportHolder);
			CoreTransport coreTransport = coreTransportHolder.getValue();

			// The core transport mapping is removed whenever the key exists, even when its value
			// is null.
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
			// Any exception while stopping the ICE transport becomes an architecture error that
			// shuts down the remaining transports.
			String message = StringExtensions.format("No Ice transport found for a core transport while shutting down. Will attempt to close all remaining inner transports.", new Object[0]);
			__log.debug(message, ex);
			shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, ex), TransportType.DtlsTransport, dtlsTransport.getId());
		}
	}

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
									if (dtlsTransportRtp == null || !Global.equals(dtlsTransportRtp.getState(), DtlsTransportState.Connected)) {
										proceedToStartRtpTransport = false;
									}
									if (dtlsTransportRtcp == null || !Global.equals(dtlsTransportRtcp.getState(), DtlsTransportState.Connected)) {
										proceedToStartRtpTransport = false;
									}
								}

								if (proceedToStartRtpTransport) {
									// The SRTP keys and salts always come from the RTP DTLS
									// transport, even when a separate RTCP transport exists; a
									// profile of 0 means DTLS-SRTP negotiation produced no
									// profile.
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
					// A DTLS transport that may close while the connection lives on is only logged
					// here; its maps and handler stay in place and nothing is shut down.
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
						__log.debug(StringExtensions.format("DTLS transport {0} shut down expectedly. Proceeding with Ice Transport shutdown.", sender.getId()));

						HashMapExtensions.remove(__dtlsTransports, sender.getId());
						processDtlsTransportDown(sender);
						return;
					}

					Error error = null;
					if (Global.equals(dtlsTransportState, DtlsTransportState.Failed)) {
						error = sender.getError();
						// A Failed transport is expected to carry its own error; a Closed one that
						// reaches this point is treated as an unexpected shutdown.
						__log.error(StringExtensions.format("{0}. Connection {1} will shut down.", error.getDescription(), super.getId()));
					} else {
						error = new Error(ErrorCode.ConnectionTransportClosed, new Exception("DTLS transport shut down unexpectedly. Connection will shut down."));
					}

					shutdownOnFailure(error, TransportType.DtlsTransport, sender.getId());

				} else if (Global.equals(super.getState(), ConnectionState.Closing) || Global.equals(super.getState(), ConnectionState.Failing)) {
					// if connection is in closing or failing state, forcefully proceed
					if (dtlsTransportState == DtlsTransportState.Closed || dtlsTransportState == DtlsTransportState.Failed) {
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

}
