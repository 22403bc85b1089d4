/*
 * Names background tasks by negative integer ids and converts an id back into its task. As with
 * the flow constants, each enum value stores its id through the constructor, and the nested
 * Constants class repeats the ids as compile-time ints for switch case labels. Task ids reuse the
 * same numbers as flow ids; -100 is both AUTHENTICATE_USER_TASK and
 * FlowConstants.PERSIST_PROGRESS. A raw int therefore only has meaning together with the enum it
 * came from.
 */
package com.ef.engage.domainlayer.execution.constants;

/**
 * Declaration order differs from id order, so ordinal() cannot stand in for getTaskId.
 */
public enum TaskConstants {
    UNKNOWN_ID(-1),
    AUTHENTICATE_USER_TASK(-100),
    CHANGE_LANGUAGE_TASK(-150),
    CHECK_LOGGED_IN_USER_TASK(-110),
    DOWNLOAD_CONTENT_TASK(-140),
    INIT_STATIC_BLURB_TASK(-120),
    LOAD_ACTIVITIES_TASK(-200),
    LOAD_LEVEL_TASK(-130),
    LOAD_PROGRESS_TASK(-300),
    LOAD_USER_CONTEXT_TASK(-710),
    PERSIST_ENROLLMENT_TASK(-400),
    PERSIST_PROGRESS_TASK(-500),
    PRIORITIZE_CONTENT_TASK(-600),
    SEND_USER_FEEDBACK_TASK(-700),
    SYNC_ENROLLMENT_TASK(-800),
    SYNC_PROGRESS_TASK(-900),
    SUBMIT_PROGRESS_TASK(-950),
    UPDATE_USER_CONTEXT_TASK(-720),
    INIT_CLASSROOMS_TASK(-910),
    SYNC_CLASSROOMS_TASK(-920),
    SET_SUPPORT_LANGUAGES(-160),
    PERSIST_WRITING_RECORD_TASK(-930),
    WRITING_STATUS_TASK(-940),
    SEND_LOGIN_TASK(-960),
    CHECK_EMAIL_MEMBER_ID_TASK(-980),
    ENROLLMENT_STATUS_TASK(-1000);

    /**
     * Fixed by the constructor; no two values share an id, which keeps the lookup unambiguous.
     */
    private int taskId;

    TaskConstants(int taskId){
        this.taskId = taskId;
    }

    /**
     * Listed mostly by ascending magnitude rather than in enum order. Each constant must match the
     * constructor argument of the same name, since nothing ties the two together at compile time.
     */
    public static class Constants {
        public static final int UNKNOWN_ID = -1;

        public static final int AUTHENTICATE_USER_TASK = -100;
        public static final int CHECK_LOGGED_IN_USER_TASK = -110;
        public static final int INIT_STATIC_BLURB_TASK = -120;
        public static final int LOAD_LEVEL_TASK = -130;
        public static final int DOWNLOAD_CONTENT_TASK = -140;
        public static final int CHANGE_LANGUAGE_TASK = -150;
        public static final int SET_SUPPORT_LANGUAGES = -160;
        public static final int LOAD_ACTIVITIES_TASK = -200;
        public static final int LOAD_PROGRESS_TASK = -300;
        public static final int PERSIST_ENROLLMENT_TASK = -400;
        public static final int PERSIST_PROGRESS_TASK = -500;
        public static final int PRIORITIZE_CONTENT_TASK = -600;
        public static final int SEND_USER_FEEDBACK_TASK = -700;
        public static final int LOAD_USER_CONTEXT_TASK = -710;
        public static final int UPDATE_USER_CONTEXT_TASK = -720;
        public static final int SYNC_ENROLLMENT_TASK = -800;
        public static final int SYNC_PROGRESS_TASK = -900;
        public static final int SUBMIT_PROGRESS_TASK = -950;
        public static final int INIT_CLASSROOMS_TASK = -910;
        public static final int SYNC_CLASSROOMS_TASK = -920;
        public static final int PERSIST_WRITING_RECORD_TASK = -930;
        public static final int WRITING_STATUS_TASK = -940;
        public static final int SEND_LOGIN_TASK = -960;
        public static final int CHECK_EMAIL_MEMBER_ID_TASK = -980;
        public static final int ENROLLMENT_STATUS_TASK = -1000;

    }

    /**
     * Example: -140 gives DOWNLOAD_CONTENT_TASK and -950 gives SUBMIT_PROGRESS_TASK. The case
     * order does not matter, because a switch on constants matches by value, not by position.
     */
    public static TaskConstants getTask(int taskId){
        TaskConstants task;

        switch(taskId){
            case Constants.AUTHENTICATE_USER_TASK:
                task = AUTHENTICATE_USER_TASK;
                break;
            case Constants.CHECK_LOGGED_IN_USER_TASK:
                task = CHECK_LOGGED_IN_USER_TASK;
                break;
            case Constants.LOAD_PROGRESS_TASK:
                task = LOAD_PROGRESS_TASK;
                break;
            case Constants.LOAD_LEVEL_TASK:
                task = LOAD_LEVEL_TASK;
                break;
            case Constants.DOWNLOAD_CONTENT_TASK:
                task = DOWNLOAD_CONTENT_TASK;
                break;
            case Constants.PERSIST_ENROLLMENT_TASK:
                task = PERSIST_ENROLLMENT_TASK;
                break;
            case Constants.PERSIST_PROGRESS_TASK:
                task = PERSIST_PROGRESS_TASK;
                break;
            case Constants.PRIORITIZE_CONTENT_TASK:
                task = PRIORITIZE_CONTENT_TASK;
                break;
            case Constants.SYNC_ENROLLMENT_TASK:
                task = SYNC_ENROLLMENT_TASK;
                break;
            case Constants.SYNC_PROGRESS_TASK:
                task = SYNC_PROGRESS_TASK;
                break;
            case Constants.INIT_STATIC_BLURB_TASK:
                task = INIT_STATIC_BLURB_TASK;
                break;
            case Constants.LOAD_ACTIVITIES_TASK:
                task = LOAD_ACTIVITIES_TASK;
                break;
            case Constants.SUBMIT_PROGRESS_TASK:
                task = SUBMIT_PROGRESS_TASK;
                break;
            case Constants.CHANGE_LANGUAGE_TASK:
                task = CHANGE_LANGUAGE_TASK;
                break;
            case Constants.SEND_USER_FEEDBACK_TASK:
                task = SEND_USER_FEEDBACK_TASK;
                break;
            case Constants.LOAD_USER_CONTEXT_TASK:
                task = LOAD_USER_CONTEXT_TASK;
                break;
            case Constants.UPDATE_USER_CONTEXT_TASK:
                task = UPDATE_USER_CONTEXT_TASK;
                break;
            case Constants.PERSIST_WRITING_RECORD_TASK:
                task = PERSIST_WRITING_RECORD_TASK;
                break;
            case Constants.WRITING_STATUS_TASK:
                task = WRITING_STATUS_TASK;
                break;
            case Constants.SEND_LOGIN_TASK:
                task = SEND_LOGIN_TASK;
                break;
            case Constants.CHECK_EMAIL_MEMBER_ID_TASK:
                task = CHECK_EMAIL_MEMBER_ID_TASK;
                break;
            case Constants.ENROLLMENT_STATUS_TASK:
                task = ENROLLMENT_STATUS_TASK;
                break;
            // An id without a case, such as -1, 0 or the flow-only id -1700, yields UNKNOWN_ID
            // rather than null.
            default:
                task = UNKNOWN_ID;
        }
        return task;
    }

    /**
     * Returns the constructor id; pass this value, not ordinal(), to getTask.
     */
    public int getTaskId(){
        return taskId;
    }
}
