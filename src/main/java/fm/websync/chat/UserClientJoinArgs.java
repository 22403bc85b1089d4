package fm.websync.chat;

import fm.websync.SubscribedClient;
import fm.websync.subscribers.ClientSubscribeArgs;

/**
 * Represents the arguments returned by the JoinChannel method's User Client
 * Join event.
 * 
 */
public class UserClientJoinArgs extends ClientSubscribeArgs {

	/**
	 * Package-private and filled in by code in this package. Stays null until assigned.
	 */
	ChatUser __joinedUser;

	String __userId;

	String __userNickname;

	/**
	 * Initializes a new instance of the UserClientJoinArgs class.
	 * 
	 * @param channel
	 *            The channel the client has joined.
	 * @param client
	 *            The subscribed client.
	 */
	public UserClientJoinArgs(String channel, SubscribedClient client) {
		// Passes the channel and client straight to ClientSubscribeArgs. The user fields here are
		// assigned separately.
		super(channel, client);
	}

	/**
	 * All of the clients belonging to the user-ID and connected to the WebSync
	 * server that have joined a chat channel.
	 *  
	 *  @return All of the clients belonging to the user-ID and connected to the WebSync server that have joined a chat channel.
	 *  
	 */
	public ChatUser getJoinedUser() {
		return __joinedUser;
	}

	/**
	 * The user-ID associated with the user that has a client that joined the
	 * channel(s).
	 *  
	 *  @return The user-ID associated with the user that has a client that joined the channel(s).
	 *  
	 */
	public String getUserId() {
		return __userId;
	}

	/**
	 * The user-nickname associated with the user that has a client that joined
	 * the channel(s).
	 *  
	 *  @return The user-nickname associated with the user that has a client that joined the channel(s).
	 *  
	 */
	public String getUserNickname() {
		return __userNickname;
	}

}
