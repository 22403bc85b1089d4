package fm.websync;

import fm.StringExtensions;

/**
 * Provides a successful <code>ServerSubscriptionRequest</code>'s information to a delegate.
 */
public class ServerSubscribeArgs extends BaseSuccessArgs
{
	String[] __channels;
	
	public String getChannel()
	{
		return Extensible.sharedGetChannel(__channels);
	}

	public String[] getChannels()
	{
		return Extensible.sharedGetChannels(__channels);
	}
	
	/**
	 * Gets the value of the <code>ServerSubscriptionRequest</code>'s tag.
	 */
	public String getTag()
	{
		// Falls back to an empty string when no tag extension deserializes to a value, so callers
		// never get null; the extension is read and deserialized twice.
		return fm.Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) != null ? fm.Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}
}
