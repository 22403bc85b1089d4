/*
 * Response model for the join call. errorCode is compared with the named constants: 0 means
 * joined, 100 means waiting for a seat, and 2001 and 2002 mean the class has not started or has no
 * seat. On success, the access key, teacher id, class id and attendance token are supplied.
 */
package com.ef.evc2015.gl.web;

import androidx.annotation.Keep;

@Keep
public class JoinGLClassResponse {
    public static final int ERROR_CODE_SUCCESS = 0;
    /**
     * A waiting-seat result is a separate code from both success and the 2002 no-seat failure.
     */
    public static final int ERROR_CODE_WAITING_SEAT = 100;

    public static final int ERROR_CODE_CLASS_NOT_STARTED = 2001;
    public static final int ERROR_CODE_NO_SEAT = 2002;

    public int errorCode;
    public String accessKey;
    public int teacherId;
    public int classId;
    public String attendanceToken;
}
