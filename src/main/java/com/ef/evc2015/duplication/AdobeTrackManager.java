/*
 * Holds one process-wide tracking hook: setup stores an ITrackManagerListener in a static field,
 * and each track method forwards to it or does nothing while it is null. The string constants are
 * action names and values passed to these calls.
 */
package com.ef.evc2015.duplication;

import com.ef.evc2015.tracking.ITrackManagerListener;

public class AdobeTrackManager {

	private static AdobeTrackManager instance = null;
	/**
	 * Static, so setup through any instance replaces the one listener used by both the static and
	 * the instance methods.
	 */
	private static ITrackManagerListener listener;

	private AdobeTrackManager() {
	}

	public static synchronized AdobeTrackManager getInstance() {
		if (instance == null) {
			instance = new AdobeTrackManager();
		}

		return instance;
	}

	/**
	 * Only evar53 reaches the listener; evar40 is not passed on.
	 */
	public static void trackGLAction(String evar53, String evar40) {
		if(listener != null) {
			listener.track(evar53);
		}
	}


	public void setup(ITrackManagerListener listener) {
		// Writes the static field through this, so the most recent setup call wins for every
		// caller.
		this.listener = listener;
	}

	public void trackAction(String evar49,String evar46, String evar41) {
		if(listener != null) {
			listener.track(evar49,evar46,evar41);
		}
	}

	public void trackAction(String evar49) {
		if(listener != null) {
			listener.track(evar49);
		}

	}
	/**
	 * Delegates to the two-argument form with an empty second value, so again only evar53 reaches
	 * the listener.
	 */
	public static void trackGLAction(String evar53, String evar13, String evar14, String evar15) {
		trackGLAction(evar53, "");
	}

	public static final String RTCCHECK_ACTION_DONE = "action.done";
	public static final String GL_ACTION_EnterGL = "action.EnterGL";

	public static final String GL_ACTION_ClassTypeSwitch = "action.ClassTypeSwitch";
	public static final String GL_ACTION_ClassTypeSwitch_PL = "PL";
	public static final String GL_ACTION_ClassTypeSwitch_GL = "GL";

	public static final String GL_ACTION_GLBilingualClass = "action.GLBilingualClass";
	public static final String GL_ACTION_GLBilingualClass_ON = "On";
	public static final String GL_ACTION_GLBilingualClass_OFF = "Off";

	public static final String GL_ACTION_GLSurvey = "action.GLSurvey";
	public static final String GL_ACTION_GLSurvey_Take = "Take";
	public static final String GL_ACTION_GLSurvey_Skip = "Skip";

	public static final String USER_ACTION_NOTIFICATION_SETTINGS = "action.settingsclick";
	public static final String USER_CLASS_JOIN = "action.classjoin";
	public static final String GL_ACTION_GLNoSeat = "action.GLNoSeat";
	public static final String GL_ACTION_GLCancelEnterClass = "action.GLCancelEnterClass";
	public static final String GL_ACTION_GLError = "action.GLError";
	public static final String GL_ACTION_GLError_Cancel = "Cancel";
	public static final String GL_ACTION_GLError_Retry = "Retry";

	public static final String kMetricDefaultValue = "1";
}
