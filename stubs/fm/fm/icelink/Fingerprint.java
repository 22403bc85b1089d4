// Stand-in for fm.icelink.Fingerprint of the real-time media SDK (not served by any registry):
// names of the fingerprint hash algorithms.
package fm.icelink;

public class Fingerprint {
  public static String getSha256Algorithm() {
      return "sha-256";
  }
}
