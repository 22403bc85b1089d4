package fm.icelink;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A connection handles the entire ICE lifecycle; from gathering to send + receiving
 */
public class Connection extends ConnectionBase<Connection, Stream, AudioStream, VideoStream, DataStream, DataChannel>
{
	private static ILog __log = Log.getLogger(Connection.class);

	private Scheduler __scheduler;
	private ScheduledItem __verifyGatherersDownScheduledItem;
	private long __iceTieBreaker = -1L;

    private HashMap<String, BundleTransport> __bundleTransports = new HashMap<String, BundleTransport>();
	private HashMap<String, ArrayList<Stream>> __streamsForIceTransport = new HashMap<String, ArrayList<Stream>>();

	private ArrayList<Stream> __cachedNewStreams = new ArrayList<Stream>();

	/**
	 * Tears down every transport at once without waiting for graceful state changes. Each state
	 * handler is detached before its stop call, so the stops cannot re-enter the connection's
	 * state machine.
	 */
	private void simpleNonGracefulShutdown()
	{
		for (Stream genericStream : getStreams())
		{
			if (Global.equals(genericStream.getType(), StreamType.Application))
			{
				DataStream stream = (DataStream)genericStream;

				ReliableTransport reliableDataTransport = stream.getReliableDataTransport();
				if (reliableDataTransport != null)
				{
					// A new delegate can remove the earlier subscription because removal matches
					// on the getId string, not on object identity. These ids must match the ones
					// used when subscribing.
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
				// The RTCP core transport is optional; when it is null, only the RTP one is torn
				// down.
				for (CoreTransport coreTransport : (rtcpCoreTransport == null ? new CoreTransport[] { rtpCoreTransport } : new CoreTransport[] { rtpCoreTransport, rtcpCoreTransport }))
				{
					BundleTransport bundleTransport = coreTransport.getBundleTransport();
					if (bundleTransport != null)
					{
						bundleTransport.stop();
						// Bundled streams can share one BundleTransport, so a later stream may
						// stop it again after it has already been removed from the map.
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
			__scheduler.add(__verifyGatherersDownScheduledItem);
		}
	}

	/**
	 * Builds matching SRTP parameters for both directions from one negotiated profile; the local
	 * key and salt protect outgoing packets and the remote pair unprotects incoming ones. Only
	 * Audio and Video streams are handled; any other stream type passes through without starting
	 * anything.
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

			// Handlers are removed before being added so that starting the same transport twice
			// does not deliver each frame twice. Removal matches on the getId string, so the id
			// must stay identical to the one used in the add call below.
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

			rtpTransport.setMaxInputBitrate(audioStream.getMaxOutputBitrate());
			rtpTransport.setParameters(audioStream.getRtpParameters());
			rtpTransport.setProtectionParameters(localParameters, remoteParameters);
			// The stream gets the same parameter objects as the transport so that both sides of
			// the media path use identical keys.
			audioStream.setProtectionParameters(localParameters, remoteParameters);

			RtpListener rtpListener = rtpTransport.getListener();

			// The listener is started before the transport, so incoming packets have a receiver
			// once the transport begins. rtpListener is not null-checked here, so the transport
			// must already have a listener assigned.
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

	private void startRtpTransportForCachedNewStreams()
	{
		// The pending list is copied and then cleared before any stream is processed. Streams
		// cached while this loop runs are left for the next call, and an exception part way
		// through drops the remaining copied streams.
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

			// The found core transport is passed as both the RTP and RTCP transport, which means
			// RTP and RTCP share one path for streams added later.
			Error error = buildMediaStream(stream, mediaCoreTransport, null, mediaCoreTransport);
			if (error != null)
			{
				// Failing to build one stream shuts down the whole connection, while the loop
				// continues with the remaining cached streams.
				shutdownOnFailure(error, TransportType.Unset, null);
			}
			else
			{
				stream.setBundled(true);

				setRtpHeaderExtensionsToTransports(stream);

				// Keys come from the DTLS session that is already established, so this path
				// assumes the bundled core transport has a non-null DtlsTransport that has
				// finished its handshake.
				DtlsTransport dtlsTransport = mediaCoreTransport.getDtlsTransport();

				DataBuffer localMasterKey = dtlsTransport.getLocalKey();
				DataBuffer remoteMasterKey = dtlsTransport.getRemoteKey();
				DataBuffer localMasterSalt = dtlsTransport.getLocalSalt();
				DataBuffer remoteMasterSalt = dtlsTransport.getRemoteSalt();

				startRtpTransport(stream, dtlsTransport.getSelectedSrtpProtectionProfile(), localMasterKey, localMasterSalt, remoteMasterKey, remoteMasterSalt);
			}
		}
	}

	/**
	 * Returns null on success and an Error otherwise, and never throws for a failed ICE start. The
	 * whole setup runs under _connectionLock so it cannot interleave with other connection-state
	 * changes.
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

			// An ICE transport id must have at least one stream registered; the first one supplies
			// the remote ICE parameters further down.
			if (!findStreamsSuccess || ArrayListExtensions.getCount(streamsForTransport) < 1)
			{
				return new Error(ErrorCode.ConnectionInternalError, new Exception(StringExtensions.format("Core transport {0} cannot start because there are no streams associated with core transport.", transport.getId())));
			}

			// A missing DTLS transport is allowed only if no stream on this ICE transport asks for
			// DTLS.
			if (dtlsTransport == null)
			{
				boolean useDtls = false;

				for (Stream stream : streamsForTransport)
				{
					// Only unbundled streams set the ICE role; if several do, the last one in the
					// list wins.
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

			// Remote ICE parameters are taken from the first stream alone, because all streams
			// sharing this ICE transport share its credentials.
			Stream firstStream = (Stream)ArrayListExtensions.getItem(streamsForTransport).get(0);
			IceParameters remoteIceParameters = firstStream.getRemoteIceParameters();
			if (remoteIceParameters == null)
			{
				String remoteIceParametersNullMessage = StringExtensions.format("Core transport cannot start because RemoteIceParameters for this connection are not set.", new Object[0]);
				return new Error(ErrorCode.ConnectionInternalError, new Exception(remoteIceParametersNullMessage));
			}

			// DTLS is initialised before ICE starts, which keeps it from missing the first packets
			// once candidate checks succeed.
			initialiseDtls(transport.getIceTransport());

			try
			{
				// The tie-breaker starts at -1 and is passed unchanged; it settles ICE role
				// conflicts when both peers claim the same role.
				transport.getIceTransport().start(gatherer, remoteIceParameters, getIceRole(), __iceTieBreaker);
			}
			catch (Exception exception)
			{
				return new Error(ErrorCode.ConnectionTransportStartError, exception);
			}

			return null;
		}
	}

	private boolean stopGatherer(IceGatherer gatherer)
	{
		synchronized (_connectionLock)
		{
			return doStopGatherer(gatherer);
		}
	}

	/**
	 * Stops in top-down order: the bundle first, then DTLS, which is expected to bring ICE down
	 * beneath it. ICE is stopped directly only when there is no DTLS layer.
	 */
	private void stopStreamCore(CoreTransport transport)
	{
		try
		{
			BundleTransport bundleTransport = transport.getBundleTransport();
			IceTransport iceTransport = transport.getIceTransport();
			DtlsTransport dtlsTransport = transport.getDtlsTransport();
            // The stream mapping is removed before stopping, so a later startStreamCore on this
            // ICE id fails with no streams found. A null iceTransport throws here and ends up in
            // the catch block.
            HashMapExtensions.remove(__streamsForIceTransport, iceTransport.getId());

            if (bundleTransport != null)
			{
				bundleTransport.stop();
				HashMapExtensions.remove(__bundleTransports, bundleTransport.getId());
			}

			if (dtlsTransport != null)
			{
				// A false result is taken to mean the transport will raise no down event of its
				// own, so the down handling is run here directly.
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

			// Any exception during the stop is escalated to a full failure shutdown of the
			// connection.
			shutdownOnFailure(new Error(ErrorCode.ConnectionInvalidArchitecture, e), TransportType.Unset, null);
		}
	}
}
