package com.ef.evc2015.web;

import android.app.Activity;
import android.util.Log;

import com.ef.evc2015.BaseWebService;
import com.ef.evc2015.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Web API callback bound to an activity.
 * Subclasses can call handleCommonScene to handle responses common to all web APIs.
 */
public abstract class BaseWebCallBack<T> implements Callback<T>{
    private static final String TAG = BaseWebCallBack.class.getSimpleName();
    private Activity activity;

    public BaseWebCallBack(Activity activity){
        this.activity = activity;
    }

    /**
     * Call this to check if it's a common scene, if yes then handle it
     *
     * @param call
     * @param response
     * @return true if it's a common scene and have handled it, false if it need to be handled by subclass
     */
    public boolean handleCommonScene(Call<T> call, Response<T> response) {
        // A single status code, INVALID_TOKEN, counts as the common scene. It logs the user out
        // and sends them to login, and the caller must not process the response further.
        if (response.code() == BaseWebService.INVALID_TOKEN) {
            Log.i(TAG, "token invalid, need login");
            Utils.logoutAndGoLogin(activity, true);
            return true;
        } else{
           return false;
        }
    }


}
