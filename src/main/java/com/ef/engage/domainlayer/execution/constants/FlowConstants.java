/*
 * Names the app's flows by negative integer ids, converts ids back to flows and tells which ids
 * count as notification event tags. Each enum value stores its id through the constructor. The
 * nested Constants class repeats those ids as compile-time ints so that both switch statements can
 * use them as case labels. Declaration order does not follow the ids, so ordinal() is not the id;
 * callers go through getFlowId and getFlow.
 */
package com.ef.engage.domainlayer.execution.constants;

public enum FlowConstants {
    UNKNOWN_ID(-1),
    PERSIST_PROGRESS(-100),
    SUBMIT_PROGRESS(-150),
    SYNC_PROGRESS(-110),
    PERSIST_ENROLMENT(-140),
    SYNC_ENROLMENT(-120),
    UPDATE_MODEL_FROM_GRADUATION(-200),
    SUBMIT_ENROLMENT(-130),
    CHANGE_LANGUAGE(-300),
    CHANGE_LEVEL(-710),
    LOGIN(-400),
    APP_INIT(-500),
    STARTUP(-600),
    LOAD_COURSE(-700),
    LOAD_STUDY_ITEMS(-800),
    LOAD_APPLICATION_BLURBS(-900),
    MODULE_DOWNLOAD(-720),
    UNIT_DOWNLOAD(-730),
    UPDATE_USER_CONTEXT(-790),
    SEND_USER_FEEDBACK(-1000),
    SYNC_CLASSROOMS(-1200),
    PERSIST_WRITING_RECORD(-1300),
    WRITING_STATUS(-1400),
    SEND_LOGIN_EMAIL(-1500),
    CHECK_EMAIL_MEMBER_ID(-1600),
    STUDY_CONTEXT(-1700);


    /**
     * Set once by the constructor; no two values share an id, which lets getFlow map back
     * one-to-one.
     */
    private int flowId;

    FlowConstants(int flowId){
        this.flowId = flowId;
    }


    /**
     * Must stay equal to the constructor arguments above. Because case labels must be distinct,
     * the compiler rejects two of these sharing a value while both appear in getFlow.
     */
    public static class Constants {
        public static final int UNKNOWN_ID = -1;
        public static final int PERSIST_PROGRESS = -100;
        public static final int SUBMIT_PROGRESS = -150;
        public static final int SYNC_PROGRESS = -110;
        public static final int PERSIST_ENROLMENT = -140;
        public static final int SYNC_ENROLMENT = -120;
        public static final int SUBMIT_ENROLMENT = -130;
        public static final int UPDATE_MODEL_FROM_GRADUATION = -200;
        public static final int CHANGE_LANGUAGE = -300;
        public static final int CHANGE_LEVEL = -710;
        public static final int LOGIN = -400;
        public static final int APP_INIT = -500;
        public static final int STARTUP = -600;
        public static final int LOAD_COURSE = -700;
        public static final int LOAD_STUDY_ITEMS = -800;
        public static final int LOAD_APPLICATION_BLURBS = -900;
        public static final int MODULE_DOWNLOAD = -720;
        public static final int UNIT_DOWNLOAD = -730;
        public static final int UPDATE_USER_CONTEXT = -790;
        public static final int SEND_USER_FEEDBACK = -1000;
        public static final int SYNC_CLASSROOMS = -1200;
        public static final int PERSIST_WRITING_RECORD = -1300;
        public static final int WRITING_STATUS = -1400;
        public static final int SEND_LOGIN_EMAIL = -1500;
        public static final int CHECK_EMAIL_MEMBER_ID = -1600;
        public static final int STUDY_CONTEXT = -1700;
    }

    /**
     * Every value other than UNKNOWN_ID has its own case, so getFlow(x.getFlowId()) returns x; for
     * example -720 gives MODULE_DOWNLOAD.
     */
    public static FlowConstants getFlow(int flowId){
        FlowConstants flow;

        switch (flowId){
            case FlowConstants.Constants.PERSIST_PROGRESS:
                flow = PERSIST_PROGRESS;
                break;
            case Constants.SUBMIT_PROGRESS:
                flow = SUBMIT_PROGRESS;
                break;
            case Constants.SYNC_PROGRESS:
                flow = SYNC_PROGRESS;
                break;
            case Constants.PERSIST_ENROLMENT:
                flow = PERSIST_ENROLMENT;
                break;
            case Constants.SYNC_ENROLMENT:
                flow = SYNC_ENROLMENT;
                break;
            case Constants.UPDATE_MODEL_FROM_GRADUATION:
                flow = UPDATE_MODEL_FROM_GRADUATION;
                break;
            case Constants.SUBMIT_ENROLMENT:
                flow = SUBMIT_ENROLMENT;
                break;
            case Constants.CHANGE_LANGUAGE:
                flow = CHANGE_LANGUAGE;
                break;
            case Constants.CHANGE_LEVEL:
                flow = CHANGE_LEVEL;
                break;
            case Constants.LOGIN:
                flow = LOGIN;
                break;
            case Constants.APP_INIT:
                flow = APP_INIT;
                break;
            case Constants.STARTUP:
                flow = STARTUP;
                break;
            case Constants.LOAD_COURSE:
                flow = LOAD_COURSE;
                break;
            case Constants.LOAD_STUDY_ITEMS:
                flow = LOAD_STUDY_ITEMS;
                break;
            case Constants.LOAD_APPLICATION_BLURBS:
                flow = LOAD_APPLICATION_BLURBS;
                break;
            case Constants.MODULE_DOWNLOAD:
                flow = MODULE_DOWNLOAD;
                break;
            case Constants.UNIT_DOWNLOAD:
                flow = UNIT_DOWNLOAD;
                break;
            case Constants.UPDATE_USER_CONTEXT:
                flow = UPDATE_USER_CONTEXT;
                break;
            case Constants.SEND_USER_FEEDBACK:
                flow = SEND_USER_FEEDBACK;
                break;
            case Constants.SYNC_CLASSROOMS:
                flow = SYNC_CLASSROOMS;
                break;
            case Constants.PERSIST_WRITING_RECORD:
                flow = PERSIST_WRITING_RECORD;
                break;
            case Constants.WRITING_STATUS:
                flow = WRITING_STATUS;
                break;
            case Constants.SEND_LOGIN_EMAIL:
                flow = SEND_LOGIN_EMAIL;
                break;
            case Constants.CHECK_EMAIL_MEMBER_ID:
                flow = CHECK_EMAIL_MEMBER_ID;
                break;
            case Constants.STUDY_CONTEXT:
                flow = STUDY_CONTEXT;
                break;
            // Any other id, including -1 and positive numbers, lands here, so the method never
            // returns null.
            default:
                flow = UNKNOWN_ID;
        }
        return flow;
    }

    public int getFlowId(){
        return flowId;
    }

    /**
     * Takes a raw int, so ids outside this enum return false. Sixteen flows return true. The ten
     * that return false are UNKNOWN_ID and the sync, update-user-context, feedback, writing,
     * send-login-email and email-member-id flows. Example: -100 (PERSIST_PROGRESS) gives true, and
     * -110 (SYNC_PROGRESS) gives false.
     */
    public static boolean isNotificationEventTag(int eventTag){
        boolean isNotificationTag;
        switch (eventTag){
            case FlowConstants.Constants.PERSIST_PROGRESS:
            case Constants.SUBMIT_PROGRESS:
            case Constants.PERSIST_ENROLMENT:
            case Constants.UPDATE_MODEL_FROM_GRADUATION:
            case Constants.SUBMIT_ENROLMENT:
            case Constants.CHANGE_LANGUAGE:
            case Constants.CHANGE_LEVEL:
            case Constants.LOGIN:
            case Constants.APP_INIT:
            case Constants.STARTUP:
            case Constants.LOAD_COURSE:
            case Constants.LOAD_STUDY_ITEMS:
            case Constants.LOAD_APPLICATION_BLURBS:
            case Constants.MODULE_DOWNLOAD:
            case Constants.UNIT_DOWNLOAD:
            case Constants.STUDY_CONTEXT:
                isNotificationTag = true;
                break;

            default:
                isNotificationTag = false;
        }

        return isNotificationTag;
    }
}
