// Stand-in for fm.icelink.DtlsFingerprint of the real-time media SDK (not served by any
// registry): the fingerprint of a DTLS certificate (hash algorithm and value), as sent in the
// SDP.
package fm.icelink;

public class DtlsFingerprint {
  private final String algorithm;
  private final String value;

  public DtlsFingerprint(String algorithm, String value) {
      this.algorithm = algorithm;
      this.value = value;
  }

  public String getAlgorithm() {
      return algorithm;
  }

  public String getValue() {
      return value;
  }
}
