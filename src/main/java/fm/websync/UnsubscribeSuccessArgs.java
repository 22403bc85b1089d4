package fm.websync;

import fm.StringExtensions;

/** Details about a successful unsubscription. */
public class UnsubscribeSuccessArgs extends BaseSuccessArgs
{
	/** The channels that the client was unsubscribed from. */
	String[] __channels;

	/**
	 * Package-private field with no setter here, so it is filled inside the package and defaults
	 * to false.
	 */
	boolean __forced;

	// Properties

	/** Gets the channel that this method applies to, for methods with only a single channel. */
	public String getChannel()
	{
		// Reads the same array as getChannels.
		return Extensible.sharedGetChannel(this.__channels);
	}

	/** Gets the channels that this method applies to, or an empty array for methods with a single channel. */
	public String[] getChannels()
	{
		return Extensible.sharedGetChannels(this.__channels);
	}

	/** Indicates whether this unsubscription was forced. */
	public boolean getForced()
	{
		return this.__forced;
	}

	/** Gets the developer-defined tag for this call, read from the "fm.tag" extension, or an empty string. */
	public String getTag()
	{
		// A missing or null tag reads as an empty string.
		return fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) != null ? fm.Serializer.deserializeString(this.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}
}
