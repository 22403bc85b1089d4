/*
 * Carries a message received on a conference subscription, adding the peer that published it to
 * the inherited subscribe-receive data.
 */
package fm.icelink.websync4;

import fm.websync.ConnectionType;
import fm.websync.SubscribeReceiveArgs;

/**
 * Join conference received message arguments.
 */
@SuppressWarnings("unused")
public class JoinConferenceReceiveArgs extends SubscribeReceiveArgs
{
	/**
	 * Package-visible with no setter; the constructor leaves it null.
	 */
	PeerClient __publishingPeer;

	public JoinConferenceReceiveArgs(String channel, String tag, byte[] dataBytes, ConnectionType connectionType, int sequence)
	{
		super(channel, tag, dataBytes, connectionType, sequence);
	}

	/**
	 * The publishing peer.
	 */
	public PeerClient getPublishingPeer()
	{
		return __publishingPeer;
	}
}
