// Stand-in for fm.icelink.IceGatherOptions of the real-time media SDK (not served by any
// registry): the options of an ICE gatherer (policy, servers, ports, address types, timings,
// sockets).
package fm.icelink;

public class IceGatherOptions {
    private int _streamIndex;
    private String[] _publicIPAddresses;
    private String[] _privateIPAddresses;
    private IFunction1<DatagramSocketCreateArgs, DatagramSocket> _createDatagramSocket;
    private IFunction1<StreamSocketCreateArgs, StreamSocket> _createStreamSocket;

    public int getStreamIndex() {
        return _streamIndex;
    }

    public void setStreamIndex(int value) {
        _streamIndex = value;
    }

    public String[] getPublicIPAddresses() {
        return _publicIPAddresses;
    }

    public void setPublicIPAddresses(String[] value) {
        _publicIPAddresses = value;
    }

    public String[] getPrivateIPAddresses() {
        return _privateIPAddresses;
    }

    public void setPrivateIPAddresses(String[] value) {
        _privateIPAddresses = value;
    }

    public IFunction1<DatagramSocketCreateArgs, DatagramSocket> getCreateDatagramSocket() {
        return _createDatagramSocket;
    }

    public void setCreateDatagramSocket(IFunction1<DatagramSocketCreateArgs, DatagramSocket> value) {
        _createDatagramSocket = value;
    }

    public IFunction1<StreamSocketCreateArgs, StreamSocket> getCreateStreamSocket() {
        return _createStreamSocket;
    }

    public void setCreateStreamSocket(IFunction1<StreamSocketCreateArgs, StreamSocket> value) {
        _createStreamSocket = value;
    }

  private final IceGatherPolicy policy;
  private final IceServer[] servers;
  private final IcePortRange portRange;
  private final AddressType[] addressTypes;
  private final int stunRequestTimeout;
  private final int tcpConnectTimeout;
  private final int turnAllocateRequestLimit;
  private final int stunBindingRequestLimit;

  public IceGatherOptions(IceGatherPolicy policy, IceServer[] servers, IcePortRange portRange, AddressType[] addressTypes,
          int stunRequestTimeout, int tcpConnectTimeout, int turnAllocateRequestLimit, int stunBindingRequestLimit) {
      this.policy = policy;
      this.servers = servers;
      this.portRange = portRange;
      this.addressTypes = addressTypes;
      this.stunRequestTimeout = stunRequestTimeout;
      this.tcpConnectTimeout = tcpConnectTimeout;
      this.turnAllocateRequestLimit = turnAllocateRequestLimit;
      this.stunBindingRequestLimit = stunBindingRequestLimit;
  }

  public IceGatherPolicy getPolicy() {
      return policy;
  }

  public IceServer[] getServers() {
      return servers;
  }

  public IcePortRange getPortRange() {
      return portRange;
  }

  public AddressType[] getAddressTypes() {
      return addressTypes;
  }
}
