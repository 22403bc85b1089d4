/*
 * Shared constants: default video size, preference keys, page parameter names, class types, a
 * retry count, the app identifier and a Wi-Fi flag.
 */
package com.ef.evc2015;

public class ClassroomConstants {

    public static final int DEFAULT_VIDEO_WIDTH = 355;
    public static final float DEFAULT_VIDEO_SIZE_RATIO = 0.75f;

    // shared preference keys:
    public static final String SF_KEY_ENABLE_TRAFFIC_STATS = "sf_key_enable_traffic_stats";
    /**
     * This key and SF_KEY_ENABLE_TRAFFIC_STATS are read by AppConfig, where a missing key means
     * false.
     */
    public static final String SF_KEY_SHOW_LOCAL_VIDEO = "sf_key_show_local_video";

    // Call classroom page process parameters
    public static final String PARAM_attendanceToken = "attendanceToken";
    public static final String PARAM_componentToken = "componentToken";

    // class types
    public static final String CLASS_TYPE_GL = "GL";
    public static final String CLASS_TYPE_PL = "PL";

    // call API retry times
    public static final long RETRY_TIMES = 3;

    /**
     * Same value as APPLICATION_ID.
     */
    public static final String APP_IDENTIFIER = "engage";
    public static final boolean ONLY_WIFI = true;
}
