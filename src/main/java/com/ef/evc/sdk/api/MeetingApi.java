/*
 * Declares three meeting calls, bootstrap, register and loadstate. Each is POSTed relative to the
 * base URL with the access key in x-accesskey and emitted as an RxJava 2 Observable.
 */
package com.ef.evc.sdk.api;

import com.ef.evc.sdk.api.meeting.bootstrap.BootstrapInfo;
import com.ef.evc.sdk.api.meeting.bootstrap.BootstrapRequest;
import com.ef.evc.sdk.api.meeting.loadstate.LoadStateRequest;
import com.ef.evc.sdk.api.meeting.loadstate.MeetingState;
import com.ef.evc.sdk.api.meeting.register.RegisterRequest;
import com.ef.evc.sdk.api.meeting.register.RegisterResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface MeetingApi {
    @POST("bootstrap")
    Observable<BootstrapInfo> bootstrap(@Header("x-accesskey") String accessKey, @Body BootstrapRequest request);

    @POST("register")
    Observable<RegisterResponse> register(@Header("x-accesskey") String accessKey, @Body RegisterRequest request);

    /**
     * Uses the same relative "loadstate" path as the other APIs, so only the base URL selects
     * which service answers.
     */
    @POST("loadstate")
    Observable<MeetingState> loadState(@Header("x-accesskey") String accessKey, @Body LoadStateRequest request);
}
