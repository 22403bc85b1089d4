package com.ef.evc.classroom.rtcProviders;

import android.app.Activity;
import android.view.ViewGroup;

import com.ef.evc.classroom.rtcProviders.RtcManager.IMediaStateCallback;
import com.ef.evc.classroom.rtcProviders.RtcManager.MediaStateSettings;
import com.ef.evc.classroom.rtcProviders.RtcManager.Participant;

/**
 * Contract an RTC provider implements so the app can drive it by name through RtcManager.
 */
public interface IRtcProvider {
    void initialize(Activity activity, RtcDataWrapper dataWrapper, IMediaStateCallback mediaStateCallback);

    /**
     * This name is the key registerRtcProvider files the provider under.
     */
    String getProviderName();

    void destroy();

    void addParticipant(Activity activity, ViewGroup container, Participant participant, IMediaStateCallback callback);

    void removeParticipant(Participant participant);

    void updateMediaState(Participant participant, MediaStateSettings mediaStateSettings);

    /**
     * Requests the permissions required by this provider.
     *
     * @param activity    The activity context
     * @param requestCode The request code to identify this permission request in onRequestPermissionsResult
     */
    void checkAndRequestPermissions(Activity activity, int requestCode);
}
