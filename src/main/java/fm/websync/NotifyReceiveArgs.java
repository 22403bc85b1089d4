package fm.websync;

import fm.Global;

public class NotifyReceiveArgs extends BaseReceiveArgs
{
	/**
	 * Initializes a new instance of {@link NotifyReceiveArgs}.
	 *
	 * @param dataJson
	 *            The data as a JSON string.
	 * @param dataBytes
	 *            The data as a byte array.
	 * @param connectionType
	 *            The connection type.
	 * @param messageNumber
	 *            The message number.
	 */
	public NotifyReceiveArgs(String dataJson, byte[] dataBytes, ConnectionType connectionType, int messageNumber)
	{
		super(dataJson, dataBytes, connectionType, messageNumber);
	}

	/**
	 * Gets information about the notifying client.
	 *
	 * @return Information about the notifying client.
	 */
	public NotifyingClient getNotifyingClient()
	{
		return NotifyingClient.fromJson(super.getExtensionValueJson("fm.notifying"));
	}

	/**
	 * Returns true if the notification was sent by this client.
	 *
	 * @return Whether the notification was sent by this client.
	 */
	public boolean getWasSentByMe()
	{
		// False unless both clients are known and the notifying client ID has a value; the
		// notifying client is parsed anew on each getNotifyingClient call.
		return getNotifyingClient() != null && super.getClient() != null && getNotifyingClient().getClientId().getHasValue() && Global.equals(getNotifyingClient().getClientId().getValue(), super.getClient().getClientId());
	}
	
}
