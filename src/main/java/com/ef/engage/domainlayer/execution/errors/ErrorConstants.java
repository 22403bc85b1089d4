/*
 * Integer error codes shared across the domain layer, grouped by leading digit: 1xxxx for network,
 * token, server and remote-account failures, 2xxxx for loading, submitting and syncing course,
 * progress, enrolment and writing data, 3xxxx for download, language, user-context and
 * task-execution failures, and 4xxxx for load-task exceptions. Every value is distinct, and none
 * of them is 0, which an unset int error field would hold.
 */
package com.ef.engage.domainlayer.execution.errors;

public class ErrorConstants {
    /**
     * The only negative code; used when no specific code applies.
     */
    public static final int UNKNOWNERROR  = -1;

    public static final int CODE_NO_NETWORK         = 10001;
    public static final int CODE_TOKEN_EXPIRED      = 10002;
    public static final int CODE_SERVER_ERROR       = 10003;
    public static final int CODE_NETWORK_ERROR      = 10004;
    public static final int CODE_REMOTE_BAD_DATA    = 10005;
    public static final int CODE_REMOTE_ACCOUNT_FORBIDDEN = 10006;
    public static final int CODE_NO_LICENCE_FOUND = 10007;

    public static final int FAILED_TO_GENERATE_COURSE_MODEL = 20001;
    public static final int FAILED_TO_READ_LESSON_ITEM_CONTENT = 20002;
    public static final int FAILED_TO_INITIALISE_BLURBS = 20003;
    public static final int FAILED_TO_LOAD_COURSE = 20004;
    public static final int FAILED_TO_LOAD_ACTIVITIES = 20005;
    public static final int FAILED_TO_GET_PROGRESS = 20006;
    public static final int FAILED_TO_LOAD_USER_CONTEXT = 20007;
    public static final int FAILED_TO_LOAD_BLURBS = 20008;
    public static final int FAILED_TO_SET_ENROLMENT = 20009;
    public static final int ACTIVE_COURSE_NOT_FOUND = 20010;
    public static final int READ_MODULE_CONTENT_FAILED = 20011;
    public static final int FAILED_TO_LOGIN = 20012;
    public static final int CODE_ACCOUNT_PWD_NOT_MATCHED = 20013;
    public static final int FAILED_TO_SUBMIT_ENROLMENT = 20014;
    public static final int FAILED_TO_SUBMIT_PROGRESS = 20015;
    public static final int FAILED_TO_SYNC_ENROLMENT = 20016;
    public static final int FAILED_TO_SYNC_PROGRESS = 20017;

    /**
     * The three progress-sync results sit next to FAILED_TO_SYNC_PROGRESS (20017) and continue its
     * numbering as 20018 to 20020.
     */
    public static final int FAILED_SYNC_PROGRESS_PARTIAL = 20018;
    public static final int FAILED_SYNC_PROGRESS_NONE_CRITICAL = 20019;
    public static final int FAILED_SYNC_PROGRESS_CRITICAL = 20020;

    public static final int FAILED_LOAD_WRITING_STATUS = 20021;
    public static final int FAILED_LOAD_WRITING_RECORD = 20022;

    /**
     * Values in this group are not declared in numeric order (30012 comes before 30009, and 30001
     * sits below), so check the whole group for an unused value before adding a code.
     */
    public static final int DOWNLOAD_MANAGER_NOT_FOUND = 30002;
    public static final int DOWNLOAD_FILES_INCOMPLETE = 30003;
    public static final int LANGUAGE_CHANGE_ERROR = 30004;
    public static final int USER_CONTEXT_NOT_SET = 30005;
    public static final int USER_NOT_INITIALISED = 30006;
    public static final int CHECK_LOGGEDIN_USER_EXCEPTION = 30007;
    public static final int DOWNLOAD_LIST_EMPTY = 30008;
    public static final int CANCELLED_DOWNLOAD_CONTENT_BATCH = 30012;
    public static final int FAILED_TO_DOWNLOAD_CONTENT_BATCH = 30009;
    public static final int TASK_EXECUTION_FAILED = 30010;
    public static final int INVALID_TASK_INITIALISATION = 30011;
    public static final int NOT_LOGIN = 30013;
    public static final int ACCOUNT_USER_NOT_FOUND = 30014;

    /**
     * Belongs to the 3xxxx group even though it is declared apart from it.
     */
    public static final int STARTUP_FLOW_FAILED = 30001;

    /**
     * 4xxxx codes name exceptions thrown inside the blurbs and course load tasks, as distinct from
     * the 2xxxx load failures.
     */
    public static final int LOAD_BLURBS_TASK_EXCEPTION = 40001;
    public static final int LOAD_COURSE_TASK_EXCEPTION = 40002;
}
