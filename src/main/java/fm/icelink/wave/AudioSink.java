package fm.icelink.wave;

import fm.icelink.AudioBuffer;
import fm.icelink.AudioFormat;
import fm.icelink.AudioFrame;
import fm.icelink.Global;
import fm.icelink.IAction0;
import fm.icelink.IActionDelegate0;
import fm.icelink.IAudioOutput;
import fm.icelink.ILog;
import fm.icelink.Log;
import fm.icelink.MediaRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfers audio from an audio capture adapter to an output file in WAVE (.wav) format.
 */
@SuppressWarnings("unused")
public class AudioSink extends fm.icelink.AudioSink
{
	private static ILog __log = Log.getLogger(AudioSink.class);

	/**
	 * Initializes a new instance of the AudioSink class
	 * specifying the input audio format.
	 * 
	 * @param path The path to record to.
	 * @param inputFormat The input audio format.
	 */
		public AudioSink(String path, AudioFormat inputFormat)
	{
		// The format is fixed here; the recorder opened later takes it from getInputFormat().
		super(inputFormat);
		// Must run before any frame arrives, since it creates the listener lists and the lock that
		// processing and destroy synchronize on.
		initialize(path);
	}

	/**
	 * Initializes a new instance of the AudioSink class
	 * specifying the input audio output.
	 * 
	 * @param path The path to record to.
	 * @param output The input audio output.
	 */
		public AudioSink(String path, IAudioOutput output)
	{
		this(path, output.getOutputFormat());
		
		// Added after construction so the sink is fully initialized before the output can deliver
		// frames.
		super.addInput(output);
	}

		/**
		 * Holds -1 while no file is open; set from the first frame written to a new file.
		 */
		private long _baseTimestamp;
		
	/**
	 * Gets the base timestamp of the currently open file.
	 */
		public long getBaseTimestamp()
	{
		return _baseTimestamp;
	}
		private void setBaseTimestamp(long value)
	{
		_baseTimestamp = value;
	}

		private long _lastTimestamp;
		
	/**
	 * Gets the last written timestamp of the currently open file.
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
	 * Recorder object.
	 */
	private AudioRecorder __recorder;

		private String _path;
		
	/**
	 * Gets the previously set output file's path.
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
	 * Returns the path of the open file.
	 */
	public String getOpenFilePath()
	{
		// Read once into a local so a concurrent close cannot null it between the check and the
		// call.
		MediaRecorder recorder = __recorder;
		return recorder == null
			? null
			: recorder.getOpenPath();
	}

	private List<IAction0> __onFileClose;

		private IAction0 _onFileClose;
		
	/**
	 * Event fired after a file recording is closed.
	 */
		public void addOnFileClose(final IAction0 value)
	{
		if (value != null)
		{
			if (_onFileClose == null)
			{
				// A single dispatcher is created lazily and iterates over a copy, so handlers may
				// add or remove themselves during invocation.
				_onFileClose = new IAction0()
				{
					public void invoke()
					{
						for (IAction0 __delegate : new ArrayList<IAction0>(__onFileClose))
						{
							__delegate.invoke();
						}
					}
				};
			}
					
			__onFileClose.add(value);
		}
	}
	public void removeOnFileClose(IAction0 value)
	{
		// If this is a delegate with an id, replace it with
		// the instance that was actually added to the collection...
		if (value instanceof IActionDelegate0)
		{
			// Delegates are matched by id, so a new instance with the same id removes the one
			// originally added.
			IAction0 storedValue = Global.findIActionDelegate0WithId(__onFileClose, ((IActionDelegate0)value).getId());
			if (storedValue != null)
			{
				value = storedValue;
			}
		}
				
		__onFileClose.remove(value);
		
		// Clearing the dispatcher lets closeRecorder skip invocation when nobody listens.
		if (__onFileClose.size() == 0)
		{
			_onFileClose = null;
		}
	}

	private List<IAction0> __onFileOpen;

		private IAction0 _onFileOpen;
		
	/**
	 * Event fired after a new file recording is opened.
	 */
		public void addOnFileOpen(final IAction0 value)
	{
		if (value != null)
		{
			if (_onFileOpen == null)
			{
				_onFileOpen = new IAction0()
				{
					public void invoke()
					{
						for (IAction0 __delegate : new ArrayList<IAction0>(__onFileOpen))
						{
							__delegate.invoke();
						}
					}
				};
			}
					
			__onFileOpen.add(value);
		}
	}
	public void removeOnFileOpen(IAction0 value)
	{
		// If this is a delegate with an id, replace it with
		// the instance that was actually added to the collection...
		if (value instanceof IActionDelegate0)
		{
			IAction0 storedValue = Global.findIActionDelegate0WithId(__onFileOpen, ((IActionDelegate0)value).getId());
			if (storedValue != null)
			{
				value = storedValue;
			}
		}
				
		__onFileOpen.remove(value);
		
		if (__onFileOpen.size() == 0)
		{
			_onFileOpen = null;
		}
	}

	/**
	 * Initialize the recorder object.
	 * 
	 * @param path The output file path.
	 */
	private void initialize(String path)
	{
		__onFileClose = new ArrayList<IAction0>();
		__onFileOpen = new ArrayList<IAction0>();
		__locker = new Object();
		
		setPath(path);
		
		// Closing on disable means re-enabling starts a new file on the next frame.
		super.addOnDisabledChange(new IActionDelegate0()
		{
			public String getId()
			{
				return "fm.icelink.wave.AudioSink.audioSink_OnDisabledChange";
			}

			public void invoke()
			{
				audioSink_OnDisabledChange();
			}
		});
	}

	/**
	 * Event handler for disabled state changed event.
	 */
	private void audioSink_OnDisabledChange()
	{
		// Only the transition to disabled acts; re-enabling waits for the next frame to reopen.
		if (getDisabled())
		{
			synchronized (__locker)
			{
				if (__recorder != null)
				{
					closeRecorder();
				}
			}
		}
	}

	/**
	 * Open the recorder object and update associated variables.
	 * 
	 * @param frame Frame to extract timestamp.
	 */
	private void openRecorder(AudioFrame frame)
	{
		//Open the recorder.
		__recorder = new AudioRecorder(getPath(),
			super.getInputFormat());
		__recorder.open();

		// Base and last timestamp both start at the opening frame, so an open file with one frame
		// has zero duration.
		setBaseTimestamp(frame.getTimestamp());
		setLastTimestamp(frame.getTimestamp());

		//Fire the on file open event...
		IAction0 onFileOpen = _onFileOpen;
		if (onFileOpen != null)
		{
			onFileOpen.invoke();
		}
	}

	/**
	 * Close the recorder object and fire close file event.
	 */
	private void closeRecorder()
	{
		//Fire the on file close event...
		IAction0 onFileClose = _onFileClose;
		// Listeners fire before the recorder closes, so getOpenFilePath still returns the file
		// during the event.
		if (onFileClose != null)
		{
			onFileClose.invoke();
		}

		// -1 marks that no file is open.
		setBaseTimestamp(-1L);
		setLastTimestamp(-1L);

		//Close the recorder.
		__recorder.close();
		// Nulling the recorder makes the next enabled frame open a fresh file.
		__recorder = null;
	}

	private Object __locker;
		
	/**
	 * Do destroy implementation.
	 */
	protected void doDestroy()
	{
		// Shares the lock with frame processing so a file is never closed mid-write.
		synchronized (__locker)
		{
			//If there's an open recorder, close it.
			if (__recorder != null)
			{
				closeRecorder();
			}
		}
	}

	protected void doProcessFrame(AudioFrame frame, AudioBuffer buffer)
	{
		synchronized (__locker)
		{
			if (!getDisabled())
			{
				//Open the recorder if it's not open yet.
				if (__recorder == null)
				{
					// The first frame after open or re-enable sets the base timestamp.
					openRecorder(frame);
				}

				// If open failed, frames are dropped with a warning instead of written.
				if (__recorder.getOpened())
				{
					//Record the buffer.
					boolean result = __recorder.write(buffer, frame.getTimestamp());

					// Last timestamp advances only on a successful write.
					if (result)
					{
						setLastTimestamp(frame.getTimestamp());
					}
				}
				else
				{
					__log.warn("Cannot record. Recorder is not ready.");
				}
			}
		}
	}

	public String getLabel()
	{
		return "WAVE Audio Sink";
	}
}
