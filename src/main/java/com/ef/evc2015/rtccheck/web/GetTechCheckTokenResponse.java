/*
 * Tech-check token reply. An errorCode of 0 marks success, and only then are the three tokens
 * handed on; 500 marks an internal server error.
 */
package com.ef.evc2015.rtccheck.web;

import androidx.annotation.Keep;

@Keep
public class GetTechCheckTokenResponse {
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_INTERNAL_SERVER_ERROR = 500;

    public int errorCode;
    public String accessKey;
    public String attendanceToken;
    public String mediaToken;
}
