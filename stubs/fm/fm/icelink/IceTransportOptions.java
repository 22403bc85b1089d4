// Stand-in for fm.icelink.IceTransportOptions of the real-time media SDK (not served by any
// registry): the options of an ICE transport (keep-alive policy and timings).
package fm.icelink;

public class IceTransportOptions {
  private final IceKeepAlivePolicy keepAlivePolicy;
  private final int deadStreamTimeout;
  private final int keepAliveInterval;

  public IceTransportOptions(IceKeepAlivePolicy keepAlivePolicy, int deadStreamTimeout, int keepAliveInterval) {
      this.keepAlivePolicy = keepAlivePolicy;
      this.deadStreamTimeout = deadStreamTimeout;
      this.keepAliveInterval = keepAliveInterval;
  }

  public IceKeepAlivePolicy getKeepAlivePolicy() {
      return keepAlivePolicy;
  }

  public int getDeadStreamTimeout() {
      return deadStreamTimeout;
  }

  public int getKeepAliveInterval() {
      return keepAliveInterval;
  }
}
