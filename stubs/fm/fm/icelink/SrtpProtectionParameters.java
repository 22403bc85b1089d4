// Stand-in for fm.icelink.SrtpProtectionParameters of the real-time media SDK (not served by any
// registry): the SRTP keying of one direction (profile, master key and salt).
package fm.icelink;

public class SrtpProtectionParameters {
  private final int protectionProfile;
  private final DataBuffer masterKey;
  private final DataBuffer masterSalt;

  public SrtpProtectionParameters(int protectionProfile, DataBuffer masterKey, DataBuffer masterSalt) {
      this.protectionProfile = protectionProfile;
      this.masterKey = masterKey;
      this.masterSalt = masterSalt;
  }

  public int getProtectionProfile() {
      return protectionProfile;
  }

  public DataBuffer getMasterKey() {
      return masterKey;
  }

  public DataBuffer getMasterSalt() {
      return masterSalt;
  }
}
