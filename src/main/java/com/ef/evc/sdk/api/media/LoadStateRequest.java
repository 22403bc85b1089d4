/*
 * Request for loading media state: the meeting's component token, the attendee's attendance token,
 * and a flag asking for a forced refresh.
 */
package com.ef.evc.sdk.api.media;

import androidx.annotation.Keep;

@Keep
public class LoadStateRequest {
    /**
     * 会议的componentToken，由获取会议状态到token
     * */
    public String componentToken;

    /**
     * 登录人在这次会议中到attendance token
     * */
    public String attendanceToken;

    /**
     * 是否强制刷新
     * */
    public boolean forceRefresh;

    /**
     * Stores the arguments unchanged, with no null checks.
     */
    public LoadStateRequest(String componentToken, String attendanceToken, boolean forceRefresh) {
        this.componentToken = componentToken;
        this.attendanceToken = attendanceToken;
        this.forceRefresh = forceRefresh;
    }
}
