/*
 * Holds server-supplied media configuration, mapped field by field by Gson either from a JSON
 * string or, through toMediaState, from a map. postProcess fills the derived values: bitrates from
 * the bandwidth limits, default stream directions, and webSyncUrl from scheme, address, port and
 * path. TURN details come either as the turnServers array or as four flat fields. getIceServerInfo
 * and getTurnServersInfo both read them through getTurnServers, which turns the flat fields into a
 * one-entry array when the array is absent.
 */
package com.ef.fmwrapper.model;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import fm.icelink.IceServer;

import java.util.Map;

import kotlin.Triple;

/**
 * Media settings state object from server.
 */
@SuppressWarnings("WeakerAccess")
@Keep
public class MediaState {

    /**
     * Gson leaves a flag false when a partial object omits it; setDefaultStreamDirections supplies
     * all-true values only when the whole object is missing.
     */
    @Keep
    public static class StreamDirection {
        public boolean audioSend;
        public boolean audioReceive;
        public boolean videoSend;
        public boolean videoReceive;
    }


    /**
     * One TURN endpoint; its address and port also serve as the STUN URL in getIceServerInfo.
     */
    @Keep
    public static class TurnServer {
        public String publicTurnServerServiceAddress;
        public int publicTurnServerServicePort;
        public String turnRelayUsername;
        public String turnRelayPassword;

        public TurnServer(String host, int port, String username, String password) {
            publicTurnServerServiceAddress = host;
            publicTurnServerServicePort = port;
            turnRelayUsername = username;
            turnRelayPassword = password;
        }
    }

    public String publicStateWebSyncServerAddress;
    public String publicStateWebSyncServerScheme;
    public int publicStateWebSyncServerPort;
    public String publicStateWebSyncServerPathWithPrefixedForwardSlash;
    public String webSyncUrl;
    public String effectsKey;
    public String effectsValue;
    public String userNameKey;
    public String userGroupNameKey;
    public String rolesKey;
    public String rolesValue;
    public String userName;
    public String groupName;
    public String tokenKey;
    public String tokenValue;
    public String clientTypeKey;
    /**
     * Both limits are multiplied by 8 in postProcess to give the audio and video bitrates,
     * overwriting any bitrate sent by the server.
     */
    public int clientVideoIncomingBandwidthLimitKB;
    public int clientAudioIncomingBandwidthLimitKB;
    public String publicTurnServerServiceAddress;
    public int publicTurnServerServicePort;
    public String turnRelayUsername;
    public String turnRelayPassword;
    public int videoClientWidth;
    public int videoClientHeight;
    public int videoClientRate;
    public int videoBitrate;
    public int videoServerWidth;
    public int videoServerHeight;
    public int audioBitrate;
    public boolean disableWebSockets;
    public StreamDirection streamDirection;
    public int conferenceTimeoutMs;
    public int conferenceEarlyCandidatesTimeoutMs;
    public String syncChannel;
    public String userGroupChannel;
    public String conferenceChannel;
    public boolean canUseForwardErrorCorrection;
    public int webSyncTimeoutMs;

    public boolean forceTurn;

    /**
     * Gson keeps this initializer when the JSON lacks the field, because MediaState has a
     * no-argument constructor.
     */
    public int remoteOfferTimeoutMs = 10000;


    /**
     * Returns Gson's result only; postProcess is not applied, so webSyncUrl, the bitrates and the
     * default directions stay as sent.
     */
    public static MediaState deserialize(String json) {
        return new Gson().fromJson(json, MediaState.class);
    }

    /**
     * When present, this array replaces the flat TURN fields entirely.
     */
    public TurnServer[] turnServers;

    /**
     * The built array is stored in turnServers, so changes to the flat fields after the first call
     * are not picked up.
     */
    private TurnServer[] getTurnServers() {
        if (turnServers == null) {
            //no turn server list: build one from the single turn server fields
            TurnServer turnServer =
                new TurnServer(publicTurnServerServiceAddress, publicTurnServerServicePort, turnRelayUsername, turnRelayPassword);
            turnServers = new TurnServer[1];
            turnServers[0] = turnServer;
        }

        return turnServers;
    }


    /**
     * Mutates and returns the same object; publicStateWebSyncServerScheme must be non-null or
     * toLowerCase throws. Example: clientAudioIncomingBandwidthLimitKB 64 gives audioBitrate 512.
     * webSyncUrl is rebuilt on every call, replacing any value already set.
     */
    public static MediaState postProcess(MediaState mediaStateDeserialized) {
        mediaStateDeserialized.audioBitrate = mediaStateDeserialized.clientAudioIncomingBandwidthLimitKB * 8;
        mediaStateDeserialized.videoBitrate = mediaStateDeserialized.clientVideoIncomingBandwidthLimitKB * 8;

        setDefaultStreamDirections(mediaStateDeserialized);
        // The port is left out only for https on 443 or http on 80. The URL keeps the scheme as
        // sent, not lowercased, and the path is appended directly, so it must carry its own
        // leading slash.
        String psjScheme = mediaStateDeserialized.publicStateWebSyncServerScheme.toLowerCase();
        // default ports do not need to be expressly specified - look for that case
        if (
          (
            psjScheme.equalsIgnoreCase("https") &&
            443 == mediaStateDeserialized.publicStateWebSyncServerPort
          ) ||
          (
            psjScheme.equalsIgnoreCase("http") &&
            80 == mediaStateDeserialized.publicStateWebSyncServerPort
          )
        ) {
            // for default https or http ports go with a scheme, address, endpoint string
            mediaStateDeserialized
              .webSyncUrl = String
                .format(
                    "%s://%s%s",
                    mediaStateDeserialized.publicStateWebSyncServerScheme,
                    mediaStateDeserialized.publicStateWebSyncServerAddress,
                    mediaStateDeserialized.publicStateWebSyncServerPathWithPrefixedForwardSlash
                );

        }
        else {
            mediaStateDeserialized
              .webSyncUrl = String
                .format(
                    "%s://%s:%d%s",
                    mediaStateDeserialized.publicStateWebSyncServerScheme,
                    mediaStateDeserialized.publicStateWebSyncServerAddress,
                    mediaStateDeserialized.publicStateWebSyncServerPort,
                    mediaStateDeserialized.publicStateWebSyncServerPathWithPrefixedForwardSlash
                );
        }

        return mediaStateDeserialized;
    }

    /**
     * Null-safe; a direction object that is already present is left as is, even when every flag is
     * false.
     */
    public static void setDefaultStreamDirections(MediaState mediaState) {
        if (null != mediaState) {
            if (null == mediaState.streamDirection) {
                StreamDirection streamDirection = new StreamDirection();
                streamDirection.audioSend = true;
                streamDirection.audioReceive = true;
                streamDirection.videoSend = true;
                streamDirection.videoReceive = true;
                mediaState.streamDirection = streamDirection;
            }
        }
    }

    /**
     * Map keys must match field names, because the map is turned into a JSON tree and read back as
     * a MediaState.
     */
    public static MediaState toMediaState(Map<Object, Object> mediaState) {
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(mediaState);
        MediaState mediaStateDeserialized = gson.fromJson(jsonElement, MediaState.class);

        // webSyncUrl is taken directly from the map before post-processing
        mediaStateDeserialized.webSyncUrl = (String) mediaState.get("webSyncUrl");

        postProcess(mediaStateDeserialized);
        return mediaStateDeserialized;
    }

    public IceServer[] getIceServerInfo() {
        TurnServer[] turnServers = getTurnServers();
        // Holds two entries per TURN server: with two servers, indices 0 and 1 hold the STUN URLs
        // and 2 and 3 the TURN URLs with credentials, in the same server order.
        IceServer[] iceServers = new IceServer[turnServers.length*2];

        // add all stun servers first...
        for (int i = 0; i < turnServers.length; i++) {
            iceServers[i] = new IceServer(String.format("stun:%s:%d", turnServers[i].publicTurnServerServiceAddress, turnServers[i].publicTurnServerServicePort));
        }

        // then all turn
        for (int i = 0; i < turnServers.length; i++) {
            String url = String.format("turn:%s:%d", turnServers[i].publicTurnServerServiceAddress, turnServers[i].publicTurnServerServicePort);
            iceServers[turnServers.length + i] = new IceServer(url, turnServers[i].turnRelayUsername, turnServers[i].turnRelayPassword);
        }

        return  iceServers;
    }

    /**
     * Returns three parallel arrays of host:port strings, usernames and passwords, where index i
     * in each refers to the same server.
     */
    public Triple<String[], String[], String[]> getTurnServersInfo() {
        TurnServer[] turnServers = getTurnServers();
        String[] relayAddresses = new String[turnServers.length];
        String[] relayUsernames = new String[turnServers.length];
        String[] relayPasswords = new String[turnServers.length];

        for (int i = 0; i < turnServers.length; i++) {
            relayAddresses[i] = String.format("%s:%d", turnServers[i].publicTurnServerServiceAddress, turnServers[i].publicTurnServerServicePort);
            relayUsernames[i] = turnServers[i].turnRelayUsername;
            relayPasswords[i] = turnServers[i].turnRelayPassword;
        }

        return  new Triple<>(relayAddresses, relayUsernames, relayPasswords);
    }

    /**
     * Serializes every public field, including TURN passwords, plus the turnServers array once
     * getTurnServers has filled it.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
