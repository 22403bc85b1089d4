// Stand-in for fm.icelink.AecContext of the real-time media SDK (not served by any registry): the
// acoustic echo cancellation context shared by the local and remote media. Echo cancellation is
// part of the media engine, which this build does not carry; the context only links the media
// that share it.
package fm.icelink;

public class AecContext {
    public AecContext() {
    }
}
