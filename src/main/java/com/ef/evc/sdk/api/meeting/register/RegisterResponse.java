/*
 * Holds the attendance token issued when an attendee registers.
 */
package com.ef.evc.sdk.api.meeting.register;

import androidx.annotation.Keep;

@Keep
public class RegisterResponse {
    public String attendanceToken;
}
