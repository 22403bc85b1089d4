/*
 * Fetches a tech-check token asynchronously. getTechCheckToken builds a Retrofit client for the
 * current user's etown domain and posts the config's server code and class id to the user's token
 * URL, along with its authentication headers. It then enqueues an RtcCheckCallback, which reduces
 * the outcome to one call of GetTechCheckTokenCallback: a success flag, the reply on success, or
 * an error message otherwise.
 */
package com.ef.evc2015.rtccheck.web;

import android.app.Activity;

import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.rtccheck.TechCheckConfig;
import com.ef.evc2015.user.User;
import com.ef.evc2015.web.BaseWebCallBack;

import retrofit2.Call;
import retrofit2.Response;

public class RtcCheckWebService {

    /**
     * Wraps the caller's callback, which may be null; in that case failures are only printed and
     * results are dropped.
     */
    private class RtcCheckCallback extends BaseWebCallBack<GetTechCheckTokenResponse> {
        private GetTechCheckTokenCallback callback;

        public RtcCheckCallback(Activity activity, GetTechCheckTokenCallback callback) {
            super(activity);
            this.callback = callback;
        }

        @Override
        public void onFailure(Call<GetTechCheckTokenResponse> call, Throwable t) {
            t.printStackTrace();
            if (callback != null) callback.onGetTechCheckTokenComplete(false, null, t.getMessage());
        }

        @Override
        public void onResponse(Call<GetTechCheckTokenResponse> call, Response<GetTechCheckTokenResponse> response) {
            // When the base class treats the reply as a common case, the caller's callback is not
            // invoked at all.
            if (handleCommonScene(call, response)) {
                return;
            }

            // Success needs both a 2xx HTTP status and a body errorCode of 0; any other reply goes
            // to the error branch.
            if (response.isSuccessful() && response.body().errorCode == GetTechCheckTokenResponse.ERROR_CODE_SUCCESS) {
                if (callback != null) callback.onGetTechCheckTokenComplete(true, response.body(), null);
                return;
            } else {
                if (callback != null) {
                    // The body code is appended without a separator; e.g. HTTP 200 with errorCode
                    // 500 gives "Error Response, responseCode=200responseBodyErrorCode=500".
                    String errorMessage = "Error Response, responseCode=" + response.code();
                    if (response.body() != null) {
                        errorMessage += "responseBodyErrorCode=" + response.body().errorCode;
                    }
                    callback.onGetTechCheckTokenComplete(false, null, errorMessage);
                }
            }
        }
    }

    public interface GetTechCheckTokenCallback {
        void onGetTechCheckTokenComplete(boolean success, GetTechCheckTokenResponse response, String errorMessage);
    }

    public void getTechCheckToken(Activity context, TechCheckConfig config, GetTechCheckTokenCallback callback) {
        // Reads the domain, token URL and headers from the current user, so one must exist before
        // this call.
        RetrofitManager.build(User.getCurrentUser().getEtownDomain()).create(RtcCheckWebAPI.class).getTechCheckToken(User.getCurrentUser().getTechCheckTokenUrl(), User.getCurrentUser().getAuthenticationHeader(), new GetTechCheckTokenRequest(config.evcServerCode, config.classId)).enqueue(new RtcCheckCallback(context, callback));
    }
}
