package fm.websync.chat;

import fm.Serializer;
import fm.StringExtensions;
import fm.websync.BaseFailureArgs;
import fm.websync.Extensible;

/**
 * Represents the arguments returned by the LeaveChannels method's Leave Failure
 * event.
 * 
 */
public class LeaveFailureArgs extends BaseFailureArgs {

	/**
	 * Package-private and filled in by code in this package. All fields stay null until then.
	 */
	String[] __channels;

	String __userId;
	String __userNickname;

	/**
	 * A channel (starting with a forward slash) that the client failed to
	 * leave.
	 *  
	 *  @return A channel (starting with a forward slash) that the client failed to leave.
	 *  
	 */
	public String getChannel() {
		return Extensible.sharedGetChannel(__channels);
	}

	/**
	 * A collection of channels (starting with forward slashes) that the client
	 * failed to leave.
	 *  
	 *  @return A collection of channels (starting with forward slashes) that the client failed to leave.
	 *  
	 */
	public String[] getChannels() {
		return Extensible.sharedGetChannels(__channels);
	}

	/**
	 * An application-specific tag that is passed back with all corresponding
	 * Leave Success and Leave Failure events.
	 *  
	 *  @return An application-specific tag that is passed back with all corresponding Leave Success and Leave Failure events.
	 *  
	 */
	public String getTag() {
		// Reads the "fm.tag" extension written by LeaveArgs.setTag and falls back to the empty
		// string.
		return Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) != null ? Serializer
				.deserializeString(super.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}

	/**
	 * The user-ID associated with the user that failed to leave the channel(s).
	 *  
	 *  @return The user-ID associated with the user that failed to leave the channel(s).
	 *  
	 */
	public String getUserId() {
		return __userId;
	}

	/**
	 * The user-nickname associated with the user that failed to leave the
	 * channel(s).
	 *  
	 *  @return The user-nickname associated with the user that failed to leave the channel(s).
	 *  
	 */
	public String getUserNickname() {
		return __userNickname;
	}

}
