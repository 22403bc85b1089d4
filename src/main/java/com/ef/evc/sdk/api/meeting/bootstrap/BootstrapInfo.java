/*
 * Describes a meeting's bootstrap result: layout and role data, a websocket flag, and a list of
 * components that each carry tokens and endpoint URLs. Each typed getter scans components by type
 * code when its field is null and stores the match, so later calls skip the scan. A field that is
 * already set is returned without a lookup.
 */
package com.ef.evc.sdk.api.meeting.bootstrap;

import androidx.annotation.Keep;

@Keep
public class BootstrapInfo {

    public Object layout;

    public Object roles;

    public boolean useWebSocket;

    public ComponentInfo mediaComponent;

    public ComponentInfo chatComponent;

    public ComponentInfo meetingComponent;

    public ComponentInfo noteComponent;

    public ComponentInfo whiteboardComponent;

    public ComponentInfo[] components;

    /**
     * A null result is not remembered, so a missing media component is searched for again on every
     * call; the other getters work the same way.
     */
    public ComponentInfo getMediaComponent() {
        if (mediaComponent == null) {
            mediaComponent = getComponent(COMPONENT_TYPE_CODE_MEDIA);
        }

        return mediaComponent;
    }

    public ComponentInfo getChatComponent() {
        if (chatComponent == null) {
            chatComponent = getComponent(COMPONENT_TYPE_CODE_CHAT);
        }

        return chatComponent;
    }

    public ComponentInfo getMeetingComponent() {
        if (meetingComponent == null) {
            meetingComponent = getComponent(COMPONENT_TYPE_CODE_MEETING);
        }
        return meetingComponent;
    }

    public ComponentInfo getNoteComponent() {
        if (noteComponent == null) {
            noteComponent = getComponent(COMPONENT_TYPE_CODE_NOTE);
        }
        return noteComponent;
    }

    public ComponentInfo getWhiteboardComponent() {
        if (whiteboardComponent == null) {
            whiteboardComponent = getComponent(COMPONENT_TYPE_CODE_WHITEBOARD);
        }

        return whiteboardComponent;
    }

    /**
     * Returns the first component whose type code equals the argument, or null when none match.
     * components must be non-null, and each entry reached and its componentTypeCode must be
     * non-null, or a NullPointerException is thrown.
     */
    public ComponentInfo getComponent(String componentTypeCode) {
        for(ComponentInfo comp : components) {
            if (comp.componentTypeCode.equals(componentTypeCode)) {
                return comp;
            }
        }

        return null;
    }

    @Keep
    public static class ComponentInfo {
        public String attendanceToken;
        public String componentToken;

        public String componentTypeCode;

        public EndpointResponse endpoints;
    }

    @Keep
    public static class EndpointResponse {
        public String webApiUrl;

        public String syncUrl;

        public String syncChannelName;
    }



    /**
     * These are the type codes the getters match against componentTypeCode, and the comparison is
     * case-sensitive.
     */
    public static final String COMPONENT_TYPE_CODE_MEDIA = "media";
    public static final String COMPONENT_TYPE_CODE_MEETING = "meeting";
    public static final String COMPONENT_TYPE_CODE_CHAT = "chat";
    public static final String COMPONENT_TYPE_CODE_NOTE = "note";
    public static final String COMPONENT_TYPE_CODE_WHITEBOARD = "whiteboard";

}
