/*
 * Declares an asynchronous camera and microphone state lookup for a tech check. The callback gets
 * a MediaState on success, or a fingerprint string on failure.
 */
package com.ef.evc.classroom.rtccheck;

import android.app.Activity;

import com.ef.fmwrapper.model.MediaState;

public interface ILoadTechcheckMediaStateHandler {
    void loadMediaStateInfo(Activity activity, TechCheckConfigBase config, ILoadMediaStateCallback callback);
    interface ILoadMediaStateCallback {
        void onSuccess(String camera, String microphone, MediaState mediaState);
        void onFailure(String camera, String microphone, String currentFingerPrint);
    }
}
