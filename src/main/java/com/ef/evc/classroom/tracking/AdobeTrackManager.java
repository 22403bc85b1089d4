/*
 * Holds the string vocabulary used for classroom analytics: state names, action names, the
 * sub-action values paired with them, and user and class property keys. It also hands out one
 * shared instance through getInstance. Every tracking method has an empty body, both static and
 * instance ones. These include setup, state and action tracking, timed and queued metric actions,
 * and pause and resume. Any call therefore returns at once, records nothing, and needs no call
 * order or prior setup.
 */
package com.ef.evc.classroom.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdobeTrackManager {
    private static final String TAG = "AdobeTrackManager";

    /**
     * Key name that goes with the STATE_ values below; every STATE_ value shares the 'state.'
     * prefix, while this key itself uses 'classroom.'.
     */
    public static final String STATE_PROP_NAME = "classroom.state";

    public static final String STATE_LOGIN = "state.login";
    public static final String STATE_AFTERLOGIN = "state.afterlogin";
    public static final String STATE_CLASSINFO = "state.classinfo";
    public static final String STATE_TECHCHECK = "state.techcheck";
    public static final String STATE_CLASS = "state.classroom";
    public static final String STATE_ATTENDEES = "state.attendees";
    public static final String STATE_CHAT = "state.chat";
    public static final String STATE_NOTES = "state.classnotes";
    public static final String STATE_NOTIFICATION = "state.notification";
    public static final String STATE_EXIT_NOTIFICATION = "state.exitnotification";
    public static final String STATE_CLASS_ENDED = "state.classended";

    /**
     * Each RTC check action has a matching _STATUS_KEY constant whose value is the action name
     * with 'status' appended, e.g. 'action.done' and 'action.donestatus'.
     */
    public static final String RTCCHECK_ACTION_DONE = "action.done";
    public static final String RTCCHECK_ACTION_DONE_STATUS_KEY = "action.donestatus";
    public static final String RTCCHECK_ACTION_CLOSE = "action.close";
    public static final String RTCCHECK_ACTION_CLOSE_STATUS_KEY = "action.closestatus";
    public static final String RTCCHECK_ACTION_RECHECK = "action.recheck";
    public static final String RTCCHECK_ACTION_RECHECK_STATUS_KEY = "action.recheckstatus";

    public static final String USER_AUDIO_GRANT = "action.audiogrant";
    public static final String USER_AUDIO_UNGRANT = "action.audioungrant";
    public static final String USER_VIDEO_GRANT = "action.videogrant";
    public static final String USER_VIDEO_UNGRANT = "action.videoungrant";
    public static final String USER_ACTION_NOTIFICATION_SETTINGS = "action.settingsclick";
    public static final String USER_CLASS_JOIN = "action.classjoin";
    public static final String USER_CLASS_EXIT = "action.exitclick";
    public static final String USER_CLASS_RELOAD = "action.reloadclick";
    public static final String USER_LOAD_WHITEBOARD_RESOURCE = "action.whiteboardresource";

    /**
     * GL action names carry the 'action.' prefix. The bare constants after an action (Take/Skip,
     * GL/PL, On/Off, Retry/Cancel) are sub-action values, grouped by name under the action they
     * follow.
     */
    public static final String GL_ACTION_EnterGL = "action.EnterGL";
    public static final String GL_ACTION_GLSurvey = "action.GLSurvey";
    public static final String GL_ACTION_GLSurvey_Take = "Take";
    public static final String GL_ACTION_GLSurvey_Skip = "Skip";
    public static final String GL_ACTION_ClassTypeSwitch = "action.ClassTypeSwitch";
    public static final String GL_ACTION_ClassTypeSwitch_GL = "GL";
    public static final String GL_ACTION_ClassTypeSwitch_PL = "PL";
    public static final String GL_ACTION_GLBilingualClass = "action.GLBilingualClass";
    public static final String GL_ACTION_GLBilingualClass_ON = "On";
    public static final String GL_ACTION_GLBilingualClass_OFF = "Off";
    public static final String GL_ACTION_GLNoSeat = "action.GLNoSeat";
    public static final String GL_ACTION_GLError = "action.GLError";
    public static final String GL_ACTION_GLError_Retry = "Retry";
    public static final String GL_ACTION_GLError_Cancel = "Cancel";
    public static final String GL_ACTION_GLCancelEnterClass = "action.GLCancelEnterClass";

    /**
     * User and class property keys; the _STUDENT and _MOBILE constants are values for the user
     * type and platform type keys, not keys themselves.
     */
    public static final String PROP_USER_MEMBERID = "user.memberid";
    public static final String PROP_USER_USERTYPE = "user.usertype";
    public static final String PROP_USER_USERTYPE_STUDENT = "student";
    public static final String PROP_USER_PLATFORMTYPE = "user.platformtype";
    public static final String PROP_USER_PLATFORMTYPE_MOBILE = "mobile";
    public static final String PROP_CLASS_TOKEN = "class.token";
    /**
     * A string rather than a number, so it can sit alongside other string-valued metric entries.
     */
    public static final String kMetricDefaultValue = "1";

    /**
     * Null until the first getInstance call creates it.
     */
    private static AdobeTrackManager sInstance;

    HashMap<String, Object> actionQueue;
    HashMap<String, Object> superProperties;

    /**
     * Private, so instances come only from getInstance.
     */
    private AdobeTrackManager() {

    }

    /**
     * The outer null check skips locking once the instance exists. The second check inside the
     * class lock stops two threads that both saw null from each constructing an instance.
     */
    public static AdobeTrackManager getInstance() {
        if (sInstance == null) {
            synchronized (AdobeTrackManager.class) {
                if (sInstance == null) {
                    sInstance = new AdobeTrackManager();
                }
            }
        }
        return sInstance;
    }
    /**
     * Static, so it can be called without getInstance; takes one sub-action key/value pair, and
     * the overload below takes two.
     */
    public static void trackGLAction(String subACtionKey, String subAction) {
    }

    public static void trackGLAction(String subACtionKey, String subAction, String subActionKey2, String subAction2) {
    }

    public void setup(Context context, boolean debug) {

    }

    public void setMemberIdClassToken(String memberId, String token) {

    }

    /**
     * Meant to be paired with trackTimedActionEnd through the same actionTag string.
     */
    public void trackTimedActionStart(String actionTag) {

    }

    public void trackTimedActionEnd(String actionTag) {

    }

    public void queueMetricAction(String metricKey) {

    }

    public void queueMetricAction(String metricKey, String content) {

    }

    public void flushQueuedAction() {

    }

    public void pauseTracking() {

    }

    public void resumeTracking() {

    }

    public void trackState(String state) {

    }

    /**
     * The trackAction overloads differ only in how many key/value pairs they take: none, one, two
     * or three pairs, or a whole map.
     */
    public void trackAction(String actionName, String subActionKey, String subAction) {

    }

    public void trackAction(String actionName, String subActionKey1, String subAction1, String subActionKey2, String subAction2) {

    }

    public void trackAction(String actionName, String contextKey1, String context1, String contextKey2, String context2, String contextKey3, String context3) {
    }

    public void trackAction(String actionName, Map<String, Object> contexts) {

    }

    public void trackMetricAction(String actionTag, Object metricValue) {

    }

    public void trackAction(String actionName) {

    }
}
