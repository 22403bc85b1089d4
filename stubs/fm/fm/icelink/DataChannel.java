// Stand-in for fm.icelink.DataChannel of the real-time media SDK (not served by any registry): a
// data channel of a data stream (a label and its state).
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public class DataChannel {
    /**
     * Nothing here assigns the state, so it stays New in this stub; the SDK's channel moves to
     * Connected and Closed as its transport opens and closes.
     */
    private DataChannelState _state = DataChannelState.New;
    private final CopyOnWriteArrayList<IAction1<DataChannel>> __onStateChange = new CopyOnWriteArrayList<IAction1<DataChannel>>();

    public DataChannelState getState() {
        return _state;
    }

    public void addOnStateChange(IAction1<DataChannel> value) {
        __onStateChange.add(value);
    }

    public void removeOnStateChange(IAction1<DataChannel> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<DataChannel> stored : __onStateChange) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<DataChannel>) stored).getId(), ((IActionDelegate1<DataChannel>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onStateChange.remove(value);
    }

    protected void raiseStateChange(DataChannel p0) {
        for (IAction1<DataChannel> action : __onStateChange) {
            action.invoke(p0);
        }
    }

  private final ReliableChannel innerDataChannel;

  public DataChannel(String label) {
      innerDataChannel = new ReliableChannel(label);
  }

  public String getLabel() {
      return innerDataChannel.getLabel();
  }

  public ReliableChannel getInnerDataChannel() {
      return innerDataChannel;
  }
}
