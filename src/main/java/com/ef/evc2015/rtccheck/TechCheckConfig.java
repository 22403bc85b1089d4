/*
 * Holds tech-check settings. Once the base class has stored the server code, class id, member id
 * and body, the constructor asks the current user for the media-state load URL of that server
 * code.
 */
package com.ef.evc2015.rtccheck;

import com.ef.evc.classroom.rtccheck.TechCheckConfigBase;
import com.ef.evc2015.user.User;

public class TechCheckConfig extends TechCheckConfigBase {
    public static int CLASS_ID_NULL;

    public TechCheckConfig(String evcServerCode, int classId, String memberId, String body) {
        super(evcServerCode, classId, memberId, body);
        requestMediaStateLoad();
    }

    private void requestMediaStateLoad() {
        // Runs during construction, so a current user must already exist.
        User.getCurrentUser().getLoadMediaStateUrl(evcServerCode);
    }
}
