/*
 * String keys passed to LanguageService.getString. Most values equal their constant names, but
 * LAN_SETTINGS_RESETTING maps to "RESETTING". Keys with neither a loaded translation nor a
 * hardcoded fallback, such as RTC_LINKDOWN, come back as "Unknown key " followed by the key.
 */
package com.ef.evc.classroom.language;

public class LanguageConstant {
    public static final String NETWORK_NOT_CONNECTED = "NETWORK_NOT_CONNECTED";
    public static final String NETWORK_IS_CELLULAR = "NETWORK_IS_CELLULAR";
    public static final String MICROPHONE_NOT_ENABLED = "MICROPHONE_NOT_ENABLED";
    public static final String CAMERA_NOT_ENABLED = "CAMERA_NOT_ENABLED";
    public static final String INVALID_ROOM_URL = "INVALID_ROOM_URL";
    public static String PRESS_AGAIN_TO_EXIT = "PRESS_AGAIN_TO_EXIT";
    public static final String NEXT = "NEXT";
    public static final String OK = "OK";
    public static final String CANCEL = "CANCEL";
    public static final String UPGRADE = "UPGRADE";
    public static final String PLEASE_ENTER_ROOM_URL = "PLEASE_ENTER_ROOM_URL";
    public static final String PLEASE_UPGRADE_APP = "PLEASE_UPGRADE_APP";
    public static final String LAN_SETTINGS_RESETTING = "RESETTING";
    /**
     * Shares the value "SETTINGS" with SETTINGS below, so both constants hit the same map entry
     * filled from NATIVE.SETTINGS.
     */
    public static final String SETTINGS_LABEL = "SETTINGS";
    public static final String RTC_LINKDOWN = "RTC_LINKDOWN";

    public static final String MIC_IN_USE = "MIC_IN_USE";

    /**
     * Has no entry in the loaded map and no fallback branch in getString.
     */
    public static final String UPDATE_WEBCONTAINER_RETRY = "UPDATE_WEBCONTAINER_RETRY";
    public static final String SETTINGS = "SETTINGS";
    public static final String REFRESH = "REFRESH";
    public static final String EXIT = "EXIT";
    public static final String CLOSE = "CLOSE";

}
