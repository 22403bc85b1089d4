/*
 * Holds an issued access key and its expiry time.
 */
package com.ef.evc.sdk.api.meeting.createaccesskey;

import androidx.annotation.Keep;

@Keep
public class CreateAccessKeyResponse {
    public String accessKey;
    public long expiredTime;

    /**
     * Renders both fields, with the key in single quotes and expiredTime as a raw number.
     */
    @Override
    public String toString() {
        return "CreateAccessKeyResponse{" +
                "accessKey='" + accessKey + '\'' +
                ", expiredTime=" + expiredTime +
                '}';
    }
}
