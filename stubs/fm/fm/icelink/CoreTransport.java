// Stand-in for fm.icelink.CoreTransport of the real-time media SDK (not served by any registry):
// the transports of one component of a connection: gatherer, ICE transport, DTLS transport and
// bundle transport.
package fm.icelink;

public class CoreTransport {
    private String _id = Utility.generateId();
    private IceGatherer _gatherer;
    private IceTransport _iceTransport;
    private DtlsTransport _dtlsTransport;
    private BundleTransport _bundleTransport;

    public String getId() {
        return _id;
    }

    public IceGatherer getGatherer() {
        return _gatherer;
    }

    public IceTransport getIceTransport() {
        return _iceTransport;
    }

    public DtlsTransport getDtlsTransport() {
        return _dtlsTransport;
    }

    public BundleTransport getBundleTransport() {
        return _bundleTransport;
    }

  private final Object lock;
  private final String connectionId;
  private final Scheduler scheduler;

  public CoreTransport(Object lock, String connectionId, Scheduler scheduler, IceGatherer gatherer, IceTransport iceTransport, DtlsTransport dtlsTransport, BundleTransport bundleTransport) {
      this.lock = lock;
      this.connectionId = connectionId;
      this.scheduler = scheduler;
      _gatherer = gatherer;
      _iceTransport = iceTransport;
      _dtlsTransport = dtlsTransport;
      _bundleTransport = bundleTransport;
  }

  /** The transports of the RTCP component, without DTLS. */
  public CoreTransport createComplementaryCoreTransport() {
      IceTransport ice = new IceTransport(lock, connectionId, scheduler, null);
      return new CoreTransport(lock, connectionId, scheduler, _gatherer.createRtcpGatherer(), ice, null, new BundleTransport(ice, null));
  }

  /** The transports of the RTCP component, with a DTLS transport of its own. */
  public CoreTransport createComplementaryCoreTransport(DtlsCertificate[] certificates, DtlsCipherSuite[] cipherSuites, DtlsProtocolVersion serverMinVersion,
          DtlsProtocolVersion serverMaxVersion, DtlsProtocolVersion clientVersion, DtlsRole preferredRole) {
      IceTransport ice = new IceTransport(lock, connectionId, scheduler, null);
      DtlsTransport dtls = new DtlsTransport(lock, connectionId, ice, certificates, cipherSuites, serverMinVersion, serverMaxVersion, clientVersion, preferredRole);
      return new CoreTransport(lock, connectionId, scheduler, _gatherer.createRtcpGatherer(), ice, dtls, new BundleTransport(ice, dtls));
  }

  public void removeDtlsTransport() {
      _dtlsTransport = null;
  }
}
