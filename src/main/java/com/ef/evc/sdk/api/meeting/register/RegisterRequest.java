/*
 * Registration data for joining a meeting: the component token plus the attendee's display name,
 * role code, external system code, user metadata and external user id.
 */
package com.ef.evc.sdk.api.meeting.register;

import androidx.annotation.Keep;

@Keep
public class RegisterRequest {
    public String componentToken;
    public String displayName;
    public String roleCode;
    public String externalSysCode;
    public String userMeta;
    public String externalUserId;

    /**
     * Stores the arguments unchanged; userMeta comes before externalUserId, and both are plain
     * Strings.
     */
    public RegisterRequest(String componentToken, String displayName, String roleCode, String externalSysCode, String userMeta, String externalUserId) {
        this.componentToken = componentToken;
        this.displayName = displayName;
        this.roleCode = roleCode;
        this.externalSysCode = externalSysCode;
        this.userMeta = userMeta;
        this.externalUserId = externalUserId;
    }
}
