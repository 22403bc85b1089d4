/*
 * Maps the JSON field mediaServerOptions onto a MediaState when a media-state load reply is
 * parsed.
 */
package com.ef.evc2015.rtccheck;

import com.ef.fmwrapper.model.MediaState;
import com.google.gson.annotations.SerializedName;

public class LoadStateResponse {
    @SerializedName("mediaServerOptions")
    public MediaState mediaState;
}
