package fm.websync.chat;

import fm.Serializer;
import fm.SingleAction;
import fm.StringExtensions;
import fm.websync.BaseInputArgs;
import fm.websync.Extensible;

/**
 * Represents the arguments passed to the JoinChannel method.
 * 
 */
public class JoinArgs extends BaseInputArgs {

	/**
	 * Package-private so other classes in the package can read the stored channel array directly.
	 * Only the shared Extensible helpers shape it.
	 */
	String[] __channels;
	private SingleAction<JoinCompleteArgs> _onComplete;

	private SingleAction<JoinFailureArgs> _onFailure;
	private SingleAction<JoinReceiveArgs> _onReceive;
	private SingleAction<JoinSuccessArgs> _onSuccess;
	private SingleAction<UserClientJoinArgs> _onUserClientJoin;
	private SingleAction<UserClientLeaveArgs> _onUserClientLeave;
	private SingleAction<UserJoinArgs> _onUserJoin;
	private SingleAction<UserLeaveArgs> _onUserLeave;

	/**
	 * Package-private, unlike the other options, so only code in this package can request an
	 * automatic rejoin.
	 */
	private boolean _rejoin;
	private String _userId;
	private String _userNickname;

	/**
	 * Initializes a new instance of the JoinArgs class.
	 * 
	 * @param channel
	 *            A channel (starting with a forward slash) that the client
	 *            wishes to join.
	 * @throws Exception Thrown when there was an error preparing the request.
	 */
	public JoinArgs(String channel) throws Exception {
		// Setting the channel can throw, so a JoinArgs is never built with a channel that the
		// shared setter rejected.
		this.setChannel(channel);
	}

	/**
	 * Initializes a new instance of the JoinArgs class.
	 * 
	 * @param channel
	 *            A channel (starting with a forward slash) that the client
	 *            wishes to join.
	 * @param tag
	 *            An application-specific tag that is passed back with all
	 *            corresponding Join Success, Join Failure, and Join Receive
	 *            events.
	 * @throws Exception Thrown when there was an error preparing the request.
	 */
	public JoinArgs(String channel, String tag) throws Exception {
		this.setChannel(channel);
		// The channel is set first, so if it is rejected, no tag is written.
		this.setTag(tag);
	}

	/**
	 * Initializes a new instance of the JoinArgs class.
	 * 
	 * @param channels
	 *            A collection of channels (starting with forward slashes) that
	 *            the client wishes to join.
	 * @throws Exception Thrown when there was an error preparing the request.
	 */
	public JoinArgs(String[] channels) throws Exception {
		// Goes through the same shared validation as setChannels, so a bad array fails while the
		// object is being built.
		this.setChannels(channels);
	}

	/**
	 * Initializes a new instance of the JoinArgs class.
	 * 
	 * @param channels
	 *            A collection of channels (starting with forward slashes) that
	 *            the client wishes to join.
	 * @param tag
	 *            An application-specific tag that is passed back with all
	 *            corresponding Join Success, Join Failure, and Join Receive
	 *            events.
	 * @throws Exception Thrown when there was an error preparing the request.
	 */
	public JoinArgs(String[] channels, String tag) throws Exception {
		this.setChannels(channels);
		this.setTag(tag);
	}

	/**
	 * A channel (starting with a forward slash) that the client wishes to join.
	 *  
	 * @return A channel (starting with a forward slash) that the client wishes to join.
	 *  
	 */
	public String getChannel() {
		// Reads the single-channel view of the same array that setChannels fills. The two
		// properties share one store.
		return Extensible.sharedGetChannel(__channels);
	}

	/**
	 * A collection of channels (starting with forward slashes) that the client
	 * wishes to join.
	 *  
	 *  @return A collection of channels (starting with forward slashes) that the client wishes to join.
	 *  
	 */
	public String[] getChannels() {
		// Any filtering or copying of the array is left to the shared helper.
		return Extensible.sharedGetChannels(__channels);
	}

	/**
	 * Callback for when the channels have been joined, all batches have left
	 * the client, and the final resulting state is known (i.e. what channels
	 * have been joined and what channels have failed).
	 *  
	 *  @return Callback for when the channels have been joined, all batches have left the client, and the final resulting state is known (i.e. what channels have been joined and what channels have failed).
	 *  
	 */
	public SingleAction<JoinCompleteArgs> getOnComplete() {
		return _onComplete;
	}

	/**
	 * Callback for when a failure occurred when attempting to join the
	 * channel(s).
	 *  
	 *  @return Callback for when a failure occurred when attempting to join the channel(s).
	 *  
	 */
	public SingleAction<JoinFailureArgs> getOnFailure() {
		return _onFailure;
	}

	/**
	 * Callback for when a message has been received on one of the joined
	 * channels.
	 *  
	 *  @return Callback for when a message has been received on one of the joined channels.
	 *  
	 */
	public SingleAction<JoinReceiveArgs> getOnReceive() {
		return _onReceive;
	}

	/**
	 * Callback for when the channels have been successfully joined.
	 *  
	 *  @return Callback for when the channels have been successfully joined.
	 *  
	 */
	public SingleAction<JoinSuccessArgs> getOnSuccess() {
		return _onSuccess;
	}

	/**
	 * Callback for when a client belonging to a user is made aware that another
	 * client has joined one or more channels.
	 *  
	 *  @return Callback for when a client belonging to a user is made aware that another client has joined one or more channels.
	 *  
	 */
	public SingleAction<UserClientJoinArgs> getOnUserClientJoin() {
		return _onUserClientJoin;
	}

	/**
	 * Callback for when a client belonging to a user is made aware that another
	 * client has left one or more channels.
	 *  
	 *  @return Callback for when a client belonging to a user is made aware that another client has left one or more channels.
	 *  
	 */
	public SingleAction<UserClientLeaveArgs> getOnUserClientLeave() {
		return _onUserClientLeave;
	}

	/**
	 * Callback for when all of the clients for a user are made aware that the
	 * user has joined one or more channels.
	 *  
	 *  @return Callback for when all of the clients for a user are made aware that the user has joined one or more channels.
	 *  
	 */
	public SingleAction<UserJoinArgs> getOnUserJoin() {
		return _onUserJoin;
	}

	/**
	 * Callback for when all of the clients for a user are made aware that the
	 * user has left one or more channels.
	 *  
	 *  @return Callback for when all of the clients for a user are made aware that the user has left one or more channels.
	 *  
	 */
	public SingleAction<UserLeaveArgs> getOnUserLeave() {
		return _onUserLeave;
	}

	/**
	 * Indicates whether or not the client is automatically rejoined if the client is disconnected from the server.
	 *  
	 *  @return Indicates whether or not the client is automatically rejoined if the client is disconnected from the server. 
	 *  
	 */
	boolean getRejoin() {
		return _rejoin;
	}

	/**
	 * An application-specific tag that is passed back with all corresponding
	 * Join Success, Join Failure, and Join Receive events.
	 *  
	 *  @return An application-specific tag that is passed back with all corresponding Join Success, Join Failure, and Join Receive events.
	 *  
	 */
	public String getTag() {
		// The tag lives in the "fm.tag" extension, not in a field. It is read and deserialized
		// twice. A missing or null value comes back as the empty string, never as null.
		return Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) != null ? Serializer
				.deserializeString(super.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}

	/**
	 * The user-ID associated with the user that is joining the channel(s).
	 *  
	 *  @return The user-ID associated with the user that is joining the channel(s).
	 *  
	 */
	public String getUserId() {
		return _userId;
	}

	/**
	 * The user-nickname associated with the user that is joining the
	 * channel(s).
	 *  
	 *  @return The user-nickname associated with the user that is joining the channel(s).
	 *  
	 */
	public String getUserNickname() {
		return _userNickname;
	}

	/**
	 * A channel (starting with a forward slash) that the client wishes to join.
	 * 
	 * @param value A channel (starting with a forward slash) that the client wishes
	 *              to join.
	 * @throws Exception Thrown when there was an error preparing the request.
	 */
	public void setChannel(String value) throws Exception {
		// Replaces the whole channel array, so any earlier setChannels value is dropped.
		__channels = Extensible.sharedSetChannel(value);
	}

	/**
	 * A collection of channels (starting with forward slashes) that the client
	 * wishes to join.
	 * 
	 * @param value A collection of channels (starting with forward slashes) that the
	 *              client wishes to join.
	 * @throws Exception Thrown when there was an error preparing the request.
	 */
	public void setChannels(String[] value) throws Exception {
		// Overwrites any channel set earlier through setChannel.
		__channels = Extensible.sharedSetChannels(value);
	}

	/**
	 * Callback for when the channels have been joined, all batches have left
	 * the client, and the final resulting state is known (i.e. what channels
	 * have been joined and what channels have failed).
	 * 
	 * @param value Callback for when the channels have been joined, all batches have
	 *              left the client, and the final resulting state is known (i.e.
	 *              what channels have been joined and what channels have failed).
	 */
	public void setOnComplete(SingleAction<JoinCompleteArgs> value) {
		_onComplete = value;
	}

	/**
	 * Callback for when a failure occurred when attempting to join the
	 * channel(s).
	 * 
	 * @param value Callback for when a failure occurred when attempting to join the
	 *              channel(s).
	 */
	public void setOnFailure(SingleAction<JoinFailureArgs> value) {
		_onFailure = value;
	}

	/**
	 * Callback for when a message has been received on one of the joined
	 * channels.
	 * 
	 * @param value Callback for when a message has been received on one of the joined
	 *              channels.
	 */
	public void setOnReceive(SingleAction<JoinReceiveArgs> value) {
		_onReceive = value;
	}

	/**
	 * Callback for when the channels have been successfully joined.
	 * 
	 * @param value Callback for when the channels have been successfully joined.
	 */
	public void setOnSuccess(SingleAction<JoinSuccessArgs> value) {
		_onSuccess = value;
	}

	/**
	 * Callback for when a client belonging to a user is made aware that another
	 * client has joined one or more channels.
	 * 
	 * @param value Callback for when a client belonging to a user is made aware that
	 *              another client has joined one or more channels.
	 */
	public void setOnUserClientJoin(SingleAction<UserClientJoinArgs> value) {
		_onUserClientJoin = value;
	}

	/**
	 * Callback for when a client belonging to a user is made aware that another
	 * client has left one or more channels.
	 * 
	 * @param value Callback for when a client belonging to a user is made aware that
	 *              another client has left one or more channels.
	 */
	public void setOnUserClientLeave(SingleAction<UserClientLeaveArgs> value) {
		_onUserClientLeave = value;
	}

	/**
	 * Callback for when all of the clients for a user are made aware that the
	 * user has joined one or more channels.
	 * 
	 * @param value Callback for when all of the clients for a user are made aware that
	 *              the user has joined one or more channels.
	 */
	public void setOnUserJoin(SingleAction<UserJoinArgs> value) {
		_onUserJoin = value;
	}

	/**
	 * Callback for when all of the clients for a user are made aware that the
	 * user has left one or more channels.
	 * 
	 * @param value Callback for when all of the clients for a user are made aware that
	 *              the user has left one or more channels.
	 */
	public void setOnUserLeave(SingleAction<UserLeaveArgs> value) {
		_onUserLeave = value;
	}

	/**
	 * Indicates whether or not the client is automatically rejoined if the client is disconnected from the server.
	 *  
	 *  @param value Indicates whether or not the client is automatically rejoined if the client is disconnected from the server. 
	 *  
	 */
	void setRejoin(boolean value) {
		_rejoin = value;
	}

	/**
	 * An application-specific tag that is passed back with all corresponding
	 * Join Success, Join Failure, and Join Receive events.
	 * 
	 * @param value An application-specific tag that is passed back with all
	 *              corresponding Join Success, Join Failure, and Join Receive
	 *              events.
	 * @throws Exception Thrown when serializing the tag fails
	 */
	public void setTag(String value) throws Exception {
		// A null tag is stored as the empty string. Together with the getter's fallback, callers
		// never see null. The final false is passed on to the base extension setter.
		super.setExtensionValueJson(
				"fm.tag",
				Serializer.serializeString(value == null ? StringExtensions.empty : value), false);
	}

	/**
	 * The user-ID associated with the user that is joining the channel(s).
	 * 
	 * @param value The user-ID associated with the user that is joining the
	 *              channel(s).
	 */
	public void setUserId(String value) {
		// Stored as is. Unlike the tag, a null user ID is not replaced with the empty string.
		_userId = value;
	}

	/**
	 * The user-nickname associated with the user that is joining the
	 * channel(s).
	 * 
	 * @param value The user-nickname associated with the user that is joining the
	 *              channel(s).
	 */
	public void setUserNickname(String value) {
		_userNickname = value;
	}

}
