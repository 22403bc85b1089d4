package fm.icelink.websync4;

import fm.icelink.IAction1;
import fm.websync.BaseInputArgs;

/**
 * Leave conference arguments.
 */
@SuppressWarnings("unused")
public class LeaveConferenceArgs extends BaseInputArgs
{
	/**
	 * Initializes a new instance of the LeaveConferenceArgs class.
	 */
	private LeaveConferenceArgs()
	{
		super();

		// Unlinking all connections after leave is on by default.
		setUnlinkAllOnSuccess(true);
	}

	/**
	 * Initializes a new instance of the LeaveConferenceArgs class
	 * specifying a conference channel.
	 * 
	 * @param conferenceChannel Conference channel name.
	 */
	public LeaveConferenceArgs(String conferenceChannel)
	{
		this();
		
		setConferenceChannel(conferenceChannel);
	}

	/**
	 * Timestamp of when the leave was completed. 
	 */
	private long _leaveSuccessTimestamp;
		/**
		 * Package-private; set by the client when the leave succeeds.
		 */
		long getLeaveSuccessTimestamp()
	{
		return _leaveSuccessTimestamp;
	}
		void setLeaveSuccessTimestamp(long value)
	{
		_leaveSuccessTimestamp = value;
	}

	/**
	 * Timestamp of when the request was initiated. 
	 */
	private long _leaveTimestamp;
		/**
		 * Package-private; set when the leave request starts.
		 */
		long getLeaveTimestamp()
	{
		return _leaveTimestamp;
	}
		void setLeaveTimestamp(long value)
	{
		_leaveTimestamp = value;
	}

	private String _conferenceChannel;

		public String getConferenceChannel()
	{
		return _conferenceChannel;
	}
		public void setConferenceChannel(String value)
	{
		_conferenceChannel = value;
	}

	/**
	 * Action to be called when a leave fails.
	 * This is an optional field. 
	 */
	private IAction1<LeaveConferenceFailureArgs> _onFailure;

		public IAction1<LeaveConferenceFailureArgs> getOnFailure()
	{
		return _onFailure;
	}
		public void setOnFailure(IAction1<LeaveConferenceFailureArgs> value)
	{
		_onFailure = value;
	}

	/**
	 * Action to be called when a leave completes successfully.
	 * This is an optional field. 
	 */
	private IAction1<LeaveConferenceSuccessArgs> _onSuccess;

		public IAction1<LeaveConferenceSuccessArgs> getOnSuccess()
	{
		return _onSuccess;
	}
		public void setOnSuccess(IAction1<LeaveConferenceSuccessArgs> value)
	{
		_onSuccess = value;
	}

	/**
	 * Gets or sets option to unlink all connection after successful leave. Enabled by default.
	 */
	private boolean _unlinkAllOnSuccess;

		/**
		 * When true, every connection is unlinked once the leave succeeds.
		 */
		public boolean getUnlinkAllOnSuccess()
	{
		return _unlinkAllOnSuccess;
	}
		public void setUnlinkAllOnSuccess(boolean value)
	{
		_unlinkAllOnSuccess = value;
	}
}
