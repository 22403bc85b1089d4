/*
 * POSTs a whiteboard load-state request to "loadstate" with the token header and emits the parsed
 * WhiteboardState.
 */
package com.ef.evc.sdk.api;

import com.ef.evc.sdk.api.whiteboard.LoadStateRequest;
import com.ef.evc.sdk.api.whiteboard.WhiteboardState;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface WhiteboardApi {
    @POST("loadstate")
    Observable<WhiteboardState> loadState(@Header("x-accesskey") String token, @Body LoadStateRequest body);
}
