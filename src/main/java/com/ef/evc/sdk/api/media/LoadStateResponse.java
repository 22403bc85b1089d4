package com.ef.evc.sdk.api.media;

import androidx.annotation.Keep;

/**
 * Media state for the current attendee, including connection options for the media and sync
 * servers.
 */
@Keep
public class LoadStateResponse {
    /**
     * 登录人在这次会议中的昵称
     * */
    public String displayName;

    /**
     * 登录人在这次会议中的identity ref code
     * */
    public String attendanceRefCode;

    /**
     * 媒体服务器选项对象
     * */
    public MediaServerOptions mediaServerOptions;

    /**
     * 远端offer超时时间
     * */
    public int timeoutForRemoteOffer;

    /**
     * 顶层消息的seq
     * */
    public int topSequenceNo;

    /**
     * 媒体服务器选项，包含多个turn服务信息
     * */
    @Keep
    public static class MediaServerOptions {
        /// <summary>
        /// 客户端类型key
        /// </summary>
        public String clientTypeKey;

        /// <summary>
        /// token的key
        /// </summary>
        public String tokenKey;

        /// <summary>
        /// token的value
        /// </summary>
        public String tokenValue;

        /// <summary>
        /// 透传给sync dispatchService，组名
        /// </summary>
        public String groupName;

        /// <summary>
        /// 透传给sync dispatchService，会议频道
        /// </summary>
        public String conferenceChannel;

        /// <summary>
        /// 透传给sync dispatchService，同步频道
        /// </summary>
        public String syncChannel;

        /// <summary>
        /// 透传给sync dispatchService，用户群组名称key
        /// </summary>
        public String userGroupNameKey;

        /// <summary>
        /// 透传给sync dispatchService，用户名key
        /// </summary>
        public String userNameKey;

        /// <summary>
        /// 透传给sync dispatchService，用户名
        /// </summary>
        public String userName;

        /// <summary>
        /// 前向纠错是否可用
        /// </summary>
        public boolean canUseForwardErrorCorrection;

        /// <summary>
        /// 从服务器接收的音频流输入带宽
        /// </summary>
        public int clientAudioIncomingBandwidthLimitKB;

        /// <summary>
        /// 从服务器接收的视频流输入带宽
        /// </summary>
        public int clientVideoIncomingBandwidthLimitKB;

        /// <summary>
        /// 发送给服务器的音频流带宽
        /// </summary>
        public int serverAudioOutgoingBandwidthLimitKB;

        /// <summary>
        /// 发送给服务器的视频流带宽
        /// </summary>
        public int serverVideoOutgoingBandwidthLimitKB;

        /// <summary>
        /// sync dispatchService地址
        /// </summary>
        public String publicStateWebSyncServerAddress;

        /// <summary>
        /// sync dispatchService地址 scheme
        /// </summary>
        public String publicStateWebSyncServerScheme;

        /// <summary>
        /// sync dispatchService地址 port
        /// </summary>
        public int publicStateWebSyncServerPort;

        /// <summary>
        /// sync dispatchService地址 path with prefixed forward slash
        /// </summary>
        public String publicStateWebSyncServerPathWithPrefixedForwardSlash;

        /// <summary>
        /// 发送超时时间，单位：ms
        /// </summary>
        public int conferenceTimeoutMs;

        /// <summary>
        /// 来自服务器的Early Candidate超时时间，单位：ms
        /// </summary>
        public int conferenceEarlyCandidatesTimeoutMs;

        /// <summary>
        /// 状态同步超时时间，单位：ms
        /// </summary>
        public int webSyncTimeoutMs;

        /// <summary>
        /// 角色key
        /// </summary>
        public String rolesKey;

        /// <summary>
        /// 角色value
        /// </summary>
        public String rolesValue;

        /// <summary>
        /// 特效key
        /// </summary>
        public String effectsKey;

        /// <summary>
        /// 特效value
        /// </summary>
        public String effectsValue;

        /// <summary>
        /// turn服务器列表
        /// </summary>
        public TurnServerInfo[] turnServers;

        /// <summary>
        /// Turn服务器地址
        /// </summary>
        public String publicTurnServerServiceAddress;

        /// <summary>
        /// Turn服务器端口
        /// </summary>
        public int publicTurnServerServicePort;

        /// <summary>
        /// Turn服务器Relay用户名
        /// </summary>
        public String turnRelayUsername;

        /// <summary>
        /// Turn服务器Relay密码
        /// </summary>
        public String turnRelayPassword;

        /**
         * When true, media is expected to go only through the TURN relays listed below.
         */
        public boolean forceTurn;

        /// <summary>
        /// 是否禁用websocket
        /// </summary>
        public boolean disableWebSockets;

        /// <summary>
        /// 自定义视频输出的宽度
        /// </summary>
        public int videoServerWidth;
        /// <summary>
        /// 自定义视频输出的高度
        /// </summary>
        public int videoServerHeight;
        /**
         * Client-side video width; the fields below are read as a group with
         * videoServerWidth/Height.
         */
        public int videoClientWidth;
        public int videoClientHeight;
        public int videoClientRate;
    }

    /**
     * One TURN relay entry; turnServers carries several of these alongside the single legacy
     * address fields in MediaServerOptions.
     */
    @Keep
    public static class TurnServerInfo {
        /**
         * Turn服务器地址
         * */
        public String publicTurnServerServiceAddress;

        /**
         * Turn服务器端口
         * */
        public int publicTurnServerServicePort;

        /**
         * Turn服务器Relay用户名
         * */
        public String turnRelayUsername;

        /**
         * Turn服务器Relay密码
         * */
        public String turnRelayPassword;

    }
}
