// Stand-in for fm.icelink.IMediaTransport of the real-time media SDK (not served by any
// registry): a transport that carries media (RTP) for a stream.
package fm.icelink;

public interface IMediaTransport {
  String getId();

  MediaTransportState getState();

  void addOnStateChange(IAction1<IMediaTransport> value);

  void removeOnStateChange(IAction1<IMediaTransport> value);
}
