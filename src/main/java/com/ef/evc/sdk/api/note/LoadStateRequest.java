/*
 * Holds the component token and attendance token sent when loading a meeting's notes; the
 * constructor sets both.
 */
package com.ef.evc.sdk.api.note;

import androidx.annotation.Keep;

@Keep
public class LoadStateRequest {
    /**
     * 笔记所在会议的component token，由获取会议状态到token
     * */
    public String componentToken;

    /**
     * 当前请求签到用户在这次会议中到attendance token
     * */
    public String attendanceToken;

    public LoadStateRequest(String componentToken, String attendanceToken) {
        this.componentToken = componentToken;
        this.attendanceToken = attendanceToken;
    }
}
