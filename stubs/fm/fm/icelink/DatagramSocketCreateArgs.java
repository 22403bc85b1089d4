// Stand-in for fm.icelink.DatagramSocketCreateArgs of the real-time media SDK (not served by any
// registry): what a new datagram (UDP) socket must be.
package fm.icelink;

public class DatagramSocketCreateArgs {
  private final boolean ipv6;

  public DatagramSocketCreateArgs(boolean ipv6) {
      this.ipv6 = ipv6;
  }

  public boolean getIPv6() {
      return ipv6;
  }
}
