package fm.icelink;

import java.util.ArrayList;
import java.util.HashMap;

public class Connection extends ConnectionBase<Connection, Stream, AudioStream, VideoStream, DataStream, DataChannel>
{
  private static ILog __log = Log.getLogger(Connection.class);

  private Scheduler __scheduler;
  private ScheduledItem __verifyGatherersDownScheduledItem;
  private boolean _verboseDebugMessages = false;

  private HashMap<String, ArrayList<CoreTransport>> __coreTransportsForGatherer = new HashMap<String, ArrayList<CoreTransport>>();
  private HashMap<String, CoreTransport> __coreTransportForIceTransport = new HashMap<String, CoreTransport>();
  private HashMap<String, ArrayList<Stream>> __streamsForIceTransport = new HashMap<String, ArrayList<Stream>>();

  private HashMap<String, DataStream> __streamForReliableDataTransport = new HashMap<String, DataStream>();
  private HashMap<String, AudioStream> __streamForAudioTransport = new HashMap<String, AudioStream>();
  private HashMap<String, VideoStream> __streamForVideoTransport = new HashMap<String, VideoStream>();

  private HashMap<String, IceGatherer> __gatherers = new HashMap<String, IceGatherer>();

  private ArrayList<Candidate> __cachedLocalCandidates = new ArrayList<Candidate>();


  private void processGathererStateChange(IceGatherer gatherer)
  {
    synchronized (_connectionLock)
    {
      // A null gatherer is read as Failed, so it takes the same shutdown path as a gatherer that
      // reports failure.
      Object gathererState = (gatherer != null ? gatherer.getState() : IceGatheringState.Failed);

      // Gatherer has failed or is shutting down.
      if (Global.equals(gathererState, IceGatheringState.Failed) ||
        Global.equals(gathererState, IceGatheringState.Closing) ||
        Global.equals(gathererState, IceGatheringState.Closed))
      {
        // A gatherer going down while the connection is still active is unexpected. A failure is
        // only logged here, while Closing or Closed shuts the whole connection down.
        if (!Global.equals(super.getState(), ConnectionState.Closing) &&
          !Global.equals(super.getState(), ConnectionState.Closed) &&
          !Global.equals(super.getState(), ConnectionState.Failing) &&
          !Global.equals(super.getState(), ConnectionState.Failed) &&
          !gatherer.getClosingShouldNotTriggerGlobalNonGracefulShutdown()) // If we are expecting a global down, then ignore.
        {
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
          if (!Global.equals(super.getState(), ConnectionState.Closing) &&
            !Global.equals(super.getState(), ConnectionState.Failing))
          {
            // The connection has already finished, so the handlers are detached and nothing else
            // is done.
            if (Global.equals(super.getState(), ConnectionState.Closed) ||
              Global.equals(super.getState(), ConnectionState.Failed))
            {
              __log.debug(StringExtensions.format("Gatherer reports being in {1} state, but Connection {0} is already closed.",
                super.getId(),
                gathererState.toString()));
              // Removal passes a new delegate whose id string is the same as the one the handler
              // was registered with. Keep the two ids identical.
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

            // The scheduled item is kept in a field, so a later graceful close replaces the
            // reference to any earlier one.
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
      // The connection's overall gathering state is recomputed after every gatherer change,
      // including ignored ones, while the lock is still held.
      updateConnectionGatheringState();
    }
  }

  private void processIceTransportDown(IceTransport transport)
  {
    // This is called once the ICE transport has closed. It unwinds the lookups from the transport
    // down to its gatherer.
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

      // The state is read once, so every branch below acts on the same value even if the transport
      // changes again.
      Object state = transport.getState();

      // The aggregate ICE state is refreshed before the per-state handling below.
      updateIceConnectionsState();
      if (Global.equals(state, IceTransportState.Connected))
      {
        // The marker records that this transport has connected before. The first Connected runs
        // connect handling, and any later Connected counts as a reconnect.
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
   * The stream is looked up by transport id and removed from the lookup. A transport with no
   * entry, a non-RTP transport, or a stream without an RTP transport returns early, and in those
   * cases the stream is not detached.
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
        if (!__streamForAudioTransport.containsKey(transport.getId())) { return; }
        stream = HashMapExtensions.getItem(__streamForAudioTransport).get(transport.getId());
        HashMapExtensions.remove(__streamForAudioTransport, transport.getId());
        final AudioStream audioStream = (AudioStream)stream;

        // The frame handlers are detached from the stream's RTP transport, not from the transport
        // passed in.
        MediaTransport rtpTransport = audioStream.getRtpTransport();
        if (rtpTransport == null) { return; }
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

  private void processNewLocalCandidate(IceGatherer gatherer, IceCandidate candidate)
  {
    // Candidates are built and stored on their streams even when the event is not raised.
    boolean raiseEvent = true;
    ArrayList<Candidate> candidates = new ArrayList<Candidate>();

    synchronized (_connectionLock)
    {
      // New is included here, so candidates that arrive before the connection starts are neither
      // raised nor cached.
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
                // Bundled streams are skipped. A candidate is added only to streams whose RTP core
                // transport is this core transport.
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

        // Candidates are raised immediately only with trickle ICE while Connecting or Connected.
        // Otherwise they are appended to the cache and not raised.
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

      // Events are raised while holding the connection lock, so listeners run under it.
      if (raiseEvent)
      {
        for (Candidate candidate_ : candidates)
        {
          raiseLocalCandidate(candidate_);
        }
      }
    }
  }

  private void processOnNewDataChannel(DataChannel dataChannel)
  {
    synchronized (_connectionLock)
    {
      // Removing before adding keeps a channel from getting the same handler twice if this runs
      // more than once for it.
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


  private void processReliableDataChannelStateChange(DataChannel channel)
  {
    // A null channel is read as Failed.
    Object state = (channel == null ? DataChannelState.Failed : channel.getState());

    // Only Connected triggers connection progress. Closing, Closed and Failed just detach the
    // handler, so at most one of them reaches this method.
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
   * This runs after the reliable transport has closed gracefully. It unlinks the stream and stops
   * its SCTP transport.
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

  private void processReliableDataTransportStateChange(ReliableTransport reliableTransport)
  {
    // The transport state is read before taking the lock.
    Object state = reliableTransport.getState();

    synchronized (_connectionLock)
    {
      // Closing is not excluded here, so a shutdown already in progress still reaches the
      // graceful-close handling below.
      if (!Global.equals(super.getState(), ConnectionState.Closed) &&
        !Global.equals(super.getState(), ConnectionState.Failing) &&
        !Global.equals(super.getState(), ConnectionState.Failed))
      {
        // These states need no action.
        if (Global.equals(state, ReliableTransportState.New) ||
          Global.equals(state, ReliableTransportState.Opening) ||
          Global.equals(state, ReliableTransportState.Connected))
        {
        }
        else if (Global.equals(state, ReliableTransportState.Failed) ||
          Global.equals(state, ReliableTransportState.Closing) ||
          Global.equals(state, ReliableTransportState.Closed))
        {
          // A transport that stops while the connection is active is a failure. A Failed state
          // passes along the transport's own error, which may be null, and Closing or Closed gets
          // a generated error.
          if (!Global.equals(super.getState(), ConnectionState.Closing) &&
            !Global.equals(super.getState(), ConnectionState.Closed))
          {
            // Unexpected shutdown - shut down the connection.
            Error transportError;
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

}
