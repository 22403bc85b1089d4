// Stand-in for fm.icelink.StreamDescription of the real-time media SDK (not served by any
// registry): a media section of a remote description that no local stream matches yet.
package fm.icelink;

public class StreamDescription {
  private final StreamType type;
  private final String mediaDescriptionIdentifier;

  public StreamDescription(StreamType type, String mediaDescriptionIdentifier) {
      this.type = type;
      this.mediaDescriptionIdentifier = mediaDescriptionIdentifier;
  }

  public StreamType getType() {
      return type;
  }

  public String getMediaDescriptionIdentifier() {
      return mediaDescriptionIdentifier;
  }
}
