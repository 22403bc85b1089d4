// Stand-in for fm.icelink.MediaTransport of the real-time media SDK (not served by any
// registry): the base of the media transports: frames received and control frames received.
package fm.icelink;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediaTransport<TFrame, TBuffer, TBufferCollection, TFormat, TFormatCollection> implements IMediaTransport {
    private String _id = Utility.generateId();
    private MediaTransportState _state = MediaTransportState.New;
    private final CopyOnWriteArrayList<IAction1<IMediaTransport>> __onStateChange = new CopyOnWriteArrayList<IAction1<IMediaTransport>>();
    private final CopyOnWriteArrayList<IAction1<TFrame>> __onReceiveFrame = new CopyOnWriteArrayList<IAction1<TFrame>>();
    private final CopyOnWriteArrayList<IAction1<MediaControlFrame[]>> __onReceiveControlFrames = new CopyOnWriteArrayList<IAction1<MediaControlFrame[]>>();

    public String getId() {
        return _id;
    }

    public MediaTransportState getState() {
        return _state;
    }

    public void addOnStateChange(IAction1<IMediaTransport> value) {
        __onStateChange.add(value);
    }

    public void removeOnStateChange(IAction1<IMediaTransport> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<IMediaTransport> stored : __onStateChange) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<IMediaTransport>) stored).getId(), ((IActionDelegate1<IMediaTransport>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onStateChange.remove(value);
    }

    protected void raiseStateChange(IMediaTransport p0) {
        for (IAction1<IMediaTransport> action : __onStateChange) {
            action.invoke(p0);
        }
    }

    public void addOnReceiveFrame(IAction1<TFrame> value) {
        __onReceiveFrame.add(value);
    }

    public void removeOnReceiveFrame(IAction1<TFrame> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<TFrame> stored : __onReceiveFrame) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<TFrame>) stored).getId(), ((IActionDelegate1<TFrame>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onReceiveFrame.remove(value);
    }

    protected void raiseReceiveFrame(TFrame p0) {
        for (IAction1<TFrame> action : __onReceiveFrame) {
            action.invoke(p0);
        }
    }

    public void addOnReceiveControlFrames(IAction1<MediaControlFrame[]> value) {
        __onReceiveControlFrames.add(value);
    }

    public void removeOnReceiveControlFrames(IAction1<MediaControlFrame[]> value) {
        if (value instanceof IActionDelegate1) {
            for (IAction1<MediaControlFrame[]> stored : __onReceiveControlFrames) {
                if (stored instanceof IActionDelegate1 && Global.equals(((IActionDelegate1<MediaControlFrame[]>) stored).getId(), ((IActionDelegate1<MediaControlFrame[]>) value).getId())) {
                    value = stored;
                    break;
                }
            }
        }
        __onReceiveControlFrames.remove(value);
    }

    protected void raiseReceiveControlFrames(MediaControlFrame[] p0) {
        for (IAction1<MediaControlFrame[]> action : __onReceiveControlFrames) {
            action.invoke(p0);
        }
    }

  protected void moveTo(MediaTransportState value) {
      _state = value;
      raiseStateChange(this);
  }
}
