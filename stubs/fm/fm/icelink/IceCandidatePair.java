// Stand-in for fm.icelink.IceCandidatePair of the real-time media SDK (not served by any
// registry): a local and a remote ICE candidate that were checked together.
package fm.icelink;

public class IceCandidatePair {
  private final IceCandidate local;
  private final IceCandidate remote;

  public IceCandidatePair(IceCandidate local, IceCandidate remote) {
      this.local = local;
      this.remote = remote;
  }

  public IceCandidate getLocal() {
      return local;
  }

  public IceCandidate getRemote() {
      return remote;
  }
}
