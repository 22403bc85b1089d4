package fm.websync.chat;

import fm.Serializer;
import fm.StringExtensions;
import fm.websync.BaseFailureArgs;
import fm.websync.Extensible;

/**
 * Represents the arguments returned by the JoinChannel method's Join Failure
 * event.
 * 
 */
public class JoinFailureArgs extends BaseFailureArgs {

	/**
	 * Package-private, so these fields are filled in by code in this package rather than through
	 * setters.
	 */
	String[] __channels;
	boolean __isRejoin;

	String __userId;
	String __userNickname;

	/**
	 * A channel (starting with a forward slash) that the client failed to join.
	 *  
	 *  @return A channel (starting with a forward slash) that the client failed to join.
	 *  
	 */
	public String getChannel() {
		// Uses the same shared helpers as JoinArgs, so the single-channel and multi-channel views
		// stay consistent.
		return Extensible.sharedGetChannel(__channels);
	}

	/**
	 * A collection of channels (starting with forward slashes) that the client
	 * failed to join.
	 *  
	 *  @return A collection of channels (starting with forward slashes) that the client failed to join.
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
		// Reads the same "fm.tag" extension that JoinArgs.setTag writes. If it is absent, the
		// empty string is returned, not null.
		return Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) != null ? Serializer
				.deserializeString(super.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}

	/**
	 * The user-ID associated with the user that failed to join the channel(s).
	 *  
	 *  @return The user-ID associated with the user that failed to join the channel(s).
	 *  
	 */
	public String getUserId() {
		return __userId;
	}

	/**
	 * The user-nickname associated with the user that failed to join the
	 * channel(s).
	 *  
	 *  @return The user-nickname associated with the user that failed to join the channel(s).
	 *  
	 */
	public String getUserNickname() {
		return __userNickname;
	}

}
