/*
 * POSTs a note load-state request to "loadstate" with the access key header and emits the parsed
 * LoadStateResponse.
 */
package com.ef.evc.sdk.api;

import com.ef.evc.sdk.api.note.LoadStateRequest;
import com.ef.evc.sdk.api.note.LoadStateResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface NoteApi {
    @POST("loadstate")
    Observable<LoadStateResponse> loadState(@Header("x-accesskey") String accessKey, @Body LoadStateRequest request);
}
