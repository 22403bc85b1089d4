/*
 * Builds the flat string maps sent as visitor, class and behavior tracking records. A behavior
 * record carries the numeric code of a Behavior constant under 't', the member id under 'm' and
 * the session under 'si'. Caller data is nested under keys of the form data[key], and the
 * tech-check result behaviors also get network, audio and camera details read from Android system
 * services. The small generateDataMap, appendDataMap and addClassInfoToBehaviorData helpers
 * assemble the caller data handed to the behavior builders. Every builder passes the member id
 * through getMemberIdWithPrefix, and tryInitTrackingServiceByUser hands the bootstrap tracking
 * URLs to EtownTrackingService.
 */
package com.ef.evc.classroom.tracking;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.Session;
import com.ef.evc.classroom.common.Utils;

import java.util.HashMap;
import java.util.Map;

public class EtownTrackingHelper {
    private static final String AUDIO_INPUT_HEADSET = "Headset";
    private static final String AUDIO_INPUT_BUILTIN_MIC = "Builtin Mic";
    private static final String VIDEO_INPUT_FRONT_CAMERA = "FrontCamera";
    private static final String VIDEO_INPUT_BACK_CAMERA = "BackCamera";
    private static final String KEY_NETWORK_TYPE = "NetworkType";
    private static final String KEY_ALL_AUDIO_DEVICES = "AvailableAudioDevices";
    private static final String KEY_ACTIVE_AUDIO_DEVICE = "ActiveAudioDevice";
    private static final String KEY_ALL_VIDEO_DEVICES = "AvailableVideoDevices";
    private static final String KEY_ACTIVE_VIDEO_DEVICE = "ActiveVideoDevice";
    public static final String DATA_KEY_ACCESS_KEY = "accessKey";
    public static final String DATA_KEY_ATTENDANCE_TOKEN = "attendanceToken";
    public static final String KEY_LevelCode = "l";
    public static final String KEY_ClassType = "c";
    public static final String DATA_KEY_CALLSTATS_MESSAGE = "callstats_msg";
    /**
     * Wrapper for nested entries: a caller key 'x' is stored as 'data[x]', so it never collides
     * with the top-level keys t, m and si.
     */
    private static final String KEY_DATA_FIELD = "data";
    public static final String KEY_CLASS_ID = "ci";

    /**
     * Prepends the configured identity prefix when there is one: prefix 'P' and member '123' give
     * 'P123'. A null prefix returns memberId unchanged.
     */
    private static String getMemberIdWithPrefix(String memberId) {
        if (ClassroomContext.getAppBuildConfig().APP_TRACKING_IDENTITY_PREFIX == null) {
            return memberId;
        } else {
            return ClassroomContext.getAppBuildConfig().APP_TRACKING_IDENTITY_PREFIX + memberId;
        }
    }

    /**
     * Generate Visitor Tracking Data.
     *
     * @param memberId   The member id.
     * @param sessionId  The session identifier.
     * @param partner    The partner code.
     * @param marketCode The code of the current market.
     * @param agent      The agent is the UserAgent of your App.
     *
     * @return Visitor data which generated according to your inputting data.
     */
    public static Map<String, String> generateVisitorData(String memberId, String sessionId, String partner, String marketCode, String agent) {
        // A plain HashMap, so null arguments are stored as null values rather than rejected.
        // PageUrl comes from the session's source app, not from an argument.
        Map<String, String> data = new HashMap<>();
        data.put("Member_id", getMemberIdWithPrefix(memberId));
        data.put("Session_id", sessionId);

        data.put("MarketCode", marketCode);
        data.put("PartnerCode", partner);
        data.put("DeviceMode", Utils.getModelName());
        data.put("App", Utils.appNameWithVersion());

        data.put("PageUrl", Session.getInstance().getSourceApp());
        data.put("UserAgent", agent);
        return data;
    }

    /**
     * Returns a new mutable HashMap so appendDataMap and addClassInfoToBehaviorData can add to it
     * afterwards.
     */
    public static Map<String, String> generateDataMap(String key, String value) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(key, value);
        return dataMap;
    }

    /**
     * A null map stays null and no map is created, so a chain of appends that starts from null
     * ends with null. An existing key is overwritten.
     */
    public static Map<String, String> appendDataMap(Map<String, String> dataMap, String key, String value) {
        if (dataMap != null) {
            dataMap.put(key, value);
        }
        return dataMap;
    }

    public static Map<String, String> appendDataMap(Map<String, String> dataMap, String key1, String value1, String key2, String value2) {
        if (dataMap != null) {
            dataMap.put(key1, value1);
            dataMap.put(key2, value2);
        }
        return dataMap;
    }

    /**
     * Unlike appendDataMap, this requires a non-null dataMap because it writes straight into it. A
     * classId of 42 is stored as the string '42'.
     */
    public static Map<String, String> addClassInfoToBehaviorData(Map<String, String> dataMap, int classId) {
        dataMap.put(KEY_CLASS_ID, String.valueOf(classId));

        return dataMap;
    }

    public static Map<String, String> addClassInfoToBehaviorData(Map<String, String> dataMap, int classId, String startTime) {
        dataMap.put(KEY_CLASS_ID, String.valueOf(classId));
        dataMap.put("st", startTime);
        return dataMap;
    }

    public static Map<String, String> generateDataMap(String key1, String value1, String key2, String value2) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(key1, value1);
        dataMap.put(key2, value2);
        return dataMap;
    }

    public static Map<String, String> generateDataMap(String key1, String value1, String key2, String value2, String key3, String value3) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(key1, value1);
        dataMap.put(key2, value2);
        dataMap.put(key3, value3);
        return dataMap;
    }

    /**
     * Starts from the four-argument base record, then copies each caller entry in bracketed form:
     * {'ci':'42'} becomes 'data[ci]' -> '42'. A caller key such as 'NetworkType' lands on the same
     * data[NetworkType] key as the tech-check details and replaces that value. A null or empty map
     * leaves the base record as is.
     */
    public static Map<String, String> generateBehaviorData(Context context, Behavior behavior, String memberId, String sessionId, Map<String, String> dataMap) {
        Map<String, String> behaviorData = generateBehaviorData(context, behavior, memberId, sessionId);

        if (null != dataMap && dataMap.size() > 0) {
            for (String key : dataMap.keySet()) {
                behaviorData.put(KEY_DATA_FIELD + "[" + key + "]", dataMap.get(key));
            }
        }
        return behaviorData;
    }

    public static Map<String, String> generateBehaviorData(Context context, Behavior behavior, String memberId, String sessionId, String key, String value) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(key, value);
        return generateBehaviorData(context, behavior, memberId, sessionId, dataMap);
    }

    // Built from the current user's bootstrap info; null when there is none
    public static Map<String, String> generateBehaviorData(Behavior behavior,Map<String, String> userData, Map<String, String> dataMap) {
         // Stays null when there is no bootstrap info, so callers of this overload must check the
         // result before use.
         Map<String, String> behaviorData = null;
        if(null != ClassroomContext.getUserBootstrapInfo()) {
            behaviorData = new HashMap<>();
            // The member id comes from the bootstrap info and the session id from Session's uuid,
            // not from arguments. With no Context, no device details are added, even for
            // tech-check behaviors.
            behaviorData.put("t", Integer.toString(behavior.value));
            behaviorData.put("m", getMemberIdWithPrefix( ClassroomContext.getUserBootstrapInfo().memberId));
            behaviorData.put("si", Session.getInstance().getUuid());
            if (null != userData && userData.size() > 0) {
                // userData is merged without the data[...] wrapper, so its keys can overwrite t, m
                // or si. Only dataMap entries are nested.
                behaviorData.putAll(userData);
            }
            if (null != dataMap && dataMap.size() > 0) {
                for (String key : dataMap.keySet()) {
                    behaviorData.put(KEY_DATA_FIELD + "[" + key + "]", dataMap.get(key));
                }
            }
        }
        return behaviorData;
    }

    /**
     * Generate Behavior Tracking Data.
     * Based on your inputting parameters to generate behavior tracking data for every step user action.
     *
     * @param behavior  The value which represent the current user action.
     * @param memberId  The member id.
     * @param sessionId The session identifier.
     *
     * @return Behavior data which generated according to your inputting data.
     */
    public static Map<String, String> generateBehaviorData(Context context, Behavior behavior, String memberId, String sessionId) {
        Map<String, String> behaviorData = new HashMap<>();
        behaviorData.put("t", Integer.toString(behavior.value));
        behaviorData.put("m", getMemberIdWithPrefix(memberId));
        behaviorData.put("si", sessionId);

        // Only the three tech-check outcomes (start, pass, fail) collect device details;
        // EvcTechCheckEnter, EvcTechCheckRecheck and the other behaviors get just t, m and si.
        if (behavior == Behavior.EvcTechCheckStart || behavior == Behavior.EvcTechCheckPass || behavior == Behavior.EvcTechCheckFail) {
            behaviorData.put(KEY_DATA_FIELD + "[" + KEY_NETWORK_TYPE + "]", getNetworkType(context));

            behaviorData.put(KEY_DATA_FIELD + "[" + KEY_ALL_AUDIO_DEVICES + "]", getAudioDevices(context));
            behaviorData.put(KEY_DATA_FIELD + "[" + KEY_ACTIVE_AUDIO_DEVICE + "]", getActiveAudioDevice(context));

            behaviorData.put(KEY_DATA_FIELD + "[" + KEY_ALL_VIDEO_DEVICES + "]", getVideoDevices(context));
            behaviorData.put(KEY_DATA_FIELD + "[" + KEY_ACTIVE_VIDEO_DEVICE + "]", getActiveVideoDevice(context));
        }

        return behaviorData;
    }

    /**
     * Each code is sent as the 't' value of a behavior record. Declaration order does not follow
     * the codes (710 is declared after 712), so look codes up by constant and never by ordinal.
     */
    public enum Behavior {
        PLRedirectingToClass(630),
        EvcTechCheckStart(701),
        EvcTechCheckPass(702),
        EvcTechCheckFail(703),
        EvcTechCheckEnter(704),
        ClickEnterButtonAfterTechCheck(707),
        EvcTechCheckRecheck(712),
        EvcTechCheckUnload(710),
        GetClassroomFail(708),
        SkipTechCheck(714),
        GLEnterClass(201),
        GLSendSeatRequest(203),
        GLCancelWait(206),
        GLNoSeat(208),
        GLSeatGivenPulled(221),
        GLRedirectingToClass(230),
        GLWaitSeatEnd(235),
        AppEnterClassClick(801),
        AppTechCheckClick(802),
        AppEnterClassFail(803),
        AppTechSurveyClick(804),
        RotateFinish(805),
        LoadRoomStart(806),
        LoadRoomFinish(807),
        NotificationClick(808),
        ClassStart(401),
        ClassUnload(422),
        TechCheckEndPass(165),
        TechCheckEndFail(166),
        CallstatsFailureLog(850);

        /**
         * Package-private and read directly by the builders above.
         */
        int value;

        Behavior(int value) {
            this.value = value;
        }
    }

    /**
     * Yields 'Disconnected', 'Connected(Wifi)' or 'Connected(Mobile)'. A network that is still
     * connecting counts as connected, and any active network type other than WiFi is reported as
     * Mobile.
     */
    private static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

        boolean isConnected = activeInfo != null && activeInfo.isConnectedOrConnecting();

        String networkType = "";
        networkType += isConnected ? "Connected" : "Disconnected";

        if (isConnected) {
            boolean isWifi = activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
            networkType += "(" + (isWifi ? "Wifi" : "Mobile") + ")";
        }

        return networkType;
    }

    /**
     * Always lists the built-in mic first and adds the headset when a wired one is plugged in,
     * giving 'Builtin Mic;' or 'Builtin Mic;Headset;'.
     */
    private static String getAudioDevices(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean hasHeadset = audioManager.isWiredHeadsetOn();

        String audioDevices = AUDIO_INPUT_BUILTIN_MIC + ";";
        if (hasHeadset) {
            audioDevices += AUDIO_INPUT_HEADSET + ";";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        }
        return audioDevices;
    }

    /**
     * Reports exactly one device with a trailing ';': 'Headset;' when a wired headset is on,
     * otherwise 'Builtin Mic;'.
     */
    private static String getActiveAudioDevice(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean hasHeadset = audioManager.isWiredHeadsetOn();

        String audioDevice = "";
        if (hasHeadset) {
            audioDevice += AUDIO_INPUT_HEADSET + ";";
        } else {
            audioDevice += AUDIO_INPUT_BUILTIN_MIC + ";";
        }

        return audioDevice;
    }

    /**
     * Reports 'FrontCamera;' if any camera faces the front, otherwise 'BackCamera;'. A device with
     * zero cameras therefore also yields 'BackCamera;'.
     */
    private static String getActiveVideoDevice(Context context) {
        int numberOfCameras = Camera.getNumberOfCameras();
        boolean hasFrontCamera = false;

        String activeVideoDevice = "";
        for (int i = 0; i < numberOfCameras; i++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                hasFrontCamera = true;
            }
        }

        if (hasFrontCamera) {
            activeVideoDevice += VIDEO_INPUT_FRONT_CAMERA + ";";
        } else {
            activeVideoDevice += VIDEO_INPUT_BACK_CAMERA + ";";
        }

        return activeVideoDevice;
    }

    /**
     * One entry per camera in index order, so a back camera at index 0 and a front camera at index
     * 1 give 'BackCamera;FrontCamera;'. Any camera not facing the front is listed as BackCamera,
     * and zero cameras give an empty string.
     */
    private static String getVideoDevices(Context context) {
        int numberOfCameras = Camera.getNumberOfCameras();

        String videoDevices = "";
        for (int i = 0; i < numberOfCameras; i++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                videoDevices += VIDEO_INPUT_FRONT_CAMERA + ";";
            } else {
                videoDevices += VIDEO_INPUT_BACK_CAMERA + ";";
            }
        }

        return videoDevices;
    }

    /**
     * Generate Class Tracking Data.
     *
     * @param memberId        The data of memberId.
     * @param role            The data of your role.
     * @param classId         The data of your class unique identifier.
     * @param startTime       The start data time of class.
     * @param classType       The type of your class.
     * @param techCheck       The data of user technology checked.
     * @param techCheckResult The result of user technology checking.
     * @param serverCode      The serverCode which current user belong to.
     *
     * @return Class Data which generated according to your inputting data.
     */
    public static Map<String, String> generateClassTrackingData(String memberId, String role, int classId, String startTime, String classType, String techCheck, String techCheckResult, String serverCode) {
        // ClassId is added only when positive and ClassStartTime only when non-null, so a missing
        // key marks an unknown value. The remaining arguments are stored even when null.
        Map<String, String> data = new HashMap<>();
        data.put("MemberId", getMemberIdWithPrefix(memberId));

        data.put("Role", role);

        if (classId > 0) {
            data.put("ClassId", String.valueOf(classId));
        }

        if (startTime != null) {
            data.put("ClassStartTime", startTime);
        }

        data.put("ClassType", classType);

        data.put("TechCheck", techCheck);

        data.put("TechCheckResult", techCheckResult);

        data.put("EvcServerCode", serverCode);

        data.put("DeviceMode", Utils.getModelName());
        data.put("AppName", Utils.appNameWithVersion());
        return data;
    }

    /**
     * Does nothing without bootstrap info. Otherwise it passes the tracking domain and then the
     * visitor, behavior and class tracking URLs, in that order, to EtownTrackingService.init.
     */
    public static void tryInitTrackingServiceByUser() {
        if (null != ClassroomContext.getUserBootstrapInfo()) {
            EtownTrackingService.getInstance().init(ClassroomContext.getUserBootstrapInfo().evcTrackingDomain, ClassroomContext.getUserBootstrapInfo().visitorTrackingUrl, ClassroomContext.getUserBootstrapInfo().behaviorTrackingUrl, ClassroomContext.getUserBootstrapInfo().classTrackingUrl);
        }

    }
}
