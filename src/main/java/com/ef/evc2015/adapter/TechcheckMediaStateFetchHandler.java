/*
 * Loads the media state a classroom tech check needs, using two chained requests.
 * loadMediaStateInfo first asks RtcCheckWebService for tech-check tokens. On success it stores
 * them in tokenResponse and calls fetchMediaState, which uses those tokens to request the media
 * state from the URL for the config's EVC server code. Results reach the supplied callback as
 * onSuccess with the processed MediaState, or as onFailure with an error message. fetchMediaState
 * reads the shared field, so it may only run after a token response has been stored.
 */
package com.ef.evc2015.adapter;

import android.app.Activity;
import android.util.Log;

import com.ef.evc.classroom.rtccheck.ILoadTechcheckMediaStateHandler;
import com.ef.evc.classroom.rtccheck.TechCheckConfigBase;
import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.retrofit.WebService;
import com.ef.evc2015.rtccheck.LoadStateResponse;
import com.ef.evc2015.rtccheck.TechCheckConfig;
import com.ef.evc2015.rtccheck.web.GetTechCheckTokenResponse;
import com.ef.evc2015.rtccheck.web.RtcCheckWebService;
import com.ef.evc2015.user.User;
import com.ef.evc2015.utils.Utils;
import com.ef.fmwrapper.model.MediaState;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The class to fetch MediaState info on launching classroom techcheck
 */

public class TechcheckMediaStateFetchHandler implements ILoadTechcheckMediaStateHandler {

    private final static String TAG = "RTCMediaStateHandler";

    /**
     * Tokens from the latest successful token request. fetchMediaState and its Rx handlers read
     * the media token, attendance token and access key from it.
     */
    private GetTechCheckTokenResponse tokenResponse;

    /**
     * Casts without a check, so the config passed to loadMediaStateInfo must be a TechCheckConfig
     * or a ClassCastException is thrown.
     */
    private TechCheckConfig toTechCheckConfig(TechCheckConfigBase configBase) {
        return (TechCheckConfig) configBase;
    }

    /**
     * Sends componentToken and attendanceToken as parameters and the access key as a separate
     * argument to the load-media-state URL. The Retrofit base URL is derived from that same URL
     * through Utils.fixBaseUrl.
     */
    private void fetchMediaState(final TechCheckConfigBase configObject,
                                       final ILoadTechcheckMediaStateHandler.ILoadMediaStateCallback loadMediaStateCallback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("componentToken", tokenResponse.mediaToken);
        parameters.put("attendanceToken", tokenResponse.attendanceToken);
        final String loadMediaStateUrl =
                User.getCurrentUser().getLoadMediaStateUrl(configObject.evcServerCode);

        Retrofit retrofit = RetrofitManager.build(Utils.fixBaseUrl(loadMediaStateUrl));
        WebService util = retrofit.create(WebService.class);
        Observable<LoadStateResponse> observable = util.getTechCheckMediaStateWithUrl(
                loadMediaStateUrl, tokenResponse.accessKey, parameters);
        // The request runs on the io scheduler and both handlers run on the Android main thread,
        // so the callback is invoked on the main thread.
        observable.subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<LoadStateResponse>() {
                      @Override
                      public void call(LoadStateResponse response) {
                          // A response without mediaState counts as a failure even though the
                          // request succeeded. A present one goes through MediaState.postProcess
                          // before onSuccess is called.
                          if (response.mediaState != null) {
                              Log.d(TAG, "loadMediaState success, set MediaState");
                              loadMediaStateCallback.onSuccess(tokenResponse.accessKey,
                                      tokenResponse.attendanceToken,
                                      MediaState.postProcess(response.mediaState));
                          } else {
                              String error = "loadMediaState failed, mediaState is null";
                              Log.e(TAG, "loadMediaState error, mediaState is null");
                              loadMediaStateCallback.onFailure(tokenResponse.accessKey,
                                      tokenResponse.attendanceToken, error);
                          }
                      }
                  }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                          // The message includes both the URL and the throwable, so the log line
                          // and the callback show which endpoint failed and why.
                          final String errorDetail = "load media state failed:" + loadMediaStateUrl + "," + throwable.toString();
                          Log.e(TAG, errorDetail);
                          loadMediaStateCallback.onFailure(tokenResponse.accessKey, tokenResponse
                                  .attendanceToken, errorDetail);
                      }
                  });
    }

    @Override
    public void loadMediaStateInfo(Activity activity, final TechCheckConfigBase configObject,
                                   final ILoadTechcheckMediaStateHandler.ILoadMediaStateCallback callback) {
        RtcCheckWebService webService = new RtcCheckWebService();
        webService.getTechCheckToken(activity, toTechCheckConfig(configObject),
                new RtcCheckWebService.GetTechCheckTokenCallback() {
                    @Override
                    public void onGetTechCheckTokenComplete(boolean success, GetTechCheckTokenResponse response, String error) {
                        Log.d(TAG, "get tech check token complete, success=" + success + ", error=" + error);
                        // On failure no tokens exist, so both token arguments of onFailure are
                        // null and the message carries the token request's error.
                        if (success) {
                            tokenResponse = response;
                            fetchMediaState(configObject, callback);
                        } else {
                            Log.e(TAG, "onGetTechCheckTokenComplete: " + error);
                            callback.onFailure(null, null, "getTechCheckToken failed, " + error);
                        }
                    }
                });

    }
}
