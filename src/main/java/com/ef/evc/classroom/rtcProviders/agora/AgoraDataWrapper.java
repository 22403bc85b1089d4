/*
 * Holds the settings for joining one Agora channel, including upload video limits. getUserId
 * returns options.userId whenever options is set, even if that id is null, and otherwise defers to
 * the base class.
 */
package com.ef.evc.classroom.rtcProviders.agora;

import androidx.annotation.Keep;

import com.ef.evc.classroom.rtcProviders.RtcDataWrapper;

@Keep
public class AgoraDataWrapper extends RtcDataWrapper {
    @Keep
    public static class AgoraOptions {
        public String channel;
        public String token;
        public String userId;
        public String appId;
        public int uploadBitRate;
        public int uploadFrameRate;
        public int uploadWidth;
        public int uploadHeight;
    }
    public AgoraOptions options;

    @Override
    public String getUserId() {
        if(options != null) return options.userId;
        return super.getUserId();
    }
}
