// Stand-in for fm.icelink.SctpTransport of the real-time media SDK (not served by any registry):
// the SCTP transport (over DTLS) that carries data channels. SCTP is part of the media engine,
// which this build does not carry: the transport never connects.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public class SctpTransport {
    private String _id = Utility.generateId();
    private SctpTransportState _state = SctpTransportState.New;
    private Error _error;
    private final CopyOnWriteArrayList<IAction1<SctpTransport>> __onStateChange = new CopyOnWriteArrayList<IAction1<SctpTransport>>();

    public String getId() {
        return _id;
    }

    public SctpTransportState getState() {
        return _state;
    }

    public Error getError() {
        return _error;
    }

    public void addOnStateChange(IAction1<SctpTransport> value) {
        __onStateChange.add(value);
    }

    public void removeOnStateChange(IAction1<SctpTransport> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<SctpTransport> stored : __onStateChange) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<SctpTransport>) stored).getId(), ((IActionDelegate1<SctpTransport>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onStateChange.remove(value);
    }

    protected void raiseStateChange(SctpTransport p0) {
        for (IAction1<SctpTransport> action : __onStateChange) {
            action.invoke(p0);
        }
    }

  public SctpTransport(Object lock, Scheduler scheduler, BundleTransport transport, BundleTransport sctpBundleTransport, int inboundStreams, int outboundStreams, long timeout) {
  }

  public void start() {
      _state = SctpTransportState.Connecting;
      raiseStateChange(this);
  }

  public void stop() {
      _state = SctpTransportState.Closed;
      raiseStateChange(this);
  }
}
