// Stand-in for fm.icelink.BundleGroup of the real-time media SDK (not served by any registry): a
// bundle group of a description resolved against the streams of a connection.
package fm.icelink;

public class BundleGroup {
  private final String[] mediaStreamIdentifiers;

  public BundleGroup(String[] mediaStreamIdentifiers) {
      this.mediaStreamIdentifiers = mediaStreamIdentifiers;
  }

  public String[] getMediaStreamIdentifiers() {
      return mediaStreamIdentifiers.clone();
  }
}
