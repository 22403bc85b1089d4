/*
 * Holds constants shared across the classroom code: parameter and query keys, deep-link prefixes,
 * local web-resource paths, event names passed between the JavaScript page and native code, event
 * parameter keys, tracking-style labels, and size and retry limits. It has no state or behaviour.
 * Every field is public static final with a constant initializer, including the concatenated
 * scheme prefixes, so the compiler inlines each value into calling code. A caller compiled against
 * an old value keeps that value until it is rebuilt.
 */
package com.ef.evc.classroom;

public class ClassroomConstants {


    public static final String DEFAULT_LANGUAGE = "en";
    /**
     * Has one %s slot for a language code; String.format with DEFAULT_LANGUAGE gives
     * "lang/en.json".
     */
    public static final String LANGUAGE_RESOURCE_FILE_NAME = "lang/%s.json";

    public static final String NORMALIZED_SERVER_CODE_CN = "cn";
    public static final String NORMALIZED_SERVER_CODE_US = "us";

    public static final String PARAM_memberId = "memberId";
    public static final String PARAM_classId = "classId";
    public static final String PARAM_classType = "classType";
    public static final String PARAM_serverCode = "serverCode";
    public static final String PARAM_academicLevel = "academicLevel";

    /**
     * These keys are different strings from the parameter names in
     * WEB_RESOURCE_FILE_INDEX_PAGE_PARAM_TEMPLATE, for example "accessKey" here versus "accesskey"
     * there and "attendanceToken" versus "token", so one set cannot be used in place of the other.
     */
    public static final String QUERY_STRING_KEY_BOOTSTRP = "bootstrapUrl";
    public static final String QUERY_STRING_KEY_LOGGING_URL = "loggingUrl";
    public static final String QUERY_STRING_KEY_ACCESS_KEY = "accessKey";
    public static final String QUERY_STRING_KEY_TOKEN = "attendanceToken";
    public static final String QUERY_STRING_KEY_RESOURCE_PATH = "resourcePath";

    /**
     * Has a leading slash but no trailing one, and WEB_RESOURCE_FILE_INDEX_PAGE has no leading
     * slash, so joining them needs a separator: "/WebContent" + "/" + "index.html".
     */
    public static final String WEB_RESOURCE_FOLDER_NAME = "/WebContent";

    public static final String WEB_RESOURCE_FILE_INDEX_PAGE = "index.html";

    /**
     * Query suffix for the index page; it starts with "?" so it can follow the page path directly.
     * String.format fills its ten %s slots in this order: token, accesskey, bootstrap_url,
     * resource_base, log_api_endpoint, force_layout, device_mode, jwt, classroom_mode,
     * evc_sdk_version; brolog=dbg is fixed. Passing fewer than ten arguments throws
     * MissingFormatArgumentException, and extra arguments are ignored. Values are inserted exactly
     * as given, so any URL encoding must happen before formatting.
     */
    public static final String WEB_RESOURCE_FILE_INDEX_PAGE_PARAM_TEMPLATE =
            "?token=%s"
                 + "&accesskey=%s"
                 + "&brolog=dbg"
                 + "&bootstrap_url=%s"
                 + "&resource_base=%s"
                 + "&log_api_endpoint=%s"
                 + "&force_layout=%s"
                 + "&device_mode=%s"
                 + "&jwt=%s"
                 + "&classroom_mode=%s"
                 + "&evc_sdk_version=%s";

    public static final String CLASS_TYPE_PL = "PL";
    public static final String CLASS_TYPE_GL = "GL";

    /**
     * Both whiteboard parts begin with a slash, so plain concatenation gives
     * "/WhiteboardResource/index.html" without an added separator.
     */
    public static final String WHITEBOARD_RESOURCE_FOLDER_NAME = "/WhiteboardResource";
    public static final String WHITEBOARD_INDEX_HTML_PATH = "/index.html";


    public static final String BUGLY_TAG_CLASSROOM = "classroomInfo";

    public static final String CLASSROOM_URL_SCHEME = "efclassroom";
    public static final String CLASSROOM_URL_HOST_CLASSROOM = "classroom";
    public static final String CLASSROOM_SCHEME_PREFIX = CLASSROOM_URL_SCHEME + ":" + "//" + CLASSROOM_URL_HOST_CLASSROOM;

    public static final String TECHCHECK_SCHEME_PREFIX = CLASSROOM_URL_SCHEME + ":" + "//" + "techcheck";
    /**
     * The two request codes are distinct, which lets a result handler tell them apart; any new
     * code should differ from both.
     */
    public static final int REQUEST_CODE_SETTING_PERMISSION = 100;
    public static final int REQUEST_CODE_ROTATE_ACTIVITY = 10000;


    // index.html 中加载 iframe-comm 的 require 的关键词
    public static final String INDEX_HTML_IFRAME_JS_STRING = "/_shared/evc15-fe-dop-iframe-comm/";

    // index.html 中加载 require.js 的 require 的关键词
    public static final String INDEX_HTML_REQUIRE_JS_STRING = "/_shared/require.js/";

    // JS call Native API definition
    public static final String JS_EVENT_BOOTSTRAPPED = "bootstrapped";
    public static final String JS_EVENT_READY = "jsReady";
    public static final String JS_EVENT_SETUP_RTCPROVIDER = "setupRTCProvider";
    public static final String JS_EVENT_DESTROY = "destroy";

    public static final String JS_EVENT_SET_STATE = "setState";
    public static final String JS_EVENT_SET_POSITION = "setPosition";
    public static final String JS_EVENT_SET_SIZE = "setSize";
    public static final String JS_EVENT_SET_EFFECTS = "setEffects";

    public static final String JS_EVENT_ADD = "add";
    public static final String JS_EVENT_REMOVE = "remove";

    /**
     * Names prefixed with "appcontrol." are different strings from the bare names, so
     * "appcontrol.destroy" does not match JS_EVENT_DESTROY's "destroy".
     */
    public static final String JS_EVENT_APPCONTROL_DESTROY = "appcontrol.destroy";
    public static final String JS_EVENT_APPCONTROL_REFRESH = "appcontrol.refresh";
    public static final String JS_EVENT_RESUME_VIDEO = "resumeVideo";
    public static final String JS_EVENT_RESUME_AUDIO = "resumeAudio";
    public static final String JS_EVENT_MUTE_VIDEO = "muteVideo";
    public static final String JS_EVENT_MUTE_AUDIO = "muteAudio";
    public static final String JS_EVENT_TOGGLE_FULL_SCREEN = "toggleFullscreen";
    public static final String JS_EVENT_ANALYTICS_USERACTION = "analytics.userAction";
    public static final String JS_EVENT_TOGGLE_VIDEOPODS = "toggleVideoPods";
    public static final String JS_EVENT_SET_PARTICIPANTS = "setParticipants";
    public static final String JS_EVENT_SET_VIDEO_CUT_OFF = "setVideoCutoff";
    public static final String JS_EVENT_SET_SECONDARY_STATES = "setSecondaryMediaStates";

    public static final String JS_EVENT_USER_JOINED = "userJoined";
    public static final String JS_EVENT_NOTIFY_EVENT = "notifyEvent";

    /**
     * Has the same value as NATIVE_EVENT_RETURN_RESOURCE_FULL_PATH, "resource.getfullpath", so the
     * two events cannot be told apart by name alone.
     */
    public static final String JS_EVENT_GET_FULL_PATH = "resource.getfullpath";
    public static final String JS_SET_USER_CLASSROOM_MODE = "setUserClassroomMode";


    // Native Event definition
    public static final String NATIVE_EVENT_READY = "ready";
    /**
     * "doubleclick" is lowercase with no separator and is a different string from the
     * USER_DOUBLE_CLICK_VIDEO label below.
     */
    public static final String NATIVE_EVENT_DOUBLE_CLICK = "doubleclick";
    public static final String NATIVE_EVENT_ERROR = "error";
    public static final String NATIVE_EVENT_DISMISS = "dismiss";
    public static final String NATIVE_EVENT_ENTER_BACKGROUND = "background";
    public static final String NATIVE_EVENT_APPCONTROL_KEYBOARD = "appcontrol.keyboard";
    public static final String NATIVE_EVENT_LINK_INIT = "linkinit";
    public static final String NATIVE_EVENT_LINK_DOWN = "linkdown";
    public static final String NATIVE_EVENT_LINK_UP = "linkup";
    public static final String NATIVE_EVENT_USER_GROUP_MEDIA_MESSAGE = "userGroupMediaMessage";
    public static final String NATIVE_EVENT_MUTE_SELF_VIDEO = "muteSelfVideo";
    public static final String NATIVE_EVENT_USER_CLASSROOM_MODE = "userClassroomMode";
    public static final String NATIVE_EVENT_RETURN_RESOURCE_FULL_PATH = "resource.getfullpath";


    // Event code definition
    public static final String EVENT_CODE_EXIT_APP = "EXIT_APP";
    public static final String EVENT_CODE_RELOAD_APP = "RELOAD_APP";


    // Event parameter name definition
    public static final String EVENT_PARAMETER_NAME_EVENT_TYPE = "type";
    /**
     * These keys are lowercase or camelCase, unlike the capitalized APPCONTROL_KEYBOARD_PARAM keys
     * ContainerHeight, IsShown and Mode.
     */
    public static final String EVENT_PARAMETER_NAME_AUDIO_CHANNEL = "audioChannel";
    public static final String EVENT_PARAMETER_NAME_BOTTOM = "bottom";
    public static final String EVENT_PARAMETER_NAME_EFFECTS = "effects";
    public static final String EVENT_PARAMETER_NAME_ENABLED = "enabled";
    public static final String EVENT_PARAMETER_NAME_ID = "id";
    public static final String EVENT_PARAMETER_NAME_LEFT = "left";
    public static final String EVENT_PARAMETER_NAME_RESOURCE = "resource";
    public static final String EVENT_PARAMETER_NAME_RIGHT = "right";
    public static final String EVENT_PARAMETER_NAME_SPEC = "spec";
    public static final String EVENT_PARAMETER_NAME_TEMPLATE = "template";
    public static final String EVENT_PARAMETER_NAME_TOP = "top";
    public static final String EVENT_PARAMETER_NAME_WIDTH = "width";
    public static final String EVENT_PARAMETER_NAME_X = "x";
    public static final String EVENT_PARAMETER_NAME_Y = "y";


    // Event prameter value definition
    public static final String EVENT_PARAMETER_VALUE_EVENT_TYPE_KICKOUT = "kickout";
    public static final String EVENT_PARAMETER_VALUE_EVENT_TYPE_CLASSEND = "classend";

    public static final String JS_USER_TOGGLE_VIDEO_SHOW = "show";
    public static final String JS_USER_CLASSROOM_MODE = "mode";


    public static final String APPCONTROL_KEYBOARD_PARAM_CONTAINER_HEIGHT = "ContainerHeight";
    public static final String APPCONTROL_KEYBOARD_PARAM_ISSHOWN = "IsShown";
    public static final String APPCONTROL_KEYBOARD_PARAM_MODE = "Mode";
    public static final String APPCONTROL_KEYBOARD_MODE_RESIZE = "resize";

    /**
     * Computed in int arithmetic as 500 * 1024 * 1024 = 524,288,000, which fits in an int and is
     * then widened to long. A product above 2,147,483,647 would wrap before widening unless one
     * factor is written as a long literal such as 1024L.
     */
    public static final long MAX_STORAGE_SIZE = 500 * 1024 * 1024;
    /**
     * Declared long although it holds a small count of 3, so assigning it to an int needs an
     * explicit cast.
     */
    public static final long RETRY_TIMES = 3;

    public static final String FORCE_UPDATE_WEBCONTANIER = "force_update_webcontainer";

    public static final String USER_CLASS_JOIN = "action.classjoin";

    public static final String IS_WIFI_ONLY = "isWifiOnly";
    public static final boolean ONLY_WIFI = true; // only wifi: default value is true, download resource using wifi only; false，download using mobile data.


    /**
     * The constant names and their Title_Snake_Case values are independent, so renaming a constant
     * leaves its text unchanged, while editing a value changes the text itself.
     */
    public static final String USER_ENABLE_USE_WIFI_ONLY = "User_Enable_Use_WiFi_Only";
    public static final String USER_DISABLE_USE_WIFI_ONLY = "User_Disable_Use_WiFi_Only";
    public static final String DOWNLOAD_METERIAL_FAILED = "Download_Meterial_Failed";
    public static final String UNZIP_DOWNLOADED_METERIAL_FAILED = "Unzip_Downloaded_Meterial_Failed";
    public static final String DOWNLOAD_WEB_FAILED = "Download_Web_Failed";
    public static final String UNZIP_DOWNLOADED_WEB_FAILED = "Unzip_Downloaded_Web_Failed";
    public static final String GET_WEB_VERSION_FAILED = "Get_Web_Version_Failed";

    public static final String GET_IS_WIFI_ONLY = "getIsWifiOnly";
    public static final String SET_IS_WIFI_ONLY = "setIsWifiOnly";

    public static final String LOCAL_MEDIA_STATS = "localmediastats";
    public static final String NETWORK_QUALITY = "localNetworkQuality";


    public static final String USER_PLUG_HEADSET = "User_Plug_Headset";
    public static final String USER_UNPLUG_HEADSET = "User_Unplug_Headset";
    public static final String USER_NARROW_VIDEO = "User_Narrow_Video";
    public static final String USER_EXPAND_VIDEO = "User_Expand_Video";
    public static final String USER_DOUBLE_CLICK_VIDEO = "User_Double_Click_Video";


    /**
     * Multiplying DEFAULT_VIDEO_WIDTH by this ratio gives 355 * 0.75f = 266.25f. A plain (int)
     * cast truncates that to 266.
     */
    public static final float DEFAULT_VIDEO_SIZE_RATIO = 0.75f;
    public static final int DEFAULT_VIDEO_WIDTH = 355;
}
