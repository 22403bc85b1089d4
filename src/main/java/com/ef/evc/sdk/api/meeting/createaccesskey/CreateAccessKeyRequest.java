/*
 * Carries a user name and password sent to request an access key, stored as given.
 */
package com.ef.evc.sdk.api.meeting.createaccesskey;

import androidx.annotation.Keep;

@Keep
public class CreateAccessKeyRequest {
    public String userName;
    public String password;

    public CreateAccessKeyRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
