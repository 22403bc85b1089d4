// Stand-in for fm.icelink.VirtualTcpSocket of the real-time media SDK (not served by any
// registry): a stream socket on a virtual adapter. The virtual network belongs to the media
// engine, which this build does not carry; the socket carries nothing.
package fm.icelink;

public class VirtualTcpSocket extends StreamSocket {
  private final VirtualAdapter adapter;
  private final IceServer server;
  private final boolean ipv6;
  private final boolean secure;

  public VirtualTcpSocket(VirtualAdapter adapter, IceServer server, boolean ipv6, boolean secure) {
      this.adapter = adapter;
      this.server = server;
      this.ipv6 = ipv6;
      this.secure = secure;
  }

  public void close() {
  }
}
