// Stand-in for fm.icelink.DtlsParameters of the real-time media SDK (not served by any
// registry): the DTLS parameters of an endpoint: role and certificate fingerprints.
package fm.icelink;

public class DtlsParameters {
  private final DtlsRole role;
  private final DtlsFingerprint[] fingerprints;
  private final DtlsRole preferredRole;

  public DtlsParameters(DtlsRole role, DtlsFingerprint[] fingerprints, DtlsRole preferredRole) {
      this.role = role;
      this.fingerprints = fingerprints;
      this.preferredRole = preferredRole;
  }

  public DtlsRole getRole() {
      return role;
  }

  public DtlsFingerprint[] getFingerprints() {
      return fingerprints;
  }

  public DtlsRole getPreferredRole() {
      return preferredRole;
  }
}
