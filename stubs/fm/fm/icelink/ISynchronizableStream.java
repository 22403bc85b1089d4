// Stand-in for fm.icelink.ISynchronizableStream of the real-time media SDK (not served by any
// registry): a stream whose outputs can be played in step with another stream's (lip sync).
package fm.icelink;

public interface ISynchronizableStream {
  String getId();

  StreamType getType();

  String getRemoteDescriptionMediaId();

  ISynchronizer[] getSynchronizers();

  boolean getOutputSynchronizationDisabled();

  void setOutputSynchronizationDisabled(boolean value);

  void setSynchronizeContext(SynchronizeContext context);

  void addOnMasterSynchronizeContextReady(IAction1<SynchronizeContext> value);

  void synchronize(boolean master);
}
