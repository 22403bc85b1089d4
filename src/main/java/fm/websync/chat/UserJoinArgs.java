package fm.websync.chat;

import fm.websync.SubscribedClient;
import fm.websync.subscribers.ClientSubscribeArgs;

/**
 * Event args for the join event.
 */
public class UserJoinArgs extends ClientSubscribeArgs {

    /**
     * These fields have no setter here, so they stay null unless code in this package assigns
     * them; the getters return whatever was last set.
     */
    ChatUser __joinedUser;
    String __userId;
    String __userNickname;

    public UserJoinArgs(String channel, SubscribedClient client) {
        super(channel, client);
    }

    /**
     * The chat user that joined.
     *
     * @return The chat user that joined.
     */
    public ChatUser getJoinedUser() {
        return __joinedUser;
    }

    /**
     * The ID of the user that joined.
     *
     * @return The ID of the user that joined.
     */
    public String getUserId() {
        return __userId;
    }

    /**
     * The nickname of the user that joined.
     *
     * @return The nickname of the user that joined.
     */
    public String getUserNickname() {
        return __userNickname;
    }
}
