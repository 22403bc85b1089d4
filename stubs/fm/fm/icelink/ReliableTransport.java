// Stand-in for fm.icelink.ReliableTransport of the real-time media SDK (not served by any
// registry): the reliable data transport over SCTP that carries the data channels of a stream.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public class ReliableTransport {
    private String _id = Utility.generateId();
    private ReliableTransportState _state = ReliableTransportState.New;
    private Error _error;
    private final CopyOnWriteArrayList<IAction1<ReliableTransport>> __onStateChange = new CopyOnWriteArrayList<IAction1<ReliableTransport>>();

    public String getId() {
        return _id;
    }

    public ReliableTransportState getState() {
        return _state;
    }

    public Error getError() {
        return _error;
    }

    public void addOnStateChange(IAction1<ReliableTransport> value) {
        __onStateChange.add(value);
    }

    public void removeOnStateChange(IAction1<ReliableTransport> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<ReliableTransport> stored : __onStateChange) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<ReliableTransport>) stored).getId(), ((IActionDelegate1<ReliableTransport>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onStateChange.remove(value);
    }

    protected void raiseStateChange(ReliableTransport p0) {
        for (IAction1<ReliableTransport> action : __onStateChange) {
            action.invoke(p0);
        }
    }

  private final ReliableChannel[] channels;

  public ReliableTransport(Object lock, SctpTransport sctpTransport, ReliableChannel[] channels, boolean legacyChannelMatching) {
      this.channels = channels;
  }

  /**
   * In this stub, start only moves to Opening and stop only moves to Closed; the transport never
   * reaches Connected. The constructor also ignores the lock, the SCTP transport and the
   * channel-matching flag.
   */
  public void start(boolean isDataElector, boolean isOfferer) {
      _state = ReliableTransportState.Opening;
      raiseStateChange(this);
  }

  public void stop() {
      _state = ReliableTransportState.Closed;
      raiseStateChange(this);
  }
}
