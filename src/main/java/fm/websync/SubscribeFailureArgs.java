package fm.websync;

import fm.StringExtensions;

/** Details about a failed subscription. */
public class SubscribeFailureArgs extends BaseFailureArgs
{
	/** The channels that the subscription was requested for. */
	String[] __channels;
	/**
	 * Copied from the request side so failure handlers can tell a resubscription apart from a user
	 * call.
	 */
	private boolean _isResubscribe;
	// Properties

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

	/** Gets an internal flag that determines if this subscription is part of a resubscription attempt. */
	public boolean getIsResubscribe()
	{
		// Public getter paired with a package-private setter, so only code in this package decides
		// the flag.
		return this._isResubscribe;
	}

	/** Gets the developer-defined tag for this call, read from the "fm.tag" extension, or an empty string. */
	public String getTag()
	{
		// A missing or null tag reads as an empty string.
		return fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) != null ? fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}

	/** Sets an internal flag that determines if this subscription is part of a resubscription attempt. */
	void setIsResubscribe(boolean value)
	{
		this._isResubscribe = value;
	}
}
