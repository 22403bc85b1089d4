// Stand-in for fm.icelink.Stream of the real-time media SDK (not served by any registry): a
// stream of a connection: its place in the session description (index, media id), its
// transports, bundling, encryption and direction.
package fm.icelink;

public abstract class Stream extends StreamBase {
    private int _index = -1;
    private String _connectionId;
    private String _mediaStreamIdentification;
    private CoreTransport _coreTransportRtp;
    private CoreTransport _coreTransportRtcp;
    private CoreTransport _bundleCoreTransport;
    private BundlePolicy _bundlePolicy = BundlePolicy.Balanced;
    private boolean _disabled;
    private boolean _useDtls = true;
    private EncryptionPolicy _encryptionPolicy = EncryptionPolicy.Required;
    private EncryptionMode _encryptionMode = EncryptionMode.AesGcm128;
    private EncryptionMode[] _encryptionModes = new EncryptionMode[] { EncryptionMode.AesGcm128, EncryptionMode.Aes128Strong, EncryptionMode.Aes128Weak };
    private IceRole _iceRole = IceRole.Controlling;
    private IceParameters _localIceParameters;
    private IceParameters _remoteIceParameters;
    private DtlsParameters _localDtlsParameters;
    private DtlsParameters _remoteDtlsParameters;
    private DataBuffer _localCryptoKey;
    private DataBuffer _localCryptoSalt;
    private DataBuffer _remoteCryptoKey;
    private DataBuffer _remoteCryptoSalt;
    private boolean _localSend = true;
    private boolean _localReceive = true;

    public int getIndex() {
        return _index;
    }

    public void setIndex(int value) {
        _index = value;
    }

    public String getConnectionId() {
        return _connectionId;
    }

    public void setConnectionId(String value) {
        _connectionId = value;
    }

    public String getMediaStreamIdentification() {
        return _mediaStreamIdentification;
    }

    public void setMediaStreamIdentification(String value) {
        _mediaStreamIdentification = value;
    }

    public CoreTransport getCoreTransportRtp() {
        return _coreTransportRtp;
    }

    public void setCoreTransportRtp(CoreTransport value) {
        _coreTransportRtp = value;
    }

    public CoreTransport getCoreTransportRtcp() {
        return _coreTransportRtcp;
    }

    public void setCoreTransportRtcp(CoreTransport value) {
        _coreTransportRtcp = value;
    }

    public CoreTransport getBundleCoreTransport() {
        return _bundleCoreTransport;
    }

    public void setBundleCoreTransport(CoreTransport value) {
        _bundleCoreTransport = value;
    }

    public BundlePolicy getBundlePolicy() {
        return _bundlePolicy;
    }

    public void setBundlePolicy(BundlePolicy value) {
        _bundlePolicy = value;
    }

    public boolean getDisabled() {
        return _disabled;
    }

    public void setDisabled(boolean value) {
        _disabled = value;
    }

    public boolean getUseDtls() {
        return _useDtls;
    }

    public void setUseDtls(boolean value) {
        _useDtls = value;
    }

    public EncryptionPolicy getEncryptionPolicy() {
        return _encryptionPolicy;
    }

    public void setEncryptionPolicy(EncryptionPolicy value) {
        _encryptionPolicy = value;
    }

    public EncryptionMode getEncryptionMode() {
        return _encryptionMode;
    }

    public void setEncryptionMode(EncryptionMode value) {
        _encryptionMode = value;
    }

    public EncryptionMode[] getEncryptionModes() {
        return _encryptionModes;
    }

    public void setEncryptionModes(EncryptionMode[] value) {
        _encryptionModes = value;
    }

    public IceRole getIceRole() {
        return _iceRole;
    }

    public void setIceRole(IceRole value) {
        _iceRole = value;
    }

    public IceParameters getLocalIceParameters() {
        return _localIceParameters;
    }

    public void setLocalIceParameters(IceParameters value) {
        _localIceParameters = value;
    }

    public IceParameters getRemoteIceParameters() {
        return _remoteIceParameters;
    }

    public void setRemoteIceParameters(IceParameters value) {
        _remoteIceParameters = value;
    }

    public DtlsParameters getLocalDtlsParameters() {
        return _localDtlsParameters;
    }

    public void setLocalDtlsParameters(DtlsParameters value) {
        _localDtlsParameters = value;
    }

    public DtlsParameters getRemoteDtlsParameters() {
        return _remoteDtlsParameters;
    }

    public void setRemoteDtlsParameters(DtlsParameters value) {
        _remoteDtlsParameters = value;
    }

    public DataBuffer getLocalCryptoKey() {
        return _localCryptoKey;
    }

    public void setLocalCryptoKey(DataBuffer value) {
        _localCryptoKey = value;
    }

    public DataBuffer getLocalCryptoSalt() {
        return _localCryptoSalt;
    }

    public void setLocalCryptoSalt(DataBuffer value) {
        _localCryptoSalt = value;
    }

    public DataBuffer getRemoteCryptoKey() {
        return _remoteCryptoKey;
    }

    public void setRemoteCryptoKey(DataBuffer value) {
        _remoteCryptoKey = value;
    }

    public DataBuffer getRemoteCryptoSalt() {
        return _remoteCryptoSalt;
    }

    public void setRemoteCryptoSalt(DataBuffer value) {
        _remoteCryptoSalt = value;
    }

    public boolean getLocalSend() {
        return _localSend;
    }

    public void setLocalSend(boolean value) {
        _localSend = value;
    }

    public boolean getLocalReceive() {
        return _localReceive;
    }

    public void setLocalReceive(boolean value) {
        _localReceive = value;
    }

  private Boolean bundled = false;
  private final java.util.ArrayList<Candidate> localCandidates = new java.util.ArrayList<Candidate>();

  protected Stream(StreamType type) {
      super(type);
  }

  public boolean getBundled() {
      return bundled != null && bundled;
  }

  public void setBundled(boolean value) {
      bundled = value;
  }

  public void setBundled(Boolean value) {
      bundled = value;
  }

  /** Send and receive as set locally (SendReceive, SendOnly, ReceiveOnly or Inactive). */
  public StreamDirection getDirection() {
      boolean send = getLocalSend();
      boolean receive = getLocalReceive();
      if (send && receive) {
          return StreamDirection.SendReceive;
      }
      if (send) {
          return StreamDirection.SendOnly;
      }
      return receive ? StreamDirection.ReceiveOnly : StreamDirection.Inactive;
  }

  public void addLocalCandidate(Candidate candidate) {
      synchronized (localCandidates) {
          localCandidates.add(candidate);
      }
  }

  public Candidate[] getLocalCandidates() {
      synchronized (localCandidates) {
          return localCandidates.toArray(new Candidate[0]);
      }
  }

  public void eraseLocalCandidatesForComponent(int component) {
      synchronized (localCandidates) {
          java.util.Iterator<Candidate> it = localCandidates.iterator();
          while (it.hasNext()) {
              Candidate c = it.next();
              if (c.getSdpCandidateAttribute() != null && c.getSdpCandidateAttribute().getComponentId() == component) {
                  it.remove();
              }
          }
      }
  }

  /** Hands the stream's local ICE and DTLS parameters to its core transports. */
  public void assignLocalParametersToCoreTransports() {
  }

  public void close() {
      setState(StreamState.Closed);
  }
}
