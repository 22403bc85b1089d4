/*
 * Translates user-action events, each a map with a code and optional props, into action and state
 * names sent through AdobeTrackManager. onUserAnalyticsEvent is the entry point: it does nothing
 * unless the bootstrap info enables Omniture, ignores codes missing from the whitelist, and turns
 * PANEL_HIDE into the classroom state. Other whitelisted codes become "action." plus a fixed
 * suffix. PANEL_SHOW also puts the panel's action name before that suffix and first sends the
 * panel's state. The three lookup tables are filled once in the static block and only read
 * afterwards.
 */
package com.ef.evc.classroom.tracking;

import com.ef.evc.classroom.ClassroomContext;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class JsUserAnalytics {

    private static JsUserAnalytics sInstance;

    static class Props {
        String code;
        Map<String, Object> props;

        private Props() {}
    }

    /**
     * Maps each accepted event code to the suffix of its action name; codes may share a suffix, as
     * both EXIT_CLICK codes give exitclick.
     */
    private static final Map<String, String> whitelistedActions = new HashMap<>();
    /**
     * Keyed by panelId, giving the prefix placed before the on suffix of a panel-show action.
     */
    private static final Map<String, String> actionNamesTable = new HashMap<>();
    /**
     * Keyed by panelId, giving the state sent when that panel is shown; it differs from
     * actionNamesTable for classnotes and classinfo.
     */
    private static final Map<String, String> stateNamesTable = new HashMap<>();
    static {
        whitelistedActions.put("MIC_MUTE_OWN", "microoff");
        whitelistedActions.put("MIC_UNMUTE_OWN", "microon");
        whitelistedActions.put("CAM_MUTE_OWN", "cameraoff");
        whitelistedActions.put("CAM_UNMUTE_OWN", "cameraon");
        whitelistedActions.put("HAND_RAISE_OWN", "raiseon");
        whitelistedActions.put("HAND_UNRAISE_OWN", "raiseoff");
        whitelistedActions.put("CHAT_MESSAGE_SENT", "chatsent");
        whitelistedActions.put("PANEL_SHOW", "on");
        whitelistedActions.put("PANEL_HIDE", "off");
        whitelistedActions.put("VIDEO_MODE_1", "videosmall");
        whitelistedActions.put("VIDEO_MODE_2", "videofull");
        whitelistedActions.put("CLASSINFO_EXIT_CLICK", "exitclick");
        whitelistedActions.put("CLASSINFO_REFRESH_CLICK", "reloadclick");
        whitelistedActions.put("NOTIFICATION_EXIT_CLICK", "exitclick");
        whitelistedActions.put("NOTIFICATION_REFRESH_CLICK", "reloadclick");

        actionNamesTable.put("roster", "attendees");
        actionNamesTable.put("chat", "chat");
        actionNamesTable.put("classnotes", "classnote");
        actionNamesTable.put("classinfo", "classroominfo");

        stateNamesTable.put("roster", "attendees");
        stateNamesTable.put("chat", "chat");
        stateNamesTable.put("classnotes", "classnotes");
        stateNamesTable.put("classinfo", "classinfo");
    }

    public static synchronized JsUserAnalytics getInstance() {
        if (null == sInstance) {
            synchronized (JsUserAnalytics.class) {
                if (null == sInstance) {
                    sInstance = new JsUserAnalytics();
                }
            }
        }
        return sInstance;
    }

    private boolean isActionWhiteListed(String actionCode) {
        return whitelistedActions.containsKey(actionCode);
    }

    private boolean isPanelShowAction(String actionCode) {
        // Matched case-insensitively, but the whitelist lookup is case-sensitive, so only the
        // exact PANEL_SHOW passes both.
        return "PANEL_SHOW".equalsIgnoreCase(actionCode);
    }

    private boolean isPanelCloseAction(String actionCode) {
        return "PANEL_HIDE".equalsIgnoreCase(actionCode);
    }

    /**
     * Example: CAM_MUTE_OWN gives action.cameraoff.
     */
    private String actionNameForActionCode(String actionCode) {
        String actionName = "action." + whitelistedActions.get(actionCode);
        return actionName;
    }

    /**
     * Only PANEL_SHOW uses props to build its name; every other code ignores them here.
     */
    private String actionNameForActionCode(String actionCode, Map<String, Object> props) {
        String actionName;
        if (isPanelShowAction(actionCode)) {
            actionName = parseActionNameForPanelShowAction(actionCode, props);
        } else {
            actionName = actionNameForActionCode(actionCode);
        }
        return actionName;
    }

    /**
     * Worked example: panelId classnotes gives action.classnoteon and also sends state.classnotes,
     * before the caller sends the action. panelId must be a String or the cast throws.
     */
    private String parseActionNameForPanelShowAction(String actionCode, Map<String, Object> props) {
        String panelCode = (String)(props.get("panelId"));
        String actionName = "action." + getActionNameWithPropertyKey(panelCode) + whitelistedActions.get(actionCode);
        sendState(stateNameForPanelCode(panelCode));
        return actionName;
    }

    private String stateNameForPanelCode(String panelCode) {
        String stateName = "state." + getStateNameWithPropertyKey(panelCode);
        return stateName;
    }

    private String getActionNameWithPropertyKey(String key) {
        String actionName = actionNamesTable.get(key);
        return actionName;
    }

    private String getStateNameWithPropertyKey(String key) {
        String stateName = stateNamesTable.get(key);
        return stateName;
    }

    private void sendAction(String actionName) {
        AdobeTrackManager.getInstance().trackAction(actionName);
    }

    private void sendAction(String actionName, Map<String, Object> props) {
        AdobeTrackManager.getInstance().trackAction(actionName, props);
    }

    private void sendState(String stateName) {
        AdobeTrackManager.getInstance().trackState(stateName);
    }

    public void onUserAnalyticsEvent(Map<Object, Object> nativeObject) {
        // Nothing is sent unless the user bootstrap info enables Omniture.
        if (!ClassroomContext.getUserBootstrapInfo().enableOmniture) {
            return;
        }
        String actionCode = (String) nativeObject.get("code");
        Map<String, Object> props = (Map<String, Object>) nativeObject.get("props");
        if (isActionWhiteListed(actionCode)) {
            // Closing a panel returns to the classroom state and sends no action.
            if (isPanelCloseAction(actionCode)) {
                sendState("state.classroom");
                return;
            }
            String actionName = null;
            // Missing or empty props go to the props-free overloads, so a PANEL_SHOW without props
            // yields action.on and sends no state.
            if (null != props && props.size() > 0) {
                actionName = actionNameForActionCode((String) actionCode, props);
                sendAction(actionName, props);
            } else {
                actionName = actionNameForActionCode((String) actionCode);
                sendAction(actionName);
            }
        }
    }
}
