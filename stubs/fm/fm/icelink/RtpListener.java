// Stand-in for fm.icelink.RtpListener of the real-time media SDK (not served by any registry):
// listens for RTP on an RTP transport's ICE transport and hands packets to it.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public class RtpListener {
    private String _id = Utility.generateId();
    private MediaTransportState _state = MediaTransportState.New;
    private final CopyOnWriteArrayList<IAction1<RtpListener>> __onStateChange = new CopyOnWriteArrayList<IAction1<RtpListener>>();

    public String getId() {
        return _id;
    }

    public MediaTransportState getState() {
        return _state;
    }

    public void addOnStateChange(IAction1<RtpListener> value) {
        __onStateChange.add(value);
    }

    public void removeOnStateChange(IAction1<RtpListener> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<RtpListener> stored : __onStateChange) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<RtpListener>) stored).getId(), ((IActionDelegate1<RtpListener>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onStateChange.remove(value);
    }

    protected void raiseStateChange(RtpListener p0) {
        for (IAction1<RtpListener> action : __onStateChange) {
            action.invoke(p0);
        }
    }

  @SuppressWarnings("rawtypes")
  public RtpListener(Object lock, RtpTransport transport) {
      transport.setListener(this);
  }

  public void start() {
      // Only the state changes and the event is raised; unlike the SDK's listener, this stub does
      // not listen on any ICE transport and hands no packets to the RTP transport.
      _state = MediaTransportState.Started;
      raiseStateChange(this);
  }

  public void stop() {
      _state = MediaTransportState.Stopped;
      raiseStateChange(this);
  }
}
