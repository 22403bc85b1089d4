/*
 * Retrofit interface that POSTs a chat load-state request to "loadstate" under the base URL, with
 * the token in x-accesskey.
 */
package com.ef.evc.sdk.api;

import com.ef.evc.sdk.api.chat.LoadStateRequest;
import com.ef.evc.sdk.api.chat.LoadStateResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ChatApi {
    @POST("loadstate")
     Observable<LoadStateResponse> loadState(@Header("x-accesskey") String token, @Body LoadStateRequest body);
}
