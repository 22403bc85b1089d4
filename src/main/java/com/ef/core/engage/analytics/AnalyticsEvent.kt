/*
 * Lists the app's analytics events. Each enum constant carries the exact string that services
 * report through getEventName. The strings are lowercase and hyphen-separated, naming what was
 * acted on and the action, such as a screen shown or a button clicked.
 */
package com.ef.core.engage.analytics

import com.ef.core.basecomponent.IAnalyticsEvent

/**
 * Services log the eventName string, not the constant name. Renaming a constant therefore leaves
 * reported data unchanged, while editing a string changes the name under which the event is
 * recorded.
 */
enum class AnalyticsEvent(private val eventName: String) : IAnalyticsEvent {

    /**
     * AmplitudeAnalyticsService logs this event itself at the end of setUserDetails, rather than
     * callers passing it to trackEvent.
     */
    SESSION_STARTED("session-started"),
    REGISTER_LOGIN_SCREENSHOWN("registerlogin-screenshown"),
    LOGIN_BUTTON_CLICKED("login-button-clicked"),
    LOGIN_EMAIL_BUTTON_CLICKED("loginemail-button-clicked"),
    REGISTER_BUTTON_CLICKED("register-button-clicked"),
    LEVEL_SCREENSHOWN("level-screenshown"),
    UNIT_SCREENSHOWN("unit-screenshown"),
    DOWNLOAD_BUTTON_CLICKED("download-button-clicked"),
    LESSON_BUTTON_CLICKED("lesson-button-clicked"),
    COURSE_TAB_CLICKED("course-tab-clicked"),
    PRIVATE_CLASS_TAB_CLICKED("privateclass-tab-clicked"),
    PROFILE_TAB_CLICKED("profile-tab-clicked"),
    LESSON_SCREENSHOWN("lesson-screenshown"),
    /**
     * Generic actions such as back, close, start, select, cancel and ok have no screen in their
     * name, so the event name alone doesn't tell which screen they came from.
     */
    BACK_BUTTON_CLICKED("back-button-clicked"),
    MODULE_TAB_CLICKED("module-tab-clicked"),
    MODULE_SCREENSHOWN("module-screenshown"),
    CLOSE_BUTTON_CLICKED("close-button-clicked"),
    START_BUTTON_CLICKED("start-button-clicked"),
    ACTIVITY_SCREENSHOWN("activity-screenshown"),
    PRIVATE_CLASS_SCREENSHOWN("privateclass-screenshown"),
    BOOK_CLASS_BUTTON_CLICKED("bookclass-button-clicked"),
    GOTOAPP_BUTTON_CLICKED("gotoapp-button-clicked"),
    PRIVATE_CLASS_TOPIC_SCREENSHOWN("privateclasstopic-screenshown"),
    ALL_LEVELS_BUTTON_CLICKED("alllevels-button-clicked"),
    LEARN_MORE_BUTTON_CLICKED("learnmore-button-clicked"),
    SELECT_BUTTON_CLICKED("select-button-clicked"),
    PRIVATE_CLASS_CONFIRMATION_SCREENSHOWN("privateclassconfirmation-screenshown"),
    EDIT_TOPIC_BUTTON_CLICKED("edittopic-button-clicked"),
    EDIT_TIME_BUTTON_CLICKED("edittime-button-clicked"),
    CLASS_RECORDING_TICKBOX_CLICKED("classrecording-tickbox-clicked"),
    TERMSANDCONDITIONS_LINK_CLICKED("termsandconditions-link-clicked"),
    CONFRIM_CLASS_BUTTON_CLICKED("confirmclass-button-clicked"),
    PROFILE_SCREENSHOWN("profile-screenshown"),
    SELECT_LANGUAGE_BUTTON_CLICKED("selectlanguage-button-clicked"),
    SELECT_LEVEL_BUTTON_CLICKED("selectlevel-button-clicked"),
    DELETE_CONTENT_BUTTON_CLICKED("deletecontent-button-clicked"),
    SYNC_BUTTON_CLICKED("sync-button-clicked"),
    /**
     * Toggle changes are split into separate on and off events, so the new state is carried in the
     * name and needs no property.
     */
    DOWNLOAD_CELLULAR_TOGGLE_CLICKED_OFF("downloadcellular-toggle-clicked-off"),
    DOWNLOAD_CELLULAR_TOGGLE_CLICKED_ON("downloadcellular-toggle-clicked-on"),
    TRACKING_EVENTS_TOGGLE_CLICKED_OFF("trackingevents-toggle-clicked-off"),
    TRACKING_EVENTS_TOGGLE_CLICKED_ON("trackingevents-toggle-clicked-on"),
    LANGUAGE_SELECTION_SCREENSHOWN("languageselection-screenshown"),
    LANGUAGE_BUTTON_CLICKED("language-button-clicked"),
    CHANGE_LANGUAGE_WARNING_MODELSHOWN("changelanguagewarning-modelsshown"),
    CANCEL_BUTTON_CLICKED("cancel-button-clicked"),
    OK_BUTTON_CLICKED("ok-button-clicked");

    override fun getEventName(): String {
        return eventName
    }
}
