// Stand-in for fm.icelink.DtlsCertificate of the real-time media SDK (not served by any
// registry): a DTLS certificate. Making certificates (key generation, signing) belongs to the
// media engine, which this build does not carry; a certificate here is an id with an expiry and
// its fingerprint is a hash of that id.
package fm.icelink;

import java.security.MessageDigest;

public class DtlsCertificate {
  private String id = Utility.generateId();
  private long expires = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
  private boolean autoRegenerate = true;

  public static String getDefaultKeyType() {
      return "ecdsa";
  }

  public static DtlsCertificate generateCertificate() {
      return new DtlsCertificate();
  }

  public boolean getIsExpiring() {
      return System.currentTimeMillis() > expires - 24L * 3600 * 1000;
  }

  public boolean getAutoRegenerate() {
      return autoRegenerate;
  }

  public void setAutoRegenerate(boolean value) {
      autoRegenerate = value;
  }

  public void regenerate() {
      id = Utility.generateId();
      expires = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
  }

  public DtlsFingerprint calculateFingerprint(String algorithm) {
      try {
          // Hashes with SHA-256 whatever algorithm is named, which only labels the result; the SDK
          // hashes with it.
          byte[] hash = MessageDigest.getInstance("SHA-256").digest(id.getBytes("UTF-8"));
          StringBuilder sb = new StringBuilder();
          for (int i = 0; i < hash.length; i++) {
              if (i > 0) {
                  sb.append(':');
              }
              sb.append(String.format("%02X", hash[i]));
          }
          return new DtlsFingerprint(algorithm, sb.toString());
      } catch (Exception e) {
          throw new RuntimeException(e);
      }
  }
}
