// Stand-in for fm.icelink.RtpTransport of the real-time media SDK (not served by any registry):
// the RTP/RTCP transport of a media stream. RTP packetisation, SRTP and RTCP are part of the
// media engine, which this build does not carry: the transport starts and stops but sends and
// receives nothing.
package fm.icelink;

public class RtpTransport<TFrame, TBuffer, TBufferCollection, TFormat, TFormatCollection> extends MediaTransport<TFrame, TBuffer, TBufferCollection, TFormat, TFormatCollection> {
    private RtpListener _listener;
    private IceTransport _rtpTransport;
    private IceTransport _rtcpTransport;
    private RtpHeaderExtensionParameters _extensionParameters = new RtpHeaderExtensionParameters();
    private boolean _legacyReceiver;
    private int _testRoundTripTime = -1;
    private IFunction1<DataBuffer, DataBuffer> _testReceivedRtpBuffer;
    private IFunction1<DataBuffer, DataBuffer> _testSendingRtpBuffer;
    private IFunction0<Long> _getInboundRtpTransportSystemTimestamp;
    private IFunction0<Long> _getInboundRtcpTransportSystemTimestamp;
    private IFunction0<Long> _getOutboundRtcpTransportSystemTimestamp;
    private int _maxInputBitrate;
    private Object _parameters;
    private String _connectionId;
    private String _streamId;
    private StreamType _mediaStreamType;
    public final ScheduledItem _dispatchRembSI = new ScheduledItem(new IAction1<ScheduledItem>() { public void invoke(ScheduledItem item) { } }, 0, 1000, -1, -1);
    public final ScheduledItem _processBandwidthStatsSI = new ScheduledItem(new IAction1<ScheduledItem>() { public void invoke(ScheduledItem item) { } }, 0, 1000, -1, -1);
    public final ScheduledItem _startCollectingBWStatsSI = new ScheduledItem(new IAction1<ScheduledItem>() { public void invoke(ScheduledItem item) { } }, 0, 1000, -1, -1);

    public RtpListener getListener() {
        return _listener;
    }

    public IceTransport getRtpTransport() {
        return _rtpTransport;
    }

    public IceTransport getRtcpTransport() {
        return _rtcpTransport;
    }

    public void setRtcpTransport(IceTransport value) {
        _rtcpTransport = value;
    }

    public RtpHeaderExtensionParameters getExtensionParameters() {
        return _extensionParameters;
    }

    public boolean getLegacyReceiver() {
        return _legacyReceiver;
    }

    public void setLegacyReceiver(boolean value) {
        _legacyReceiver = value;
    }

    public int getTestRoundTripTime() {
        return _testRoundTripTime;
    }

    public void setTestRoundTripTime(int value) {
        _testRoundTripTime = value;
    }

    public IFunction1<DataBuffer, DataBuffer> getTestReceivedRtpBuffer() {
        return _testReceivedRtpBuffer;
    }

    public void setTestReceivedRtpBuffer(IFunction1<DataBuffer, DataBuffer> value) {
        _testReceivedRtpBuffer = value;
    }

    public IFunction1<DataBuffer, DataBuffer> getTestSendingRtpBuffer() {
        return _testSendingRtpBuffer;
    }

    public void setTestSendingRtpBuffer(IFunction1<DataBuffer, DataBuffer> value) {
        _testSendingRtpBuffer = value;
    }

    public IFunction0<Long> getGetInboundRtpTransportSystemTimestamp() {
        return _getInboundRtpTransportSystemTimestamp;
    }

    public void setGetInboundRtpTransportSystemTimestamp(IFunction0<Long> value) {
        _getInboundRtpTransportSystemTimestamp = value;
    }

    public IFunction0<Long> getGetInboundRtcpTransportSystemTimestamp() {
        return _getInboundRtcpTransportSystemTimestamp;
    }

    public void setGetInboundRtcpTransportSystemTimestamp(IFunction0<Long> value) {
        _getInboundRtcpTransportSystemTimestamp = value;
    }

    public IFunction0<Long> getGetOutboundRtcpTransportSystemTimestamp() {
        return _getOutboundRtcpTransportSystemTimestamp;
    }

    public void setGetOutboundRtcpTransportSystemTimestamp(IFunction0<Long> value) {
        _getOutboundRtcpTransportSystemTimestamp = value;
    }

    public int getMaxInputBitrate() {
        return _maxInputBitrate;
    }

    public void setMaxInputBitrate(int value) {
        _maxInputBitrate = value;
    }

    public Object getParameters() {
        return _parameters;
    }

    public void setParameters(Object value) {
        _parameters = value;
    }

    public String getConnectionId() {
        return _connectionId;
    }

    public void setConnectionId(String value) {
        _connectionId = value;
    }

    public String getStreamId() {
        return _streamId;
    }

    public void setStreamId(String value) {
        _streamId = value;
    }

    public StreamType getMediaStreamType() {
        return _mediaStreamType;
    }

    public void setMediaStreamType(StreamType value) {
        _mediaStreamType = value;
    }

  private SrtpProtectionParameters localProtection;
  private SrtpProtectionParameters remoteProtection;

  public RtpTransport(IceTransport rtpTransport, IceTransport rtcpTransport) {
      _rtpTransport = rtpTransport;
      _rtcpTransport = rtcpTransport;
  }

  void setListener(RtpListener value) {
      _listener = value;
  }

  @SuppressWarnings("unchecked")
  public RtpReceiver<TFrame, TBuffer, TBufferCollection, TFormat, TFormatCollection>[] getReceivers() {
      // This stub always returns an empty array, so code that loops over the receivers (for
      // example to set their flush flag) finds none. The SDK's transport returns the receivers it
      // holds.
      return new RtpReceiver[0];
  }

  /**
   * Here the two parameter sets are only stored and nothing reads them, so no SRTP protection is
   * set up, unlike the SDK's transport.
   */
  public void setProtectionParameters(SrtpProtectionParameters local, SrtpProtectionParameters remote) {
      localProtection = local;
      remoteProtection = remote;
  }

  public void start() {
      moveTo(MediaTransportState.Starting);
      moveTo(MediaTransportState.Started);
  }

  public void stop() {
      moveTo(MediaTransportState.Stopping);
      moveTo(MediaTransportState.Stopped);
  }
}
