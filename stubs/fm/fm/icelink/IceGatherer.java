// Stand-in for fm.icelink.IceGatherer of the real-time media SDK (not served by any registry):
// gathers local ICE candidates (host, server reflexive, relayed). Gathering uses the network
// stack of the media engine, which this build does not carry: starting moves the gatherer to
// Complete without candidates.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public class IceGatherer extends Dynamic {
    private String _id = Utility.generateId();
    private IceGatheringState _state = IceGatheringState.New;
    private Error _error;
    private IceGatherOptions _options;
    private IceParameters _localParameters;
    private boolean _closingShouldNotTriggerGlobalNonGracefulShutdown;
    private IceGatherer _relatedRtcpGatherer;
    private final CopyOnWriteArrayList<IAction1<IceGatherer>> __onStateChange = new CopyOnWriteArrayList<IAction1<IceGatherer>>();
    private final CopyOnWriteArrayList<IAction2<IceGatherer, IceCandidate>> __onLocalCandidate = new CopyOnWriteArrayList<IAction2<IceGatherer, IceCandidate>>();

    public String getId() {
        return _id;
    }

    public IceGatheringState getState() {
        return _state;
    }

    public Error getError() {
        return _error;
    }

    public IceGatherOptions getOptions() {
        return _options;
    }

    public IceParameters getLocalParameters() {
        return _localParameters;
    }

    public boolean getClosingShouldNotTriggerGlobalNonGracefulShutdown() {
        return _closingShouldNotTriggerGlobalNonGracefulShutdown;
    }

    public void setClosingShouldNotTriggerGlobalNonGracefulShutdown(boolean value) {
        _closingShouldNotTriggerGlobalNonGracefulShutdown = value;
    }

    public IceGatherer getRelatedRtcpGatherer() {
        return _relatedRtcpGatherer;
    }

    public void addOnStateChange(IAction1<IceGatherer> value) {
        __onStateChange.add(value);
    }

    public void removeOnStateChange(IAction1<IceGatherer> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<IceGatherer> stored : __onStateChange) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<IceGatherer>) stored).getId(), ((IActionDelegate1<IceGatherer>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onStateChange.remove(value);
    }

    protected void raiseStateChange(IceGatherer p0) {
        for (IAction1<IceGatherer> action : __onStateChange) {
            action.invoke(p0);
        }
    }

    public void addOnLocalCandidate(IAction2<IceGatherer, IceCandidate> value) {
        __onLocalCandidate.add(value);
    }

    public void removeOnLocalCandidate(IAction2<IceGatherer, IceCandidate> value) {
        if (value instanceof IActionDelegate2) {
            for (IAction2<IceGatherer, IceCandidate> stored : __onLocalCandidate) {
                if (stored instanceof IActionDelegate2 && Global.equals(((IActionDelegate2<IceGatherer, IceCandidate>) stored).getId(), ((IActionDelegate2<IceGatherer, IceCandidate>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onLocalCandidate.remove(value);
    }

    protected void raiseLocalCandidate(IceGatherer p0, IceCandidate p1) {
        for (IAction2<IceGatherer, IceCandidate> action : __onLocalCandidate) {
            action.invoke(p0, p1);
        }
    }

  public IceGatherer(Object lock, Scheduler scheduler, IceGatherOptions options, IceParameters localParameters) {
      _options = options;
      _localParameters = localParameters;
  }

  private void moveTo(IceGatheringState value) {
      _state = value;
      raiseStateChange(this);
  }

  /**
   * This stub raises Gathering and then Complete before start returns, with no local-candidate
   * events; the SDK gathers over the network and completes asynchronously.
   */
  public void start() {
      moveTo(IceGatheringState.Gathering);
      moveTo(IceGatheringState.Complete);
  }

  public void stop() {
      moveTo(IceGatheringState.Closing);
      moveTo(IceGatheringState.Closed);
  }

  /** A gatherer for the RTCP component, sharing these options. */
  public IceGatherer createRtcpGatherer() {
      _relatedRtcpGatherer = new IceGatherer(null, null, _options, _localParameters);
      return _relatedRtcpGatherer;
  }

  public void removeRtcpGatherer() {
      _relatedRtcpGatherer = null;
  }
}
