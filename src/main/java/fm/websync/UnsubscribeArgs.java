package fm.websync;

import fm.SingleAction;
import fm.StringExtensions;

/** Arguments for unsubscribing from a channel. */
public class UnsubscribeArgs extends BaseInputArgs
{
	/** The channels to unsubscribe from. */
	String[] __channels;
	private SingleAction<UnsubscribeCompleteArgs> _onComplete;
	private SingleAction<UnsubscribeFailureArgs> _onFailure;
	private SingleAction<UnsubscribeSuccessArgs> _onSuccess;

	/**
	 * Each constructor fills the same __channels field, from one channel or many.
	 */
	public UnsubscribeArgs(String channel) throws Exception
	{
		this.setChannel(channel);
	}

	/**
	 * The channel is set before the tag. If setting the channel throws, no tag is written.
	 */
	public UnsubscribeArgs(String channel, String tag) throws Exception
	{
		this.setChannel(channel);
		this.setTag(tag);
	}

	public UnsubscribeArgs(String[] channels) throws Exception
	{
		this.setChannels(channels);
	}

	public UnsubscribeArgs(String[] channels, String tag) throws Exception
	{
		this.setChannels(channels);
		this.setTag(tag);
	}

	// Properties

	/** Gets the channel that this method applies to, for methods with only a single channel. */
	public String getChannel()
	{
		// Reads the same array as getChannels, so it reflects whichever channel setter ran last.
		return Extensible.sharedGetChannel(this.__channels);
	}

	/** Gets the channels that this method applies to, or an empty array for methods with a single channel. */
	public String[] getChannels()
	{
		return Extensible.sharedGetChannels(this.__channels);
	}

	/** Gets the function to call when the unsubscribe call completes, regardless of success or failure. */
	public SingleAction<UnsubscribeCompleteArgs> getOnComplete()
	{
		return this._onComplete;
	}

	/** Gets the function to call when the unsubscribe call fails. */
	public SingleAction<UnsubscribeFailureArgs> getOnFailure()
	{
		return this._onFailure;
	}

	/** Gets the function to call when the unsubscribe call succeeds. */
	public SingleAction<UnsubscribeSuccessArgs> getOnSuccess()
	{
		return this._onSuccess;
	}

	/** Gets an optional developer-defined tag for this call, read from the "fm.tag" extension, or an empty string. */
	public String getTag()
	{
		// A missing or null tag reads as an empty string, matching setTag, which never stores
		// null.
		return fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) != null ? fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}

	/** Sets the channel that this method applies to, for methods with only a single channel. */
	public void setChannel(String value) throws Exception
	{
		// Replaces any channels set earlier through setChannels.
		this.__channels = Extensible.sharedSetChannel(value);
	}

	/** Sets the channels that this method applies to. */
	public void setChannels(String[] value) throws Exception
	{
		// Replaces any channel set earlier through setChannel.
		this.__channels = Extensible.sharedSetChannels(value);
	}

	/** Sets the function to call when the unsubscribe call completes, regardless of success or failure. */
	public void setOnComplete(SingleAction<UnsubscribeCompleteArgs> value)
	{
		this._onComplete = value;
	}

	/** Sets the function to call when the unsubscribe call fails. */
	public void setOnFailure(SingleAction<UnsubscribeFailureArgs> value)
	{
		this._onFailure = value;
	}

	/** Sets the function to call when the unsubscribe call succeeds. */
	public void setOnSuccess(SingleAction<UnsubscribeSuccessArgs> value)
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
