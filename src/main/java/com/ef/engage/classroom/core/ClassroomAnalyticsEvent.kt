/*
 * Lists the classroom tracking events, each paired with the kebab-case string it gives as its
 * event name.
 */
package com.ef.engage.classroom.core

/**
 * Each constant keeps its name string privately and exposes it only through getEventName, so
 * renaming a constant in code leaves the reported name unchanged.
 */
enum class ClassroomAnalyticsEvent(private val eventName: String): IClassroomAnalyticsEvent {
    BOOK_CLASS_SUCCESSFUL("bookclass-successful"),
    BOOK_CLASS_CANCELLED("bookclass-cancelled"),
    CLASSES_TAB_CLICKED("classes-tab-clicked"),
    PRIVATE_CLASS_SCREENSHOWN("privateclass-screenshown"),
    GROUP_CLASS_SCREENSHOWN("groupclass-screenshown"),
    MICROPHONE_ACCESS_SCREENSHOWN("microphoneaccess-screenshown"),
    CAMERA_ACCESS_SCREENSHOWN("cameraaccess-screenshown"),
    ACCEPT_BUTTON_CLICKED("accept-button-clicked"),
    REJECT_BUTTON_CLICKED("reject-button-clicked"),
    TECHCHECK_START_SCREENSHOWN("techcheckstart-screenshown"),
    TECHCHECK_SCREENSHOWN("techcheck-screenshown"),
    TECHCHECK_PASSED("techcheck-passed"),
    TECHCHECK_FAILED("techcheck-failed"),
    CLASS_READY_SCREENSHOWN("classready-screenshown"),
    SCREEN_ROTATION_SCREENSHOWN("screenrotation-screenshown"),
    CLASS_LOADING_SCREENSHOWN("classloading-screenshown"),
    CLASSROOM_SCREENSHOWN("classroom-screenshown"),
    CLASS_MATCHMAKING_SCREENSHOWN("classmatchmaking-screenshown"),
    CLASS_SURVEY_SCREENSHOWN("classsurvey-screenshown"),
    CLASS_SURVEY_THANKYOU_SCREENSHOWN("classsurveythankyou-screenshown");

    /**
     * Returns the string given to the constant, not the constant's enum name.
     */
    override fun getEventName(): String = eventName
}
