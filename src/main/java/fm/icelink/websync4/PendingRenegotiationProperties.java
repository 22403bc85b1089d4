/*
 * Groups a pending promise for a session description with the WebSync client and channel it
 * concerns. All three are set once in the constructor, as the setters are private, so each
 * instance keeps its values for its lifetime.
 */
package fm.icelink.websync4;

import fm.icelink.Promise;
import fm.icelink.SessionDescription;
import fm.websync.Client;

class PendingRenegotiationProperties
{
	public PendingRenegotiationProperties(Promise<SessionDescription> pendingPromise, Client client, String channel)
	{
		super();

		setPendingPromise(pendingPromise);
		setClient(client);
		setChannel(channel);
	}

	private Promise<SessionDescription> _pendingPromise;

		public Promise<SessionDescription> getPendingPromise()
	{
		return _pendingPromise;
	}
		private void setPendingPromise(Promise<SessionDescription> value)
	{
		_pendingPromise = value;
	}

	private Client _client;

		public Client getClient()
	{
		return _client;
	}
		private void setClient(Client value)
	{
		_client = value;
	}

	private String _channel;

		public String getChannel()
	{
		return _channel;
	}
		private void setChannel(String value)
	{
		_channel = value;
	}
}
