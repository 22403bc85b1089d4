// Stand-in for fm.icelink.DatagramSocket of the real-time media SDK (not served by any
// registry): a datagram (UDP) socket of the media engine.
package fm.icelink;

public abstract class DatagramSocket {
  public abstract void close();
}
