// Stand-in for fm.icelink.websync4.LeaveConferenceSuccessArgs of the real-time media SDK (not served
// by any registry): arguments of a successful leave of a conference.
package fm.icelink.websync4;

import fm.websync.BaseSuccessArgs;

public class LeaveConferenceSuccessArgs extends BaseSuccessArgs {
    String __conferenceChannel;

    public String getConferenceChannel() {
        return __conferenceChannel;
    }
}
