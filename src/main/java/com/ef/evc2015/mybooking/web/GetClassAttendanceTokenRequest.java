/*
 * Serializable request body for fetching a class attendance token. Its package-private fields are
 * set once through the constructor, and @Keep preserves the class through shrinking so that
 * serialization sees these names.
 */
package com.ef.evc2015.mybooking.web;

import androidx.annotation.Keep;

@Keep
public class GetClassAttendanceTokenRequest {
    /**
     * Named values for techCheckResult, which the constructor accepts without checking it against
     * them.
     */
    public static final int TECH_CHECK_PASS_ALL = 1;
    public static final int TECH_CHECK_PASS_WITH_REMOTE_VIDEO_FAIL = 2;


    int teacherMemberId;
    int classId;
    String evcServerCode;
    String startTime;
    String endTime;
    int topicId;
    String topic;
    int techCheckResult;
    boolean videoUnMute;

    public GetClassAttendanceTokenRequest(int teacherMemberId, int classId, String evcServerCode, String startTime, String endTime, int topicId, String topic, int techCheckResult, boolean videoUnMute) {
        this.teacherMemberId = teacherMemberId;
        this.classId = classId;
        this.evcServerCode = evcServerCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.topicId = topicId;
        this.topic = topic;
        this.techCheckResult = techCheckResult;
        this.videoUnMute = videoUnMute;
    }
}
