// Stand-in for fm.icelink.StreamSocket of the real-time media SDK (not served by any registry):
// a stream (TCP/TLS) socket of the media engine.
package fm.icelink;

public abstract class StreamSocket {
  public abstract void close();
}
