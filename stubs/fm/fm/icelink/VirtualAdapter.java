// Stand-in for fm.icelink.VirtualAdapter of the real-time media SDK (not served by any
// registry): a virtual network adapter (used to run connections without a network); it has an
// address of its own.
package fm.icelink;

public class VirtualAdapter {
  private final String ipAddress;

  public VirtualAdapter(String ipAddress) {
      this.ipAddress = ipAddress;
  }

  public String getIPAddress() {
      return ipAddress;
  }
}
