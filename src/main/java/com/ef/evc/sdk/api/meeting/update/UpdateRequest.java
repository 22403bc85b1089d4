/*
 * Describes a meeting update for one component token as a list of per-component entries. Each
 * entry names a component code and the actions to apply to it. Each action pairs an action name
 * with arguments of any type.
 */
package com.ef.evc.sdk.api.meeting.update;

import androidx.annotation.Keep;

@Keep
public class UpdateRequest {

    public String componentToken;

    public MeetingComponentUpdateInfo[] componentUpdateInfo;

    public UpdateRequest(String componentToken, MeetingComponentUpdateInfo[] componentUpdateInfo) {
        this.componentToken = componentToken;
        this.componentUpdateInfo = componentUpdateInfo;
    }

    @Keep
    public static class MeetingComponentUpdateInfo {
        public String componentCode;
        public UpdateAction[] updateActions;

        public MeetingComponentUpdateInfo(String componentCode, UpdateAction[] updateActions) {
            this.componentCode = componentCode;
            this.updateActions = updateActions;
        }
    }

    @Keep
    public static class UpdateAction {

        public String actionName;

        /**
         * Typed as Object, so any value, including null, can be passed.
         */
        public Object actionArguments;

        public UpdateAction(String actionName, Object actionArguments) {
            this.actionName = actionName;
            this.actionArguments = actionArguments;
        }
    }

}
