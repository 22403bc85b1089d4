// Stand-in for fm.icelink.IceTransport of the real-time media SDK (not served by any registry):
// the ICE transport of a connection (connectivity checks, the selected pair). Connectivity
// checks use the network stack of the media engine, which this build does not carry: the
// transport never connects.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public class IceTransport extends Dynamic {
    private String _id = Utility.generateId();
    private IceTransportState _state = IceTransportState.New;
    private Error _error;
    private IceComponent _component = IceComponent.Rtp;
    private IcePolicy _icePolicy = IcePolicy.Required;
    private boolean _closingShouldNotTriggerGlobalNonGracefulShutdown;
    private int _smoothedRoundTripTime = -1;
    private int _smoothedRelayServerRoundTripTime = -1;
    private IceTransport _rtcpTransport;
    private final CopyOnWriteArrayList<IAction1<IceTransport>> __onStateChange = new CopyOnWriteArrayList<IAction1<IceTransport>>();
    private final CopyOnWriteArrayList<IAction2<IceTransport, IceCandidatePair>> __onActiveCandidatePairChange = new CopyOnWriteArrayList<IAction2<IceTransport, IceCandidatePair>>();

    public String getId() {
        return _id;
    }

    public IceTransportState getState() {
        return _state;
    }

    public Error getError() {
        return _error;
    }

    public IceComponent getComponent() {
        return _component;
    }

    public IcePolicy getIcePolicy() {
        return _icePolicy;
    }

    public void setIcePolicy(IcePolicy value) {
        _icePolicy = value;
    }

    public boolean getClosingShouldNotTriggerGlobalNonGracefulShutdown() {
        return _closingShouldNotTriggerGlobalNonGracefulShutdown;
    }

    public void setClosingShouldNotTriggerGlobalNonGracefulShutdown(boolean value) {
        _closingShouldNotTriggerGlobalNonGracefulShutdown = value;
    }

    public int getSmoothedRoundTripTime() {
        return _smoothedRoundTripTime;
    }

    public int getSmoothedRelayServerRoundTripTime() {
        return _smoothedRelayServerRoundTripTime;
    }

    public IceTransport getRtcpTransport() {
        return _rtcpTransport;
    }

    public void addOnStateChange(IAction1<IceTransport> value) {
        __onStateChange.add(value);
    }

    public void removeOnStateChange(IAction1<IceTransport> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<IceTransport> stored : __onStateChange) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<IceTransport>) stored).getId(), ((IActionDelegate1<IceTransport>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onStateChange.remove(value);
    }

    protected void raiseStateChange(IceTransport p0) {
        for (IAction1<IceTransport> action : __onStateChange) {
            action.invoke(p0);
        }
    }

    public void addOnActiveCandidatePairChange(IAction2<IceTransport, IceCandidatePair> value) {
        __onActiveCandidatePairChange.add(value);
    }

    public void removeOnActiveCandidatePairChange(IAction2<IceTransport, IceCandidatePair> value) {
        if (value instanceof IActionDelegate2) {
            for (IAction2<IceTransport, IceCandidatePair> stored : __onActiveCandidatePairChange) {
                if (stored instanceof IActionDelegate2 && Global.equals(((IActionDelegate2<IceTransport, IceCandidatePair>) stored).getId(), ((IActionDelegate2<IceTransport, IceCandidatePair>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onActiveCandidatePairChange.remove(value);
    }

    protected void raiseActiveCandidatePairChange(IceTransport p0, IceCandidatePair p1) {
        for (IAction2<IceTransport, IceCandidatePair> action : __onActiveCandidatePairChange) {
            action.invoke(p0, p1);
        }
    }

  private final java.util.ArrayList<IceCandidate> remoteCandidates = new java.util.ArrayList<IceCandidate>();

  public IceTransport(Object lock, String connectionId, Scheduler scheduler, IceTransportOptions options) {
  }

  public void addRemoteCandidate(IceCandidate candidate) {
      remoteCandidates.add(candidate);
  }

  public IceCandidate[] getRemoteCandidates() {
      return remoteCandidates.toArray(new IceCandidate[0]);
  }

  /** Starts connectivity checks with the gatherer's candidates against the remote parameters. */
  public void start(IceGatherer gatherer, IceParameters remoteParameters, IceRole role, long tieBreaker) {
      _state = IceTransportState.Checking;
      raiseStateChange(this);
  }

  public boolean stop() {
      if (_state == IceTransportState.Closed) {
          return false;
      }
      _state = IceTransportState.Closed;
      raiseStateChange(this);
      return true;
  }

  public void verifyConnectivity() {
  }

  public void removeRtcpTransport() {
      _rtcpTransport = null;
  }
}
