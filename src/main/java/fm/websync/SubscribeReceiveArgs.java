package fm.websync;

import fm.Global;

/** Details about a message received on a subscribed channel. */
public class SubscribeReceiveArgs extends BaseReceiveArgs
{
	/** The channel that received the publication. */
	String __channel;

	public SubscribeReceiveArgs(String channel, String dataJson, byte[] dataBytes, ConnectionType connectionType, int sequence)
	{
		super(dataJson, dataBytes, connectionType, sequence);
		// The channel is kept here, while the payload, connection type and sequence go to the base
		// class.
		this.__channel = channel;
	}
	// Properties

	/** Gets the channel that received a publication. */
	public String getChannel()
	{
		return this.__channel;
	}

	/** Gets a PublishingClient that describes the client that initiated the operation, read from the "fm.publishing" extension. */
	public PublishingClient getPublishingClient()
	{
		// Parses the extension on every call. Each call returns a fresh result.
		return PublishingClient.fromJson(this.getExtensionValueJson("fm.publishing"));
	}

	/** Gets a value that determines whether this message was published by this client. */
	public boolean getWasSentByMe()
	{
		// True only when the publishing client and the current client both exist, the publisher's
		// id has a value, and the two ids are equal. Any missing piece gives false.
		return (this.getPublishingClient() != null && this.getClient() != null && this.getPublishingClient().getClientId().getHasValue() && Global.equals(this.getPublishingClient().getClientId().getValue(), this.getClient().getClientId()));
	}
}
