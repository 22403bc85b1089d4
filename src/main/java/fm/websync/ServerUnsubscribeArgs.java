package fm.websync;

import fm.StringExtensions;

/** Details about a successful server unsubscription. */
public class ServerUnsubscribeArgs extends BaseSuccessArgs
{
	/** The channels that the client was unsubscribed from. */
	String[] __channels;

	// Properties

	/** Gets the channel that this method applies to, for methods with only a single channel. */
	public String getChannel()
	{
		// Reads and writes the same array as getChannels, so both getters describe one channel
		// list.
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
		// Deserializes the extension twice. A missing or null tag becomes an empty string, so
		// callers never get null here.
		return fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) != null ? fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}
}
