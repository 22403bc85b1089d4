package fm.websync.chat;

import fm.Serializer;
import fm.SingleAction;
import fm.StringExtensions;
import fm.websync.BaseInputArgs;
import fm.websync.Extensible;

/**
 * Represents the arguments passed to the LeaveChannels method.
 * 
 */
public class LeaveArgs extends BaseInputArgs {

	/**
	 * Holds the array produced by the shared Extensible helpers. The single-channel and
	 * multi-channel accessors both read it.
	 */
	String[] __channels;
	private SingleAction<LeaveCompleteArgs> _onComplete;

	private SingleAction<LeaveFailureArgs> _onFailure;
	private SingleAction<LeaveSuccessArgs> _onSuccess;

	/**
	 * Initializes a new instance of the LeaveArgs class.
	 * 
	 * @param channel
	 *            A channel (starting with a forward slash) that the client
	 *            wishes to leave.
	 * @throws Exception Thrown when there was an error setting the channel.
	 */
	public LeaveArgs(String channel) throws Exception {
		// Can throw when the shared channel setter rejects the value, so construction fails.
		this.setChannel(channel);
	}

	/**
	 * Initializes a new instance of the LeaveArgs class.
	 * 
	 * @param channel
	 *            A channel (starting with a forward slash) that the client
	 *            wishes to leave.
	 * @param tag
	 *            An application-specific tag that is passed back with all
	 *            corresponding Leave Success and Leave Failure events.
	 * @throws Exception Thrown when there was an error setting the channel.
	 */
	public LeaveArgs(String channel, String tag) throws Exception {
		this.setChannel(channel);
		// Runs after setChannel, so a rejected channel stops the constructor before any tag is
		// stored.
		this.setTag(tag);
	}

	/**
	 * Initializes a new instance of the LeaveArgs class.
	 * 
	 * @param channels
	 *            A collection of channels (starting with forward slashes) that
	 *            the client wishes to leave.
	 * @throws Exception Thrown when there was an error setting the channels.
	 */
	public LeaveArgs(String[] channels) throws Exception {
		// Validated through the same shared helper as setChannels.
		this.setChannels(channels);
	}

	/**
	 * Initializes a new instance of the LeaveArgs class.
	 * 
	 * @param channels
	 *            A collection of channels (starting with forward slashes) that
	 *            the client wishes to leave.
	 * @param tag
	 *            An application-specific tag that is passed back with all
	 *            corresponding Leave Success and Leave Failure events.
	 * @throws Exception Thrown when there was an error setting the channels.
	 */
	public LeaveArgs(String[] channels, String tag) throws Exception {
		this.setChannels(channels);
		// The tag is written only after the channels have been accepted.
		this.setTag(tag);
	}

	/**
	 * A channel (starting with a forward slash) that the client wishes to
	 * leave.
	 *  
	 *  @return A channel (starting with a forward slash) that the client wishes to leave.
	 *  
	 */
	public String getChannel() {
		return Extensible.sharedGetChannel(__channels);
	}

	/**
	 * A collection of channels (starting with forward slashes) that the client
	 * wishes to leave.
	 *  
	 *  @return A collection of channels (starting with forward slashes) that the client wishes to leave.
	 *  
	 */
	public String[] getChannels() {
		return Extensible.sharedGetChannels(__channels);
	}

	/**
	 * Callback for when the channels have been left, all batches have left the
	 * client, and the final resulting state is known (i.e. what channels have
	 * been left and what channels have failed).
	 *  
	 *  @return Callback for when the channels have been left, all batches have left the client, and the final resulting state is known (i.e. what channels have been left and what channels have failed).
	 *  
	 */
	public SingleAction<LeaveCompleteArgs> getOnComplete() {
		return _onComplete;
	}

	/**
	 * Callback for when a failure occurred when attempting to leave the
	 * channel(s).
	 *  
	 *  @return Callback for when a failure occurred when attempting to leave the channel(s).
	 *  
	 */
	public SingleAction<LeaveFailureArgs> getOnFailure() {
		return _onFailure;
	}

	/**
	 * Callback for when the channels have been successfully left.
	 *  
	 *  @return Callback for when the channels have been successfully left.
	 *  
	 */
	public SingleAction<LeaveSuccessArgs> getOnSuccess() {
		return _onSuccess;
	}

	/**
	 * An application-specific tag that is passed back with all corresponding
	 * Leave Success and Leave Failure events.
	 *  
	 *  @return An application-specific tag that is passed back with all corresponding Leave Success and Leave Failure events.
	 *  
	 */
	public String getTag() {
		// The value is deserialized twice. If it is null, the empty string is returned, so callers
		// always get a non-null tag.
		return Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) != null ? Serializer
				.deserializeString(super.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}

	/**
	 * A channel (starting with a forward slash) that the client wishes to
	 * leave.
	 * 
	 * @param value A channel (starting with a forward slash) that the client wishes
	 *              to leave.
	 * @throws Exception Thrown when setting the channel fails.
	 */
	public void setChannel(String value) throws Exception {
		// Replaces the stored array, dropping any channels set earlier.
		__channels = Extensible.sharedSetChannel(value);
	}

	/**
	 * A collection of channels (starting with forward slashes) that the client
	 * wishes to leave.
	 * 
	 * @param value A collection of channels (starting with forward slashes) that the
	 *              client wishes to leave.
	 * @throws Exception Thrown when setting the channels fails.
	 */
	public void setChannels(String[] value) throws Exception {
		// Overwrites anything stored earlier through setChannel.
		__channels = Extensible.sharedSetChannels(value);
	}

	/**
	 * Callback for when the channels have been left, all batches have left the
	 * client, and the final resulting state is known (i.e. what channels have
	 * been left and what channels have failed).
	 * 
	 * @param value Callback for when the channels have been left, all batches have
	 *              left the client, and the final resulting state is known (i.e.
	 *              what channels have been left and what channels have failed).
	 */
	public void setOnComplete(SingleAction<LeaveCompleteArgs> value) {
		_onComplete = value;
	}

	/**
	 * Callback for when a failure occurred when attempting to leave the
	 * channel(s).
	 * 
	 * @param value Callback for when a failure occurred when attempting to leave the
	 *              channel(s).
	 */
	public void setOnFailure(SingleAction<LeaveFailureArgs> value) {
		_onFailure = value;
	}

	/**
	 * Callback for when the channels have been successfully left.
	 * 
	 * @param value Callback for when the channels have been successfully left.
	 */
	public void setOnSuccess(SingleAction<LeaveSuccessArgs> value) {
		_onSuccess = value;
	}

	/**
	 * An application-specific tag that is passed back with all corresponding
	 * Leave Success and Leave Failure events.
	 * 
	 * @param value An application-specific tag that is passed back with all
	 *              corresponding Leave Success and Leave Failure events.
	 * @throws Exception Thrown when setting the tag fails
	 */
	public void setTag(String value) throws Exception {
		// Null is stored as the empty string, so the serialized "fm.tag" extension always holds a
		// string.
		super.setExtensionValueJson(
				"fm.tag",
				Serializer.serializeString(value == null ? StringExtensions.empty : value), false);
	}

}
