/*
 * Central registry of RTC providers, held in a static name-to-provider map that is created on
 * first registration, plus the data model shared between the classroom and providers. Untyped maps
 * become Participant lists or a SetParticipantDataWrapper by a round trip through a Gson JSON
 * tree. Enums carry roles, classroom types, media and participation states, and network quality
 * codes, which parse converts from ints. IMediaStateCallback reports link, error, video and volume
 * events keyed by rtcId.
 */
package com.ef.evc.classroom.rtcProviders;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcManager {
    /**
     * Registration uses getProviderName as the key, so a lookup with these codes finds a provider
     * only if it reports the same name.
     */
    public static final String Provider_Code_Agora = "agora";
    public static final String Provider_Code_Trtc = "trtc";
    /**
     * Null until the first registration, so lookups before then return null; registering a name
     * again replaces the earlier provider.
     */
    private static Map<String, IRtcProvider> mRtcProviderMappings;
    //region Enums
    public enum Role {
        /**
         * Gson matches these constant names against incoming strings in extractParticipants, so
         * renaming one makes matching values parse as null.
         */
        host,
        participant
    }

    public enum ClassroomType {
        adults_pl_v2,
        adults_gl_v2,
        adults_spaces
    }

    public enum NetworkQuality {
        unknown, // = 0
        excellent,// = 1
        good,// = 2
        poor,// = 3
        bad,// = 4
        veryBad,// = 5
        down,// = 6
        unsupported,// = 7
        detecting;// = 8

        /**
         * Maps by explicit number, not by ordinal, e.g. 3 gives poor; anything outside 0 to 8,
         * such as -1 or 9, gives unknown.
         */
        public static NetworkQuality parse(int quality) {
            switch (quality) {
                case 0:
                    return unknown;
                case 1:
                    return excellent;
                case 2:
                    return good;
                case 3:
                    return poor;
                case 4:
                    return bad;
                case 5:
                    return veryBad;
                case 6:
                    return down;
                case 7:
                    return unsupported;
                case 8:
                    return detecting;

                default:
                    return unknown;
            }
        }
    }

    public enum MediaStatus {
        normal,
        disabled,
        muted,
        invalid
    }

    public enum VideoParticipationMode {
        normal,
        teacherOnly,
        hideAll
    }
    //endregion

    public static IRtcProvider getRtcProvider(String providerName) {
        // A null map, a null or empty name or an unregistered name all return null, so callers
        // must check the result.
        if (mRtcProviderMappings == null || TextUtils.isEmpty(providerName) ||
                !mRtcProviderMappings.containsKey(providerName)) {
            return null;
        }

        return mRtcProviderMappings.get(providerName);
    }

    public static void registerRtcProvider(IRtcProvider rtcProvider) {
        // Keyed by the provider's own name; a null provider throws NullPointerException here.
        registerRtcProvider(rtcProvider.getProviderName(), rtcProvider);
    }

    public static void registerRtcProvider(String providerName, IRtcProvider rtcProvider) {
        if (mRtcProviderMappings == null) {
            mRtcProviderMappings = new HashMap<>();
        }
        mRtcProviderMappings.put(providerName, rtcProvider);
    }

    //region Utility methods
    public static List<RtcManager.Participant> extractParticipants(ArrayList<Map<Object, Object>> listMapParticipants) {
        Gson gson = new Gson();
        JsonElement participantJsonData = gson.toJsonTree(listMapParticipants);
        Type participantsType = new TypeToken<List<Participant>>() {
        }.getType();
        return gson.fromJson(participantJsonData, participantsType);
    }

    /**
     * Same JSON-tree round trip; absent videoParticipationMode or layout entries stay null, as
     * their annotations allow.
     */
    public static SetParticipantDataWrapper extractSetParticipantDataWrapper(Map<Object, Object> mapParams) {
        Gson gson = new Gson();
        JsonElement paramJsonData = gson.toJsonTree(mapParams);
        return gson.fromJson(paramJsonData, SetParticipantDataWrapper.class);
    }

    //endregion

    //region Provider's info
    public static class RtcProviderInfo {
        public String provider;
    }
    //endregion

    //region Participant Model
    public static class SetupClassroomLayout {
        public float videoAspectRatio;
        public float teacherVideoAspectRatio;

        @Override
        public String toString() {
            return "SetupClassroomLayout{" +
                    "videoAspectRatio=" + videoAspectRatio +
                    ", teacherVideoAspectRatio=" + teacherVideoAspectRatio +
                    '}';
        }
    }

    public static class MediaStateSettings {
        public boolean adjustVideo;
        public boolean adjustAudio;
        public boolean muteVideo;
        public boolean muteAudio;
    }

    public static class SetParticipantDataWrapper {
        @Nullable
        public VideoParticipationMode videoParticipationMode;
        public List<Participant> participants;
        @Nullable
        public SetParticipantsLayout layout;

        @Override
        public String toString() {
            return "SetParticipantDataWrapper{" +
                    "videoParticipationMode=" + videoParticipationMode +
                    ", participants=" + participants +
                    ", layout=" + layout +
                    '}';
        }
    }

    public static class SetParticipantsLayout {

        @Nullable
        public LayoutInfo videoFrame;
        @Nullable
        public LayoutInfo contentFrame;
        @Nullable
        public LayoutInfo toolbarFrame;

        @Override
        public String toString() {
            return "SetParticipantsLayout{" +
                    "videoFrame=" + videoFrame +
                    ", contentFrame=" + contentFrame +
                    ", toolbarFrame=" + toolbarFrame +
                    '}';
        }
    }

    public static class LayoutInfo {
        public float x;
        public float y;
        public float width;
        public float height;
        public int zIndex;

        @Override
        public String toString() {
            return "LayoutInfo{" +
                    "x=" + x +
                    ", y=" + y +
                    ", width=" + width +
                    ", height=" + height +
                    ", zIndex=" + zIndex +
                    '}';
        }
    }

    /**
     * id and rtcId are separate fields, and IMediaStateCallback reports by rtcId.
     */
    public static class Participant {
        public String id;
        public String rtcId;
        public String name;
        public Role role;
        public boolean isCurrentUser;
        public boolean listenOnly;
        public MediaStatus audioState;
        public MediaStatus videoState;
        public boolean raiseHand;
        public LayoutInfo position;
        @Nullable
        public VideoParticipationMode videoParticipationMode;

        /**
         * videoParticipationMode is not included in this text.
         */
        @Override
        public String toString() {
            return "Participant{" +
                    "id='" + id + '\'' +
                    ", rtcId='" + rtcId + '\'' +
                    ", name='" + name + '\'' +
                    ", role=" + role +
                    ", isCurrentUser=" + isCurrentUser +
                    ", listenOnly=" + listenOnly +
                    ", audioState=" + audioState +
                    ", videoState=" + videoState +
                    ", raiseHand=" + raiseHand +
                    ", position=" + position +
                    '}';
        }
    }

    //endregion

    //region Media state callback
    public interface IMediaStateCallback {
        /**
         * Every method except onNetworkQuality names the stream by rtcId; onNetworkQuality passes
         * raw ints that NetworkQuality.parse can map, e.g. 2 to good.
         */
        void onError(String rtcId, String errorCode);

        void onLinkInit(String rtcId);

        void onLinkUp(String rtcId);

        void onLinkDown(String rtcId, String errorCode);

        void onVideoStats(String rtcId, String videoStats);

        void onVolumeChanged(String rtcId, double soundLevel);

        void onNetworkQuality(int uplink, int downlink);
    }
    //endregion
}
