/*
 * Carries the attendance token sent to request a meeting's bootstrap information.
 */
package com.ef.evc.sdk.api.meeting.bootstrap;

import androidx.annotation.Keep;

@Keep
public class BootstrapRequest {
    public String attendanceToken;

    public BootstrapRequest(String attendanceToken) {
        this.attendanceToken = attendanceToken;
    }
}
