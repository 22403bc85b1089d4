package fm.websync;

import fm.StringExtensions;

/** Details about a failed unsubscription. */
public class UnsubscribeFailureArgs extends BaseFailureArgs
{
	/** The channels that the unsubscription was requested for. */
	String[] __channels;

	// Properties

	/** Gets the channel that this method applies to, for methods with only a single channel. */
	public String getChannel()
	{
		// Reads the same array as getChannels, filled with the channels from the failed request.
		return Extensible.sharedGetChannel(this.__channels);
	}

	/** Gets the channels that this method applies to, or an empty array for methods with a single channel. */
	public String[] getChannels()
	{
		return Extensible.sharedGetChannels(this.__channels);
	}

	/** Gets the developer-defined tag for this call, read from the "fm.tag" extension, or an empty string. */
	public String getTag()
	{
		// A missing or null tag reads as an empty string.
		return fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) != null ? fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}
}
