// Stand-in for fm.icelink.StreamBase of the real-time media SDK (not served by any registry):
// the base of the streams of a connection: id, type and state.
package fm.icelink;

public abstract class StreamBase extends Dynamic {
    private String _id = Utility.generateId();
    private StreamState _state = StreamState.New;

    public String getId() {
        return _id;
    }

    public StreamState getState() {
        return _state;
    }

  private final StreamType type;
  private Object stateLock = new Object();

  protected StreamBase(StreamType type) {
      this.type = type;
  }

  public StreamType getType() {
      return type;
  }

  public void setStateLock(Object value) {
      stateLock = value;
  }

  public boolean setState(StreamState value) {
      synchronized (stateLock) {
          if (_state == value) {
              return false;
          }
          _state = value;
          return true;
      }
  }
}
