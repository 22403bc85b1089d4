// Stand-in for fm.icelink.DtlsTransport of the real-time media SDK (not served by any registry):
// the DTLS transport over an ICE transport (handshake, SRTP keys). The handshake is part of the
// media engine, which this build does not carry: the transport never connects and has no keys.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public class DtlsTransport extends Dynamic {
    private String _id = Utility.generateId();
    private DtlsTransportState _state = DtlsTransportState.New;
    private Error _error;
    private IceTransport _iceTransport;
    private DtlsParameters _localParameters;
    private DtlsParameters _remoteParameters;
    private DataBuffer _localKey;
    private DataBuffer _localSalt;
    private DataBuffer _remoteKey;
    private DataBuffer _remoteSalt;
    private int _selectedSrtpProtectionProfile;
    private EncryptionMode[] _encryptionModes;
    private boolean _closingShouldNotTriggerGlobalNonGracefulShutdown;
    private boolean _connectionShouldStayAliveWhenClosed;
    private final CopyOnWriteArrayList<IAction1<DtlsTransport>> __onStateChange = new CopyOnWriteArrayList<IAction1<DtlsTransport>>();

    public String getId() {
        return _id;
    }

    public DtlsTransportState getState() {
        return _state;
    }

    public Error getError() {
        return _error;
    }

    public IceTransport getIceTransport() {
        return _iceTransport;
    }

    public DtlsParameters getLocalParameters() {
        return _localParameters;
    }

    public DtlsParameters getRemoteParameters() {
        return _remoteParameters;
    }

    public DataBuffer getLocalKey() {
        return _localKey;
    }

    public DataBuffer getLocalSalt() {
        return _localSalt;
    }

    public DataBuffer getRemoteKey() {
        return _remoteKey;
    }

    public DataBuffer getRemoteSalt() {
        return _remoteSalt;
    }

    public int getSelectedSrtpProtectionProfile() {
        return _selectedSrtpProtectionProfile;
    }

    public EncryptionMode[] getEncryptionModes() {
        return _encryptionModes;
    }

    public void setEncryptionModes(EncryptionMode[] value) {
        _encryptionModes = value;
    }

    public boolean getClosingShouldNotTriggerGlobalNonGracefulShutdown() {
        return _closingShouldNotTriggerGlobalNonGracefulShutdown;
    }

    public void setClosingShouldNotTriggerGlobalNonGracefulShutdown(boolean value) {
        _closingShouldNotTriggerGlobalNonGracefulShutdown = value;
    }

    public boolean getConnectionShouldStayAliveWhenClosed() {
        return _connectionShouldStayAliveWhenClosed;
    }

    public void setConnectionShouldStayAliveWhenClosed(boolean value) {
        _connectionShouldStayAliveWhenClosed = value;
    }

    public void addOnStateChange(IAction1<DtlsTransport> value) {
        __onStateChange.add(value);
    }

    public void removeOnStateChange(IAction1<DtlsTransport> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<DtlsTransport> stored : __onStateChange) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<DtlsTransport>) stored).getId(), ((IActionDelegate1<DtlsTransport>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onStateChange.remove(value);
    }

    protected void raiseStateChange(DtlsTransport p0) {
        for (IAction1<DtlsTransport> action : __onStateChange) {
            action.invoke(p0);
        }
    }

  /**
   * Only the certificates and preferred role are used here; the lock, connection id, cipher suites
   * and protocol versions are ignored, and the local role is always Auto.
   */
  public DtlsTransport(Object lock, String connectionId, IceTransport iceTransport, DtlsCertificate[] certificates, DtlsCipherSuite[] cipherSuites,
          DtlsProtocolVersion serverMinVersion, DtlsProtocolVersion serverMaxVersion, DtlsProtocolVersion clientVersion, DtlsRole preferredRole) {
      _iceTransport = iceTransport;
      DtlsFingerprint[] fingerprints = new DtlsFingerprint[certificates == null ? 0 : certificates.length];
      for (int i = 0; i < fingerprints.length; i++) {
          fingerprints[i] = certificates[i].calculateFingerprint(Fingerprint.getSha256Algorithm());
      }
      _localParameters = new DtlsParameters(DtlsRole.Auto, fingerprints, preferredRole);
  }

  public void setRemoteParameters(DtlsParameters value) {
      _remoteParameters = value;
  }

  /**
   * This only moves to Connecting and notifies; unlike the SDK, no handshake runs, so the state
   * never reaches Connected and the keys stay null.
   */
  public void start() {
      _state = DtlsTransportState.Connecting;
      raiseStateChange(this);
  }

  public boolean stop() {
      if (_state == DtlsTransportState.Closed) {
          return false;
      }
      _state = DtlsTransportState.Closed;
      raiseStateChange(this);
      return true;
  }

  /** Stops using DTLS on the inner transport (the transport stays for bundling). */
  public void disableInnerTransport() {
  }
}
