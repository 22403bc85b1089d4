// Stand-in for fm.icelink.VideoStream of the real-time media SDK (not served by any registry):
// the video stream between the local and the remote media of a connection; received video goes
// to the remote media's decoders.
package fm.icelink;

public class VideoStream extends MediaStream {
    private boolean _rembEnabled = true;

    public boolean getRembEnabled() {
        return _rembEnabled;
    }

    public void setRembEnabled(boolean value) {
        _rembEnabled = value;
    }

  private RtpVideoTransport rtpTransport;

  public VideoStream(LocalMedia localMedia, RemoteMedia remoteMedia) {
      super(StreamType.Video, localMedia, remoteMedia);
  }

  public RtpVideoTransport getRtpTransport() {
      return rtpTransport;
  }

  public void setRtpTransport(RtpVideoTransport value) {
      rtpTransport = value;
  }

  public void setRtpTransport(MediaTransport value) {
      rtpTransport = (RtpVideoTransport) value;
  }

  /** Where received video goes: the remote media's decoders. */
  public IVideoInput[] getOutputs() {
      RemoteMedia remote = getRemoteMedia();
      if (remote instanceof RtcRemoteMedia) {
          return ((RtcRemoteMedia<?>) remote).getVideoDecoders();
      }
      return new IVideoInput[0];
  }

  public void receiveFrame(VideoFrame frame) {
      countFrameReceived();
      for (IVideoInput output : getOutputs()) {
          if (output instanceof VideoPipe && !((VideoPipe) output).getInputFormat().isEquivalent(frame.getBuffer().getFormat())) {
              continue;
          }
          output.processFrame(frame);
      }
  }
}
