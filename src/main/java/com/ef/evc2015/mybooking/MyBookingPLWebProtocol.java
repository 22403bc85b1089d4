/*
 * Holds the constants and one data holder for passing class booking details and navigation signals
 * as strings. The key constants name class-info fields. The full URI constants follow two shapes:
 * a "gotoapp" or "classdetails" host with an action query value, or an "error" host with a type
 * query value.
 */
package com.ef.evc2015.mybooking;

public class MyBookingPLWebProtocol {
    /**
     * Plain mutable holder with no constructor or validation. Its fields match the CLASS_INFO_
     * keys below, except teacherName and surveyName, which have no field here.
     */
    public static class EnterClassInfo {
        public int teacherMemberId;
        public int classId;
        public String evcServerCode;
        public String startTime;
        public String endTime;
        public int topicId;
        public String topic;
        public boolean shouldTakeTechCheck;
        public boolean videoUnMute;
    }

    public static final String CLASS_INFO_topic = "topic";
    public static final String CLASS_INFO_teacherName = "teacherName";
    public static final String CLASS_INFO_topicId = "topicId";
    public static final String CLASS_INFO_teacherMemberId = "teacherMemberId";
    public static final String CLASS_INFO_endTime = "endTime";
    public static final String CLASS_INFO_classId = "classId";
    public static final String CLASS_INFO_evcServerCode = "evcServerCode";
    public static final String CLASS_INFO_startTime = "startTime";
    public static final String CLASS_INFO_videoUnMute = "videoUnMute";
    public static final String CLASS_INFO_surveyName = "surveyName";
    public static final String CLASS_INFO_shouldTakeTechCheck = "shouldTakeTechCheck";


    /**
     * These are URI pieces, not whole URIs. SCHEME is "efevc", while the full URIs below all use
     * "engage", so they cannot be compared with each other directly.
     */
    public static final String SCHEME = "efevc";
    public static final String PATH_ERROR = "error";
    public static final String QUERY_PARAMETERS = "parameters";
    public static final String PATH_GOTOAPP = "gotoapp";
    /**
     * Action URIs differ only in the action query value, except the Engage detail jump, which uses
     * the "classdetails" host instead of "gotoapp".
     */
    public final static String ACTION_ENTER_CLASS = "engage://gotoapp?action=enterclass";
    public final static String ACTION_JUMP_TO_ENGAGE_DETAIL = "engage://classdetails?action=info";
    public final static String ACTION_JUMP_TO_MYEC_DETAIL = "engage://gotoapp?action=info";
    /**
     * Error URIs share the "error" host and differ in the type query value.
     */
    public static final String ERROR_NETWORKING_ERROR = "engage://error?type=networking_error";
    public static final String ACTION_ENTER_SURVEY = "engage://gotoapp?action=entersurvey";
    public static final String ACTION_DISMISS_SURVEY = "engage://gotoapp?action=dismisssurvey";
    public static final String ERROR_CLASS_EXPIRED = "engage://error?type=class_expired";
    public static final String ACTION_LOADING_STARTED = "engage://gotoapp?action=loading_started";
    public static final String ACTION_LOADING_FINISHED = "engage://gotoapp?action=loading_finished";
    public static final String ACTION_UPDATE_TITLE = "engage://gotoapp?action=update_title";
    public static final String ERROR_AUTH_FAILED = "engage://error?type=auth_error";

}
