// Stand-in for fm.icelink.VirtualUdpSocket of the real-time media SDK (not served by any
// registry): a datagram socket on a virtual adapter. The virtual network belongs to the media
// engine, which this build does not carry; the socket carries nothing.
package fm.icelink;

public class VirtualUdpSocket extends DatagramSocket {
  private final VirtualAdapter adapter;
  private final boolean ipv6;

  public VirtualUdpSocket(VirtualAdapter adapter, boolean ipv6) {
      this.adapter = adapter;
      this.ipv6 = ipv6;
  }

  public void close() {
  }
}
