/*
 * Fetches a media state from a server with an HTTP POST and passes it to a caller's callback.
 * getDefault returns a loader that puts the two tokens into a request body and reads the target
 * URL from the current demo settings. It builds a Retrofit client, sends the access key as a
 * header, runs the request on the io scheduler and delivers results on the Android main thread. A
 * response whose mediaServerOptions field is present goes through MediaState.postProcess to
 * onSuccess. A missing field or a request error goes to onFailure, and both paths pass back the
 * access key and attendance token from the request.
 */
package com.ef.evc.classroom.demo;

import android.util.Log;

import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.retrofit.RetrofitManager;
import com.ef.evc.classroom.rtccheck.ILoadTechcheckMediaStateHandler;
import com.ef.fmwrapper.model.MediaState;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MediaStateLoader {
    /**
     * JSON keys of the request body; mediaToken is sent under componentToken.
     */
    public static final String PARAM_componentToken = "componentToken";
    public static final String PARAM_attendanceToken = "attendanceToken";
    private static final String TAG = "MediaStateLoader";

    public static class MediaStateLoaderParams {
        public String mediaToken;
        public String attendanceToken;
        public String accessKey;
    }

    public interface IMediaStateLoader {
        void loadMediaState(final MediaStateLoaderParams loaderParams, final ILoadTechcheckMediaStateHandler.ILoadMediaStateCallback callback);
    }

    public static IMediaStateLoader getDefault() {
        return new IMediaStateLoader() {
            @Override
            public final void loadMediaState(final MediaStateLoaderParams loaderParams, final ILoadTechcheckMediaStateHandler.ILoadMediaStateCallback callback){
                final HashMap<String, String> data = new HashMap<>();
                data.put(PARAM_componentToken, loaderParams.mediaToken);
                data.put(PARAM_attendanceToken, loaderParams.attendanceToken);
                // The URL is read from the current settings on each call, so a settings change
                // made in SettingsActivity applies to the next load.
                final String mediaLoadStateUrl = EvcDemoState.current().CurrentEvcDemoSettings.getLoadMediaStateUrl();
                // Because @Url is given the full URL below, an absolute value replaces Retrofit's
                // base URL, and the base only serves to build the client.
                RetrofitManager.build(Utils.fixBaseUrl(mediaLoadStateUrl))
                        .create(WebService.class)
                        .getTechCheckMediaStateWithUrl(mediaLoadStateUrl, loaderParams.accessKey, data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<LoadStateResponse>() {
                            @Override
                            public void call(LoadStateResponse loadStateResponse) {
                                // Gson leaves this field null when the response has no
                                // mediaServerOptions key, so a successful HTTP call can still end
                                // in onFailure.
                                if (loadStateResponse.mediaState != null) {
                                    Log.d(TAG, "loadMediaState success, set MediaState");
                                    callback.onSuccess(loaderParams.accessKey, loaderParams.attendanceToken, MediaState.postProcess(loadStateResponse.mediaState));
                                }
                                else {
                                    Log.e(TAG, "loadMediaState error, mediaState is null");
                                    callback.onFailure(loaderParams.accessKey, loaderParams.attendanceToken, "loadMediaState failed, mediaState is null");
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable throwable) {
                                // The URL is included so a failure log shows which environment's
                                // endpoint was hit.
                                final String error = "load media state failed:" + mediaLoadStateUrl + "," + throwable.toString();
                                Log.e(TAG, error);
                                callback.onFailure(loaderParams.accessKey, loaderParams.attendanceToken, error);
                            }
                        });
            }
        };
    }

    public interface WebService {
        @POST
        Observable<LoadStateResponse> getTechCheckMediaStateWithUrl(@Url final String url, @Header("X-AccessKey") final String accessKey, @Body final Map<String, String> pairs);
    }

    /**
     * Maps only the mediaServerOptions key of the response; other keys are ignored.
     */
    public class LoadStateResponse {
        @SerializedName("mediaServerOptions")
        public MediaState mediaState;
    }
}
