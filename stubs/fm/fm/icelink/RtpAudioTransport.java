// Stand-in for fm.icelink.RtpAudioTransport of the real-time media SDK (not served by any
// registry): the RTP transport of an audio stream.
package fm.icelink;

public class RtpAudioTransport extends RtpTransport<AudioFrame, AudioBuffer, AudioBufferCollection, AudioFormat, AudioFormatCollection> {
  /**
   * Keeps only the ICE transports and bitrate, unlike the SDK's transport, which also uses the
   * other settings.
   */
  public RtpAudioTransport(Object lock, Object nackConfig, Object redFecConfig, Object jitterConfig, boolean disableAutomaticReports,
          IceTransport rtpTransport, IceTransport rtcpTransport, int maxInputBitrate) {
      super(rtpTransport, rtcpTransport);
      setMaxInputBitrate(maxInputBitrate);
  }
}
