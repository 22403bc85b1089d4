// Stand-in for fm.icelink.SessionDescriptionRequirements of the real-time media SDK (not served
// by any registry): what a new offer or answer must carry (tie breaker and policies).
package fm.icelink;

public class SessionDescriptionRequirements {
  private final String tieBreaker;
  private final TrickleIcePolicy trickleIcePolicy;
  private final MultiplexPolicy multiplexPolicy;
  private final BundlePolicy bundlePolicy;

  public SessionDescriptionRequirements(String tieBreaker, TrickleIcePolicy trickleIcePolicy, MultiplexPolicy multiplexPolicy, BundlePolicy bundlePolicy) {
      this.tieBreaker = tieBreaker;
      this.trickleIcePolicy = trickleIcePolicy;
      this.multiplexPolicy = multiplexPolicy;
      this.bundlePolicy = bundlePolicy;
  }

  public String getTieBreaker() {
      return tieBreaker;
  }

  public TrickleIcePolicy getTrickleIcePolicy() {
      return trickleIcePolicy;
  }

  public MultiplexPolicy getMultiplexPolicy() {
      return multiplexPolicy;
  }

  public BundlePolicy getBundlePolicy() {
      return bundlePolicy;
  }
}
