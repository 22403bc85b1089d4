package fm.websync.chat;

import fm.Serializer;
import fm.StringExtensions;
import fm.websync.BaseSuccessArgs;
import fm.websync.Extensible;

/**
 * Represents the arguments returned by the JoinChannel method's Join Success
 * event.
 * 
 */
public class JoinSuccessArgs extends BaseSuccessArgs {

	/**
	 * Package-private and filled in by code in this package. Null until assigned.
	 */
	String[] __channels;

	boolean __isRejoin;
	String __userId;
	String __userNickname;
	/**
	 * Null until it is filled in. No empty-array default is given.
	 */
	ChatUser[] __users;

	/**
	 * A channel (starting with a forward slash) that the client successfully
	 * joined.
	 *  
	 *  @return A channel (starting with a forward slash) that the client successfully joined.
	 *  
	 */
	public String getChannel() {
		return Extensible.sharedGetChannel(__channels);
	}

	/**
	 * A collection of channels (starting with forward slashes) that the client
	 * successfully joined.
	 *  
	 *  @return A collection of channels (starting with forward slashes) that the client successfully joined.
	 *  
	 */
	public String[] getChannels() {
		return Extensible.sharedGetChannels(__channels);
	}

	/**
	 * Indicates if this join is part of a rejoin process.
	 *  
	 *  @return Indicates if this join is part of a rejoin process.
	 *  
	 */
	public boolean getIsRejoin() {
		return __isRejoin;
	}

	/**
	 * An application-specific tag that is passed back with all corresponding
	 * Join Success, Join Failure, and Join Receive events.
	 *  
	 *  @return An application-specific tag that is passed back with all corresponding Join Success, Join Failure, and Join Receive events.
	 *  
	 */
	public String getTag() {
		// Returns the empty string rather than null when the "fm.tag" extension is missing.
		return Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) != null ? Serializer
				.deserializeString(super.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}

	/**
	 * The user-ID associated with the user that successfully joined the
	 * channel(s).
	 *  
	 *  @return The user-ID associated with the user that successfully joined the channel(s).
	 *  
	 */
	public String getUserId() {
		return __userId;
	}

	/**
	 * The user-nickname associated with the user that successfully joined the
	 * channel(s).
	 *  
	 *  @return The user-nickname associated with the user that successfully joined the channel(s).
	 *  
	 */
	public String getUserNickname() {
		return __userNickname;
	}

	/**
	 * All of the clients belonging to the user-ID and connected to the WebSync
	 * server that have joined a chat channel.
	 *  
	 *  @return All of the clients belonging to the user-ID and connected to the WebSync server that have joined a chat channel.
	 *  
	 */
	public ChatUser[] getUsers() {
		return __users;
	}

}
