/*
 * Records incoming video frames to a file through a recorder that is opened lazily on the first
 * frame processed while the sink is enabled, and closed when the sink is disabled or destroyed.
 * Frame processing, disabling and destruction all take the same lock, so opening, writing and
 * closing run one at a time. Opening stores the first frame's timestamp as both base and last,
 * then fires the file-open handlers. Closing fires the file-close handlers, resets both timestamps
 * to -1 and drops the recorder, so the next enabled frame opens a new one.
 */
package fm.icelink.matroska;

import fm.icelink.Global;
import fm.icelink.IAction0;
import fm.icelink.IActionDelegate0;
import fm.icelink.ILog;
import fm.icelink.IVideoOutput;
import fm.icelink.Log;
import fm.icelink.MediaRecorder;
import fm.icelink.PliControlFrame;
import fm.icelink.VideoBuffer;
import fm.icelink.VideoFormat;
import fm.icelink.VideoFrame;

import java.util.ArrayList;
import java.util.List;

public class VideoSink extends fm.icelink.VideoSink
{
    private static ILog __log = Log.getLogger(VideoSink.class);

    /**
    * Initializes a new instance of the <see cref="VideoSink"/> class.
    * @param path
    * Path to which file should be written.
    * @param output
    * Video output to bind to this sink.
    */
    public VideoSink(String path, IVideoOutput output)
    {
        // The output's format becomes the preferred format, and the output is bound as an input
        // only after the chained constructor has run initialize.
        this(path, output.getOutputFormat());
        super.addInput(output);
    }

    /**
    * Initializes a new instance of the <see cref="VideoSink"/> class.
    * @param path
    * Path to which file should be written.
    */
    public VideoSink(String path)
    {
        // No preferred format reaches the base class here; the recorder later takes whatever input
        // format the base class reports when the first frame arrives.
        initialize(path);
    }

    /**
    * Initializes a new instance of the <see cref="VideoSink"/> class.
    * @param path
    * Path to which file should be written.
    * @param preferredFormat
    * Preferred video format for recording.
    */
    public VideoSink(String path, VideoFormat preferredFormat)
    {
        super(preferredFormat);
        initialize(path);
    }

    private VideoRecorder __recorder;

    /**
     * Handlers fire before the recorder closes, so they can still read getOpenFilePath. Requires a
     * non-null recorder; every caller checks this while holding __locker. Timestamps of -1 mean no
     * file is open.
     */
    private void closeRecorder()
    {
        IAction0 onFileClose = _onFileClose;
        if (onFileClose != null) { onFileClose.invoke(); }
        setBaseTimestamp(-1);
        setLastTimestamp(-1);
        __recorder.close();
        __recorder = null;
    }

    private void initialize(String path)
    {
        setPath(path);

        // Registering this delegate under a fixed id lets the sink close its file as soon as it is
        // disabled, instead of waiting for another frame.
        super.addOnDisabledChange(new IActionDelegate0() {
            public String getId()
            {
                return "fm.icelink.matroska.VideoSink.videoSink_OnDisabledChange";
            }

            public void invoke()
            {
                videoSink_OnDisabledChange();
            }
        });
    }

    /**
     * Both timestamps start at the first frame's timestamp: a first frame at 90000 gives base
     * 90000 and last 90000, and later successful writes move only last. Handlers run after open(),
     * so getOpenFilePath already shows the new file.
     */
    private void openRecorder(VideoFrame frame)
    {
        __recorder = new VideoRecorder(getPath(), super.getInputFormat());
        __recorder.open();
        setBaseTimestamp(frame.getTimestamp());
        setLastTimestamp(frame.getTimestamp());
        IAction0 onFileOpen = _onFileOpen;
        if (onFileOpen != null) { onFileOpen.invoke(); }
    }

    private long _baseTimestamp;
    /**
    * Base frame timestamp.
    */
    public long getBaseTimestamp()
    {
        return _baseTimestamp;
    }
    private void setBaseTimestamp(long value)
    {
        _baseTimestamp = value;
    }

    /**
    * See <see cref="MediaSink.Label"/>.
    */
    public String getLabel()
    {
        return "Matroska Video Sink";
    }

    private long _lastTimestamp;
    /**
    * Last frame timestamp.
    */
    public long getLastTimestamp()
    {
        return _lastTimestamp;
    }
    private void setLastTimestamp(long value)
    {
        _lastTimestamp = value;
    }

    /**
    * Path of the file that is presently open.
    */
    public String getOpenFilePath()
    {
        // Reads the field once into a local so the null check and the call see the same recorder;
        // returns null while no file is open.
        MediaRecorder recorder = __recorder;
        if (recorder == null) { return null; }
        return recorder.getOpenPath();
    }

    private String _path;
    /**
    * Path to which file should be written.
    */
    public String getPath()
    {
        return _path;
    }
    private void setPath(String value)
    {
        _path = value;
    }

    /**
     * Only the change to disabled acts here; on re-enabling, the next processed frame reopens the
     * recorder.
     */
    private void videoSink_OnDisabledChange()
    {
        if (getDisabled())
        {
            synchronized (__locker)
            {
                if (__recorder != null) { closeRecorder(); }
            }
        }
    }

    /**
     * Handlers live in this list, and _onFileClose is one dispatcher created with the first
     * handler and cleared when the list empties, so a null dispatcher means there are no handlers.
     */
    private List<IAction0> __onFileClose = new ArrayList<IAction0>();
    public void addOnFileClose(IAction0 value)
    {
        if (value != null)
        {
            if (_onFileClose == null) {
            _onFileClose = new IAction0(){
                                public void invoke() {
                                // Iterating over a copy lets a handler add or remove handlers
                                // during dispatch without disturbing the loop.
                                for (IAction0 __value : new ArrayList<IAction0>(__onFileClose))
                                {
                                    __value.invoke();
                                }
                            }
        };
            }
            __onFileClose.add(value);
        }
    }
    private IAction0 _onFileClose = null;
    public void removeOnFileClose(IAction0 value)
    {
        // A delegate passed for removal is matched by id, so a different delegate object with the
        // same id removes the registered one; remove drops only the first match if duplicates
        // exist.
        if (value instanceof IActionDelegate0)
        {
            IAction0 delegate0 = Global.findIActionDelegate0WithId(__onFileClose, ((IActionDelegate0)value).getId());
            if (delegate0 != null) { value = delegate0; }
        }
        __onFileClose.remove(value);
        if (__onFileClose.size() == 0) { _onFileClose = null; }
    }

    /**
     * Same scheme as the file-close handlers; openRecorder dispatches these.
     */
    private List<IAction0> __onFileOpen = new ArrayList<IAction0>();
    public void addOnFileOpen(IAction0 value)
    {
        if (value != null)
        {
            if (_onFileOpen == null) {
            _onFileOpen = new IAction0(){
                                public void invoke() {
                                for (IAction0 __value : new ArrayList<IAction0>(__onFileOpen))
                                {
                                    __value.invoke();
                                }
                            }
        };
            }
            __onFileOpen.add(value);
        }
    }
    private IAction0 _onFileOpen = null;
    public void removeOnFileOpen(IAction0 value)
    {
        if (value instanceof IActionDelegate0)
        {
            IAction0 delegate0 = Global.findIActionDelegate0WithId(__onFileOpen, ((IActionDelegate0)value).getId());
            if (delegate0 != null) { value = delegate0; }
        }
        __onFileOpen.remove(value);
        if (__onFileOpen.size() == 0) { _onFileOpen = null; }
    }

    private Object __locker = new Object();

    /**
    * See <see cref="VideoSink.DoDestroy"/>.
    */
    protected void doDestroy()
    {
        synchronized (__locker)
        {
            if (__recorder != null) { closeRecorder(); }
        }
    }

    /**
    * See <see cref="VideoSink.DoProcessFrame"/>.
    */
    protected void doProcessFrame(VideoFrame frame, VideoBuffer inputBuffer)
    {
        // Holding the lock for the whole frame keeps a disable or destroy from closing the
        // recorder between the open check and the write.
        synchronized (__locker)
        {
            if (!getDisabled())
            {
                if (__recorder == null) { openRecorder(frame); }
                // If open() leaves the recorder unopened, the recorder stays assigned, so later
                // frames skip reopening and log this warning until the sink is disabled or
                // destroyed.
                if (__recorder.getOpened())
                {
                    if (__recorder.write(inputBuffer, frame.getTimestamp())) 
                    {
                        // The last timestamp advances only on a successful write.
                        setLastTimestamp(frame.getTimestamp());
                    }
                    else
                    {
                        // A failed write raises a picture loss indication, asking the source for a
                        // fresh key frame.
                        super.raiseControlFrame(new PliControlFrame());
                    }
                }
                else
                {
                    VideoSink.__log.warn("Cannot record. Recorder is not ready.");
                }
            }
        }
    }
}
