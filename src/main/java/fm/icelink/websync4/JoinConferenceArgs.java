package fm.icelink.websync4;

import fm.icelink.Connection;
import fm.icelink.IAction1;
import fm.icelink.IFunction1;
import fm.websync.BaseInputArgs;

/**
 * Join conference arguments.
 */
@SuppressWarnings("unused")
public class JoinConferenceArgs extends BaseInputArgs
{
	/**
	 * Initializes a new instance of the JoinConferenceArgs class.
	 */
	private JoinConferenceArgs()
	{
		// The private constructor sets defaults; the public one requires a channel.
		super();
		
		// Both unlink options are on by default.
		setUnlinkExistingOnUserJoin(true);
		setUnlinkOnUserLeave(true);
	}

	/**
	 * Initializes a new instance of the JoinConferenceArgs class
	 * specifying a conference channel.
	 * 
	 * @param conferenceChannel Conference channel name.
	 */
	public JoinConferenceArgs(String conferenceChannel)
	{
		this();
		
		setConferenceChannel(conferenceChannel);
	}

	/**
	 * Timestamp of when the join was completed. 
	 */
	private long _joinSuccessTimestamp;
	/**
	 * Package-private; set by the client when the join succeeds.
	 */
	long getJoinSuccessTimestamp()
	{
		return _joinSuccessTimestamp;
	}
	void setJoinSuccessTimestamp(long value)
	{
		_joinSuccessTimestamp = value;
	}

	/**
	 * Timestamp of when the request was initiated. 
	 */
	private long _joinTimestamp;
	/**
	 * Package-private; set when the join request starts.
	 */
	long getJoinTimestamp()
	{
		return _joinTimestamp;
	}
	void setJoinTimestamp(long value)
	{
		_joinTimestamp = value;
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
	 * Action to be called when a join fails.
	 * This is an optional field. 
	 */
	private IAction1<JoinConferenceFailureArgs> _onFailure;

		public IAction1<JoinConferenceFailureArgs> getOnFailure()
	{
		return _onFailure;
	}
		public void setOnFailure(IAction1<JoinConferenceFailureArgs> value)
	{
		_onFailure = value;
	}

	/**
	 * Action to be called when an unsolicited message is received.
	 * This is an optional field. 
	 */
	private IAction1<JoinConferenceReceiveArgs> _onReceive;

		public IAction1<JoinConferenceReceiveArgs> getOnReceive()
	{
		return _onReceive;
	}
		public void setOnReceive(IAction1<JoinConferenceReceiveArgs> value)
	{
		_onReceive = value;
	}

	/**
	 * Function to be called when this peer wants to create a Connection with a remote peer.
	 * This is an optional field.
	 */
	private IFunction1<PeerClient, Connection> _onRemoteClient;

		public IFunction1<PeerClient, Connection> getOnRemoteClient()
	{
		return _onRemoteClient;
	}
		/**
		 * Given the remote peer, must return the Connection to use with it.
		 */
		public void setOnRemoteClient(IFunction1<PeerClient, Connection> value)
	{
		_onRemoteClient = value;
	}

	/**
	 * Action to be called when a join completes successfully.
	 * This is an optional field. 
	 */
	private IAction1<JoinConferenceSuccessArgs> _onSuccess;

		public IAction1<JoinConferenceSuccessArgs> getOnSuccess()
	{
		return _onSuccess;
	}
		public void setOnSuccess(IAction1<JoinConferenceSuccessArgs> value)
	{
		_onSuccess = value;
	}

	/**
	 * Gets or sets option to unlink existing connection when new peer with same ID joins the conference. Enabled by default.
	 */
	private boolean _unlinkExistingOnUserJoin;

		/**
		 * When true, a connection is unlinked when a new peer with the same id joins.
		 */
		public boolean getUnlinkExistingOnUserJoin()
	{
		return _unlinkExistingOnUserJoin;
	}
		public void setUnlinkExistingOnUserJoin(boolean value)
	{
		_unlinkExistingOnUserJoin = value;
	}

	/**
	 * Gets or sets option to unlink existing connection when peer leaves the conference. Enabled by default.
	 */
	private boolean _unlinkOnUserLeave;

		public boolean getUnlinkOnUserLeave()
	{
		return _unlinkOnUserLeave;
	}
		public void setUnlinkOnUserLeave(boolean value)
	{
		_unlinkOnUserLeave = value;
	}
}
