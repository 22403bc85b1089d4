package fm.websync.chat;

import fm.websync.SubscribedClient;
import fm.websync.subscribers.ClientUnsubscribeArgs;

/**
 * Represents the arguments returned by the LeaveChannels method's User Client
 * Leave event.
 * 
 */
public class UserClientLeaveArgs extends ClientUnsubscribeArgs {

	/**
	 * Package-private and filled in by code in this package. Stays null until assigned.
	 */
	ChatUser __leftUser;

	String __userId;
	String __userNickname;

	/**
	 * Initializes a new instance of the UserClientLeaveArgs class.
	 * 
	 * @param channel
	 *            The channel the client has left.
	 * @param client
	 *            The unsubscribed client.
	 */
	public UserClientLeaveArgs(String channel, SubscribedClient client) {
		// Passes the channel and client straight to ClientUnsubscribeArgs. The user fields are
		// filled in separately.
		super(channel, client);
	}

	/**
	 * All of the clients belonging to the user-ID and connected to the WebSync
	 * server that have joined a chat channel.
	 *  
	 *  @return All of the clients belonging to the user-ID and connected to the WebSync server that have joined a chat channel.
	 *  
	 */
	public ChatUser getLeftUser() {
		return __leftUser;
	}

	/**
	 * The user-ID associated with the user that has a client that left the
	 * channel(s).
	 *  
	 *  @return The user-ID associated with the user that has a client that left the channel(s).
	 *  
	 */
	public String getUserId() {
		return __userId;
	}

	/**
	 * The user-nickname associated with the user that has a client that left the
	 * channel(s).
	 *  
	 *  @return The user-nickname associated with the user that has a client that left the channel(s).
	 *  
	 */
	public String getUserNickname() {
		return __userNickname;
	}

}
