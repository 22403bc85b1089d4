// Stand-in for fm.icelink.SrtpProtectionProfile of the real-time media SDK (not served by any
// registry): SRTP protection profile codes (RFC 5764, RFC 7714).
package fm.icelink;

public class SrtpProtectionProfile {
  public static int encryptionModeToProtectionProfileCode(EncryptionMode mode) {
      switch (mode) {
          case Aes128Strong:
              return 0x0001;
          case Aes128Weak:
              return 0x0002;
          case AesGcm128:
              return 0x0007;
          case AesGcm256:
              return 0x0008;
          default:
              return 0;
      }
  }
}
