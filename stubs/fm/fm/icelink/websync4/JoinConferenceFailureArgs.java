// Stand-in for fm.icelink.websync4.JoinConferenceFailureArgs of the real-time media SDK (not served
// by any registry): arguments of a failed join of a conference.
package fm.icelink.websync4;

import fm.websync.BaseFailureArgs;

public class JoinConferenceFailureArgs extends BaseFailureArgs {
    String __conferenceChannel;

    public String getConferenceChannel() {
        return __conferenceChannel;
    }
}
