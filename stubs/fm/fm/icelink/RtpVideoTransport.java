// Stand-in for fm.icelink.RtpVideoTransport of the real-time media SDK (not served by any
// registry): the RTP transport of a video stream.
package fm.icelink;

public class RtpVideoTransport extends RtpTransport<VideoFrame, VideoBuffer, VideoBufferCollection, VideoFormat, VideoFormatCollection> {
  /**
   * Keeps only the ICE transports and bitrate, unlike the SDK's transport, which also uses the
   * other settings.
   */
  public RtpVideoTransport(Object lock, Object nackConfig, Object redFecConfig, Object jitterConfig, boolean disableAutomaticReports,
          IceTransport rtpTransport, IceTransport rtcpTransport, int maxInputBitrate) {
      super(rtpTransport, rtcpTransport);
      setMaxInputBitrate(maxInputBitrate);
  }
}
