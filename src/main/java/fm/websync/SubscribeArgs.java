package fm.websync;

import fm.NullableBoolean;
import fm.SingleAction;
import fm.StringExtensions;

/** Arguments for subscribing to a channel. */
public class SubscribeArgs extends BaseInputArgs
{
	/** The channels to subscribe to. */
	String[] __channels;
	/**
	 * Package-private flag, set only from inside the package, so callers outside it cannot mark a
	 * call as a resubscription.
	 */
	private boolean _isResubscribe;
	private SingleAction<SubscribeCompleteArgs> _onComplete;
	private SingleAction<SubscribeFailureArgs> _onFailure;
	private SingleAction<SubscribeReceiveArgs> _onReceive;
	private SingleAction<SubscribeSuccessArgs> _onSuccess;

	/** Whether the client should automatically resubscribe; unset by default. */
	private NullableBoolean _autoResubscribe = new NullableBoolean();

	/**
	 * The single-channel and multi-channel constructors fill the same __channels field.
	 */
	public SubscribeArgs(String channel) throws Exception
	{
		this.setChannel(channel);
	}

	/**
	 * The channel is set before the tag. If the channel setter throws, no tag is ever written.
	 */
	public SubscribeArgs(String channel, String tag) throws Exception
	{
		this.setChannel(channel);
		this.setTag(tag);
	}

	public SubscribeArgs(String[] channels) throws Exception
	{
		this.setChannels(channels);
	}

	/**
	 * The channels are set before the tag. If the channel setter throws, the tag extension stays
	 * unset.
	 */
	public SubscribeArgs(String[] channels, String tag) throws Exception
	{
		this.setChannels(channels);
		this.setTag(tag);
	}

	// Properties

	/** Gets a value that determines whether the client should automatically resubscribe to a channel when it is removed as a result of a disconnection. */
	public NullableBoolean getAutoResubscribe()
	{
		// Returns the stored instance itself, so changes made through it affect these arguments.
		// The default is an unset NullableBoolean, not false.
		return this._autoResubscribe;
	}

	/** Gets the channel that this method applies to, for methods with only a single channel. */
	public String getChannel()
	{
		return Extensible.sharedGetChannel(this.__channels);
	}

	/** Gets the channels that this method applies to, or an empty array for methods with a single channel. */
	public String[] getChannels()
	{
		return Extensible.sharedGetChannels(this.__channels);
	}

	/** Gets an internal flag that determines if the current operation is a resubscription. */
	boolean getIsResubscribe()
	{
		return this._isResubscribe;
	}

	/** Gets the function to call when the subscribe call completes, regardless of success or failure. */
	public SingleAction<SubscribeCompleteArgs> getOnComplete()
	{
		return this._onComplete;
	}

	/** Gets the function to call when the subscribe call fails. */
	public SingleAction<SubscribeFailureArgs> getOnFailure()
	{
		return this._onFailure;
	}

	/** Gets the function to call when a remote subscription publishes a message. */
	public SingleAction<SubscribeReceiveArgs> getOnReceive()
	{
		return this._onReceive;
	}

	/** Gets the function to call when the subscribe call succeeds. */
	public SingleAction<SubscribeSuccessArgs> getOnSuccess()
	{
		return this._onSuccess;
	}

	/** Gets an optional developer-defined tag for this call, read from the "fm.tag" extension, or an empty string. */
	public String getTag()
	{
		// A missing tag reads as an empty string, matching setTag, which never stores null.
		return fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) != null ? fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}

	/** Sets a value that determines whether the client should automatically resubscribe to a channel when it is removed as a result of a disconnection. */
	public void setAutoResubscribe(NullableBoolean value)
	{
		// A null value replaces the unset default, so callers reading this back must allow for
		// null.
		this._autoResubscribe = value;
	}

	/** Sets the channel that this method applies to, for methods with only a single channel. */
	public void setChannel(String value) throws Exception
	{
		// Replaces any channels set earlier through setChannels, because both setters share one
		// field.
		this.__channels = Extensible.sharedSetChannel(value);
	}

	/** Sets the channels that this method applies to. */
	public void setChannels(String[] value) throws Exception
	{
		// Replaces any channel set earlier through setChannel.
		this.__channels = Extensible.sharedSetChannels(value);
	}

	/** Sets an internal flag that determines if the current operation is a resubscription. */
	void setIsResubscribe(boolean value)
	{
		this._isResubscribe = value;
	}

	/** Sets the function to call when the subscribe call completes, regardless of success or failure. */
	public void setOnComplete(SingleAction<SubscribeCompleteArgs> value)
	{
		this._onComplete = value;
	}

	/** Sets the function to call when the subscribe call fails. */
	public void setOnFailure(SingleAction<SubscribeFailureArgs> value)
	{
		this._onFailure = value;
	}

	/** Sets the function to call when a remote subscription publishes a message. */
	public void setOnReceive(SingleAction<SubscribeReceiveArgs> value)
	{
		this._onReceive = value;
	}

	/** Sets the function to call when the subscribe call succeeds. */
	public void setOnSuccess(SingleAction<SubscribeSuccessArgs> value)
	{
		this._onSuccess = value;
	}

	/** Sets an optional developer-defined tag for this call, stored in the "fm.tag" extension; null is stored as an empty string. */
	public void setTag(String value) throws Exception
	{
		// Null becomes an empty string before serializing, so the "fm.tag" extension always holds
		// a JSON string.
		super.setExtensionValueJson("fm.tag", fm.Serializer.serializeString(value != null ? value : StringExtensions.empty), false);
	}
}
