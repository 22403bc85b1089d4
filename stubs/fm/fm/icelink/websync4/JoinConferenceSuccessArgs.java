// Stand-in for fm.icelink.websync4.JoinConferenceSuccessArgs of the real-time media SDK (not served
// by any registry): arguments of a successful join of a conference, with the users already in it.
package fm.icelink.websync4;

import fm.websync.BaseSuccessArgs;
import fm.websync.chat.ChatUser;

public class JoinConferenceSuccessArgs extends BaseSuccessArgs {
    String __conferenceChannel;
    ChatUser[] __users;

    public String getConferenceChannel() {
        return __conferenceChannel;
    }

    public ChatUser[] getUsers() {
        return __users;
    }
}
