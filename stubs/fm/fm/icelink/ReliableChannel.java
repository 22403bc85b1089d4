// Stand-in for fm.icelink.ReliableChannel of the real-time media SDK (not served by any
// registry): the reliable channel under a data channel.
package fm.icelink;

public class ReliableChannel {
    private String _label;

    public String getLabel() {
        return _label;
    }

  public ReliableChannel(String label) {
      _label = label;
  }
}
