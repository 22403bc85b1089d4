/*
 * Holds the component token returned after a meeting is created.
 */
package com.ef.evc.sdk.api.meeting.create;

import androidx.annotation.Keep;

@Keep
public class CreateResponse {
    public String componentToken;
}
