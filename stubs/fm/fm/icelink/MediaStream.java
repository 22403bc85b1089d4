// Stand-in for fm.icelink.MediaStream of the real-time media SDK (not served by any registry):
// an audio or video stream: the RTP settings, header extensions and bandwidth adaptation, and
// the local and remote media it connects.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediaStream extends Stream implements ISynchronizableStream {
    private BandwidthAdaptationPolicy _bandwidthAdaptationPolicy = BandwidthAdaptationPolicy.Enabled;
    private MediaHeaderExtensionPolicy _sdesMidPolicy = MediaHeaderExtensionPolicy.Negotiated;
    private StreamDirection _absoluteSenderTimeDirection = StreamDirection.Inactive;
    private StreamDirection _sdesMidDirection = StreamDirection.SendReceive;
    private StreamDirection _sdesRtpStreamIdDirection = StreamDirection.Inactive;
    private StreamDirection _sdesRepairedRtpStreamIdDirection = StreamDirection.Inactive;
    private Object _rtpHeaderExtensionRegistry;
    private Object _nackConfig;
    private Object _redFecConfig;
    private Object _jitterConfig;
    private Object _rtpParameters;
    private boolean _disableAutomaticReports;
    private int _outputMaxInputBitrate = -1;
    private int _maxOutputBitrate = -1;
    private boolean _legacyReceiver;
    private boolean _outputSynchronizationDisabled;
    private String _remoteDescriptionMediaId;
    private final CopyOnWriteArrayList<IAction1<Stream>> __onBandwidthAdaptationPolicyChange = new CopyOnWriteArrayList<IAction1<Stream>>();
    private final CopyOnWriteArrayList<IAction1<SynchronizeContext>> __onMasterSynchronizeContextReady = new CopyOnWriteArrayList<IAction1<SynchronizeContext>>();

    public BandwidthAdaptationPolicy getBandwidthAdaptationPolicy() {
        return _bandwidthAdaptationPolicy;
    }

    public void setBandwidthAdaptationPolicy(BandwidthAdaptationPolicy value) {
        _bandwidthAdaptationPolicy = value;
    }

    public MediaHeaderExtensionPolicy getSdesMidPolicy() {
        return _sdesMidPolicy;
    }

    public void setSdesMidPolicy(MediaHeaderExtensionPolicy value) {
        _sdesMidPolicy = value;
    }

    public StreamDirection getAbsoluteSenderTimeDirection() {
        return _absoluteSenderTimeDirection;
    }

    public void setAbsoluteSenderTimeDirection(StreamDirection value) {
        _absoluteSenderTimeDirection = value;
    }

    public StreamDirection getSdesMidDirection() {
        return _sdesMidDirection;
    }

    public void setSdesMidDirection(StreamDirection value) {
        _sdesMidDirection = value;
    }

    public StreamDirection getSdesRtpStreamIdDirection() {
        return _sdesRtpStreamIdDirection;
    }

    public void setSdesRtpStreamIdDirection(StreamDirection value) {
        _sdesRtpStreamIdDirection = value;
    }

    public StreamDirection getSdesRepairedRtpStreamIdDirection() {
        return _sdesRepairedRtpStreamIdDirection;
    }

    public void setSdesRepairedRtpStreamIdDirection(StreamDirection value) {
        _sdesRepairedRtpStreamIdDirection = value;
    }

    public Object getRtpHeaderExtensionRegistry() {
        return _rtpHeaderExtensionRegistry;
    }

    public void setRtpHeaderExtensionRegistry(Object value) {
        _rtpHeaderExtensionRegistry = value;
    }

    public Object getNackConfig() {
        return _nackConfig;
    }

    public void setNackConfig(Object value) {
        _nackConfig = value;
    }

    public Object getRedFecConfig() {
        return _redFecConfig;
    }

    public void setRedFecConfig(Object value) {
        _redFecConfig = value;
    }

    public Object getJitterConfig() {
        return _jitterConfig;
    }

    public void setJitterConfig(Object value) {
        _jitterConfig = value;
    }

    public Object getRtpParameters() {
        return _rtpParameters;
    }

    public void setRtpParameters(Object value) {
        _rtpParameters = value;
    }

    public boolean getDisableAutomaticReports() {
        return _disableAutomaticReports;
    }

    public void setDisableAutomaticReports(boolean value) {
        _disableAutomaticReports = value;
    }

    public int getOutputMaxInputBitrate() {
        return _outputMaxInputBitrate;
    }

    public void setOutputMaxInputBitrate(int value) {
        _outputMaxInputBitrate = value;
    }

    public int getMaxOutputBitrate() {
        return _maxOutputBitrate;
    }

    public void setMaxOutputBitrate(int value) {
        _maxOutputBitrate = value;
    }

    public boolean getLegacyReceiver() {
        return _legacyReceiver;
    }

    public void setLegacyReceiver(boolean value) {
        _legacyReceiver = value;
    }

    public boolean getOutputSynchronizationDisabled() {
        return _outputSynchronizationDisabled;
    }

    public void setOutputSynchronizationDisabled(boolean value) {
        _outputSynchronizationDisabled = value;
    }

    public String getRemoteDescriptionMediaId() {
        return _remoteDescriptionMediaId;
    }

    public void setRemoteDescriptionMediaId(String value) {
        _remoteDescriptionMediaId = value;
    }

    public void addOnBandwidthAdaptationPolicyChange(IAction1<Stream> value) {
        __onBandwidthAdaptationPolicyChange.add(value);
    }

    public void removeOnBandwidthAdaptationPolicyChange(IAction1<Stream> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<Stream> stored : __onBandwidthAdaptationPolicyChange) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<Stream>) stored).getId(), ((IActionDelegate1<Stream>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onBandwidthAdaptationPolicyChange.remove(value);
    }

    protected void raiseBandwidthAdaptationPolicyChange(Stream p0) {
        for (IAction1<Stream> action : __onBandwidthAdaptationPolicyChange) {
            action.invoke(p0);
        }
    }

    public void addOnMasterSynchronizeContextReady(IAction1<SynchronizeContext> value) {
        __onMasterSynchronizeContextReady.add(value);
    }

    public void removeOnMasterSynchronizeContextReady(IAction1<SynchronizeContext> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<SynchronizeContext> stored : __onMasterSynchronizeContextReady) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<SynchronizeContext>) stored).getId(), ((IActionDelegate1<SynchronizeContext>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onMasterSynchronizeContextReady.remove(value);
    }

    protected void raiseMasterSynchronizeContextReady(SynchronizeContext p0) {
        for (IAction1<SynchronizeContext> action : __onMasterSynchronizeContextReady) {
            action.invoke(p0);
        }
    }

  private final LocalMedia localMedia;
  private final RemoteMedia remoteMedia;
  private SynchronizeContext synchronizeContext;
  private SrtpProtectionParameters localProtection;
  private SrtpProtectionParameters remoteProtection;
  private long framesReceived;

  protected MediaStream(StreamType type, LocalMedia localMedia, RemoteMedia remoteMedia) {
      super(type);
      this.localMedia = localMedia;
      this.remoteMedia = remoteMedia;
      setLocalSend(localMedia != null);
      setLocalReceive(remoteMedia != null);
  }

  public LocalMedia getLocalMedia() {
      return localMedia;
  }

  public RemoteMedia getRemoteMedia() {
      return remoteMedia;
  }

  public ISynchronizer[] getSynchronizers() {
      return new ISynchronizer[0];
  }

  public void setSynchronizeContext(SynchronizeContext context) {
      synchronizeContext = context;
  }

  public void synchronize(boolean master) {
      if (master && synchronizeContext == null) {
          synchronizeContext = new SynchronizeContext();
          raiseMasterSynchronizeContextReady(synchronizeContext);
      }
  }

  public void setProtectionParameters(SrtpProtectionParameters local, SrtpProtectionParameters remote) {
      localProtection = local;
      remoteProtection = remote;
  }

  /**
   * This body is empty in this stub, so any control frames passed in, such as picture loss
   * indications, are dropped. The SDK's stream acts on the control frames it receives.
   */
  public void receiveControlFrames(MediaControlFrame[] frames) {
  }

  protected void countFrameReceived() {
      framesReceived++;
  }

  /**
   * In this stub only the received count is filled, taken from the frames counted by
   * countFrameReceived, and the sender side is a fresh, empty MediaSenderStats. The SDK's stream
   * reports measured RTP counts for both the sending and the receiving side.
   */
  public MediaStreamStats getStats() {
      MediaReceiverStats receiver = new MediaReceiverStats();
      receiver.setPacketsReceived(framesReceived);
      return new MediaStreamStats(getType(), getId(), new MediaSenderStats(), receiver);
  }

  public abstract void setRtpTransport(MediaTransport value);

  public void destroy() {
      close();
      setRtpTransport(null);
  }
}
