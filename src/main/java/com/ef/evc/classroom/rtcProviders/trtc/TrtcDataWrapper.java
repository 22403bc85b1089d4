/*
 * Holds the settings for joining one TRTC room, including the user signature, numeric app id and
 * upload video limits. getUserId returns options.userId whenever options is set, and otherwise
 * uses the base class result.
 */
package com.ef.evc.classroom.rtcProviders.trtc;

import androidx.annotation.Keep;

import com.ef.evc.classroom.rtcProviders.RtcDataWrapper;

@Keep
public class TrtcDataWrapper extends RtcDataWrapper {
     @Keep
    public static class TrtcOptions {
        public String userId;
        public String userSig;
        public String privateMapKey;
         public int appId;
         public String roomId;
         public int uploadBitRate;
         public int uploadFrameRate;
         public int uploadWidth;
         public int uploadHeight;
    }

    public TrtcOptions options;

    @Override
    public String getUserId() {
        if(options != null) return options.userId;
        return super.getUserId();
    }
}
