/*
 * Retrofit interface that POSTs a token request body to a full URL passed on each call. It sends
 * headers taken from a map and returns a call for the token reply.
 */
package com.ef.evc2015.rtccheck.web;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RtcCheckWebAPI {
    @POST
    Call<GetTechCheckTokenResponse> getTechCheckToken(@Url String techCheckTokenUrl,
                                                      @HeaderMap Map<String, String> headers,
                                                      @Body GetTechCheckTokenRequest credentialBody);
}
