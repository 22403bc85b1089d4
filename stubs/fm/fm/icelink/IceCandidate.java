// Stand-in for fm.icelink.IceCandidate of the real-time media SDK (not served by any registry):
// a local or remote ICE candidate of the media engine.
package fm.icelink;

import fm.icelink.sdp.ice.CandidateAttribute;

public class IceCandidate {
  private final CandidateAttribute attribute;

  public IceCandidate(CandidateAttribute attribute) {
      this.attribute = attribute;
  }

  public static IceCandidate fromSdpCandidateAttribute(Object lock, CandidateAttribute attribute) {
      return new IceCandidate(attribute);
  }

  public CandidateAttribute getSdpCandidateAttribute() {
      return attribute;
  }

  /** The candidate as exchanged with the peer, for a component of the media section. */
  public Candidate toCandidate(int component, int sdpMediaIndex) {
      return new Candidate(sdpMediaIndex, attribute);
  }
}
