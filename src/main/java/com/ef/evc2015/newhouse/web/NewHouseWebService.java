/*
 * Retrofit endpoints for the new-house service, each taking its URL at call time via @Url: an
 * email check returning a boolean, a bootstrap call with headers and platform, and school token
 * retrieval.
 */
package com.ef.evc2015.newhouse.web;

import com.ef.evc2015.retrofit.model.BootstrapResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NewHouseWebService {
    @GET
    Call<Boolean> checkEmail(@Url String url, @Query("email") String email);

    @GET
    Call<BootstrapResponse> bootStrap(@Url String url, @HeaderMap Map<String, String> headers, @Query("platform") String platform);

    @GET
    Call<ObtainSchoolTokenResponse> obtainSchoolToken(@Url String url, @HeaderMap Map<String, String> headers);
}
