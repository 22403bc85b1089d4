package fm.websync.chat;

import fm.websync.SubscribedClient;
import fm.websync.subscribers.ClientUnsubscribeArgs;

/**
 * Event args for the leave event.
 */
public class UserLeaveArgs extends ClientUnsubscribeArgs {

    /**
     * These fields have no setter here, so they stay null unless code in this package assigns
     * them; the getters return whatever was last set.
     */
    ChatUser __leftUser;
    String __userId;
    String __userNickname;

    public UserLeaveArgs(String channel, SubscribedClient client) {
        super(channel, client);
    }

    /**
     * The chat user that left.
     *
     * @return The chat user that left.
     */
    public ChatUser getLeftUser() {
        return __leftUser;
    }

    /**
     * The ID of the user that left.
     *
     * @return The ID of the user that left.
     */
    public String getUserId() {
        return __userId;
    }

    /**
     * The nickname of the user that left.
     *
     * @return The nickname of the user that left.
     */
    public String getUserNickname() {
        return __userNickname;
    }
}
