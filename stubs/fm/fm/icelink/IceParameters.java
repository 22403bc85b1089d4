// Stand-in for fm.icelink.IceParameters of the real-time media SDK (not served by any registry):
// the ICE credentials of an endpoint (username fragment and password).
package fm.icelink;

public class IceParameters {
  private final String usernameFragment;
  private final String password;

  public IceParameters(String usernameFragment, String password) {
      this.usernameFragment = usernameFragment;
      this.password = password;
  }

  public String getUsernameFragment() {
      return usernameFragment;
  }

  public String getPassword() {
      return password;
  }
}
