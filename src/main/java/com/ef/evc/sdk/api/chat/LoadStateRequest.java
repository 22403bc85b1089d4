/*
 * Holds the component token and attendance token sent when loading chat state; the constructor
 * sets both as given.
 */
package com.ef.evc.sdk.api.chat;

import androidx.annotation.Keep;

@Keep
public class LoadStateRequest {
    /**
     * 会话所在会议的component token，由获取会议状态到token
     * */
    public String componentToken;

    /**
     * 当前发言人在这次会议中到attendance token
     * */
    public String attendanceToken;

    public LoadStateRequest(String componentToken, String attendanceToken) {
        this.componentToken = componentToken;
        this.attendanceToken = attendanceToken;
    }
}
