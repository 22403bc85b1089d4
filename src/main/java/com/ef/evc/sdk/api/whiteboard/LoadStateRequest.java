/*
 * Carries the component and attendance tokens for a whiteboard LoadState call; the constructor
 * only stores both.
 */
package com.ef.evc.sdk.api.whiteboard;

import androidx.annotation.Keep;

@Keep
public class LoadStateRequest {
    public String componentToken;
    public String attendanceToken;

    public LoadStateRequest(String componentToken, String attendanceToken) {
        this.componentToken = componentToken;
        this.attendanceToken = attendanceToken;
    }
}
