package fm.websync.chat;

import fm.websync.ConnectionType;
import fm.websync.SubscribeReceiveArgs;

/**
 * Represents the arguments returned by the JoinChannel method's Join Receive
 * event.
 * 
 */
public class JoinReceiveArgs extends SubscribeReceiveArgs {

	/**
	 * Package-private and only set from inside the package. Stays null until that code assigns it.
	 */
	ChatUser __publishingUser;

	String __userId;
	String __userNickname;

	/**
	 * Initializes a new instance of the JoinReceiveArgs class.
	 * 
	 * @param channel
	 *            The channel on which the message was received.
	 * @param receiveTag
	 *            The receive tag.
	 * @param receivedData
	 *            The received data.
	 * @param connectionType
	 *            The connection type used to receive the message.
	 * @param dataType
	 *            The received data type.
	 */
	public JoinReceiveArgs(String channel, String receiveTag, byte[] receivedData,
			ConnectionType connectionType, int dataType) {
		// Every argument is passed straight to SubscribeReceiveArgs. The chat-specific user fields
		// are filled in separately afterwards.
		super(channel, receiveTag, receivedData, connectionType, dataType);
	}

	/**
	 * All of the clients belonging to the user-ID and connected to the WebSync server that have joined a chat channel.
	 *  
	 *  @return All of the clients belonging to the user-ID and connected to the WebSync server that have joined a chat channel.
	 *  
	 */
	public ChatUser getPublishingUser() {
		return __publishingUser;
	}

	/**
	 * The user-ID associated with the client that published the message that is
	 * being received.
	 *  
	 *  @return The user-ID associated with the client that published the message that is being received.
	 *  
	 */
	public String getUserId() {
		return __userId;
	}

	/**
	 * The user-nickname associated with the client that published the message
	 * that is being received.
	 *  
	 *  @return The user-nickname associated with the client that published the message that is being received.
	 *  
	 */
	public String getUserNickname() {
		return __userNickname;
	}

}
