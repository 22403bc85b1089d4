// Stand-in for fm.icelink.BundleTransport of the real-time media SDK (not served by any
// registry): the transport streams share when bundled (one ICE transport, optionally DTLS).
package fm.icelink;

public class BundleTransport {
    private String _id = Utility.generateId();
    private IceTransport _iceTransport;
    private DtlsTransport _dtlsTransport;

    public String getId() {
        return _id;
    }

    public IceTransport getIceTransport() {
        return _iceTransport;
    }

    public DtlsTransport getDtlsTransport() {
        return _dtlsTransport;
    }

    public void setDtlsTransport(DtlsTransport value) {
        _dtlsTransport = value;
    }

  public BundleTransport(IceTransport iceTransport, DtlsTransport dtlsTransport) {
      _iceTransport = iceTransport;
      _dtlsTransport = dtlsTransport;
  }

  private final java.util.HashMap<String, RtpListener> rtpListeners = new java.util.HashMap<String, RtpListener>();

  /** Routes the RTP of a media id (mid) to a listener. */
  public void addRtpListener(RtpListener listener, String mid) {
      rtpListeners.put(mid, listener);
  }

  public void stop() {
      if (_dtlsTransport != null) {
          _dtlsTransport.stop();
      }
      _iceTransport.stop();
  }
}
