// Stand-in for fm.icelink.ISynchronizer of the real-time media SDK (not served by any registry):
// a stream output that can be held back to play in step with a master output.
package fm.icelink;

public interface ISynchronizer {
  void activate(boolean master, ISynchronizer[] slaves);
}
