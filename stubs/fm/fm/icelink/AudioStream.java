// Stand-in for fm.icelink.AudioStream of the real-time media SDK (not served by any registry):
// the audio stream between the local and the remote media of a connection; received audio goes
// to the remote media's decoder.
package fm.icelink;

public class AudioStream extends MediaStream {
  private RtpAudioTransport rtpTransport;

  public AudioStream(LocalMedia localMedia, RemoteMedia remoteMedia) {
      super(StreamType.Audio, localMedia, remoteMedia);
  }

  public RtpAudioTransport getRtpTransport() {
      return rtpTransport;
  }

  public void setRtpTransport(RtpAudioTransport value) {
      rtpTransport = value;
  }

  public void setRtpTransport(MediaTransport value) {
      rtpTransport = (RtpAudioTransport) value;
  }

  /** Where received audio goes: the remote media's decoder. */
  public IAudioInput[] getOutputs() {
      RemoteMedia remote = getRemoteMedia();
      if (remote instanceof RtcRemoteMedia && ((RtcRemoteMedia<?>) remote).getAudioDecoder() != null) {
          return new IAudioInput[] {((RtcRemoteMedia<?>) remote).getAudioDecoder()};
      }
      return new IAudioInput[0];
  }

  public void receiveFrame(AudioFrame frame) {
      countFrameReceived();
      for (IAudioInput output : getOutputs()) {
          output.processFrame(frame);
      }
  }
}
