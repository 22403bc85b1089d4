/*
 * Carries only the attendance token needed to load a meeting's state.
 */
package com.ef.evc.sdk.api.meeting.loadstate;

import androidx.annotation.Keep;

@Keep
public class LoadStateRequest {
    public String attendanceToken;

    public LoadStateRequest(String attendanceToken) {
        this.attendanceToken = attendanceToken;
    }
}
