/*
 * Retrofit endpoint that POSTs a batch of collected log items as the body to a full URL given on
 * each call.
 */
package com.ef.evc.classroom.logs;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IFMLogWebAPI {
    @POST
    Call<Void> logEvc(@Url String loggingUrl, @Body FMLogCollector.LogPayLoad logPayLoad);
}
