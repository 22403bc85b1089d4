package fm.websync.chat;

import fm.Serializer;
import fm.StringExtensions;
import fm.websync.BaseSuccessArgs;
import fm.websync.Extensible;

/**
 * Represents the arguments returned by the LeaveChannels method's Leave Success
 * event.
 * 
 */
public class LeaveSuccessArgs extends BaseSuccessArgs {

	/**
	 * Package-private and filled in by code in this package. Null until assigned.
	 */
	String[] __channels;

	String __userId;
	String __userNickname;

	/**
	 * A channel (starting with a forward slash) that the client successfully
	 * left.
	 *  
	 *  @return A channel (starting with a forward slash) that the client successfully left.
	 *  
	 */
	public String getChannel() {
		return Extensible.sharedGetChannel(__channels);
	}

	/**
	 * A collection of channels (starting with forward slashes) that the client
	 * successfully left.
	 *  
	 *  @return A collection of channels (starting with forward slashes) that the client successfully left.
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
		// Returns the empty string when the "fm.tag" extension is missing or deserializes to null.
		return Serializer.deserializeString(super.getExtensionValueJson("fm.tag")) != null ? Serializer
				.deserializeString(super.getExtensionValueJson("fm.tag")) : StringExtensions.empty;
	}

	/**
	 * The user-ID associated with the user that successfully left the
	 * channel(s).
	 *  
	 *  @return The user-ID associated with the user that successfully left the channel(s).
	 *  
	 */
	public String getUserId() {
		return __userId;
	}

	/**
	 * The user-nickname associated with the user that successfully left the
	 * channel(s).
	 *  
	 *  @return The user-nickname associated with the user that successfully left the channel(s).
	 *  
	 */
	public String getUserNickname() {
		return __userNickname;
	}

}
