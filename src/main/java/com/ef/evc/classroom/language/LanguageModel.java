/*
 * Gson target for a language JSON file: a top-level object whose NATIVE member holds the strings
 * that LanguageService copies into its lookup map.
 */
package com.ef.evc.classroom.language;

public class LanguageModel {
    /**
     * Gson matches this by field name, so the JSON key must be exactly "NATIVE"; it stays null if
     * that key is absent.
     */
    private Native NATIVE;

    public static class Native{
        public String NETWORK_NOT_CONNECTED;
        public String NETWORK_IS_CELLULAR;
        public String MICROPHONE_NOT_ENABLED;
        public String CAMERA_NOT_ENABLED;
        public String INVALID_ROOM_URL;
        public String PLEASE_ENTER_ROOM_URL;
        public String PLEASE_UPGRADE_APP;
        public String NEXT;
        public String SETTINGS;
        public String OK;
        public String CANCEL;
        public String UPGRADE;
        public String MIC_IN_USE;
    }

    public Native getNATIVE(){
        return this.NATIVE;
    }
}
