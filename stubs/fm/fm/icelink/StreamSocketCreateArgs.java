// Stand-in for fm.icelink.StreamSocketCreateArgs of the real-time media SDK (not served by any
// registry): what a new stream (TCP/TLS) socket must be.
package fm.icelink;

public class StreamSocketCreateArgs {
  private final boolean ipv6;
  private final boolean secure;
  private final IceServer server;

  public StreamSocketCreateArgs(IceServer server, boolean ipv6, boolean secure) {
      this.server = server;
      this.ipv6 = ipv6;
      this.secure = secure;
  }

  public boolean getIPv6() {
      return ipv6;
  }

  public boolean getSecure() {
      return secure;
  }

  public IceServer getServer() {
      return server;
  }
}
