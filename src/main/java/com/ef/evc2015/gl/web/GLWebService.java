/*
 * Retrofit interface for the group-class endpoints. Three GET calls fetch weekly topics, context
 * and class data, and three POST calls join, exit or cancel-join with a JSON-style request body.
 * Each method takes the full target URL through @Url and a per-call header map, so the caller
 * supplies the address and any auth headers. A returned Call sends nothing until the caller
 * executes or enqueues it.
 */
package com.ef.evc2015.gl.web;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface GLWebService {


    /**
     * These are the standard HTTP status codes OK (200) and Forbidden (403), kept as interface
     * constants so callers can compare response codes against them.
     */
    int HTTP_STATUS_SUCCESS = 200;
    int HTTP_STATUS_TOKEN_INVALID = 403;

    @GET
    Call<GetWeeklyTopicResponse> getWeeklyTopics(@Url String url,
                                                 @HeaderMap Map<String, String> header,
                                                 @Query("lang") String language);

    @GET
    Call<GetGLContextResponse> getGLContext(@Url String url,
                                            @HeaderMap Map<String, String> header);


    /**
     * The three query values are appended as lang, level and type; Retrofit omits a query
     * parameter whose value is null.
     */
    @GET
    Call<LoadGLClassResponse> loadGLClass(@Url String url,
                                          @HeaderMap Map<String, String> header,
                                          @Query("lang") String language,
                                          @Query("level") String level,
                                          @Query("type") String type);


    @POST
    Call<JoinGLClassResponse> joinGLClass(@Url String url,
                                          @HeaderMap Map<String, String> header,
                                          @Body JoinGLClassRequest request);

    /**
     * Call<Void> discards any response body, so the caller can only inspect the status and
     * headers.
     */
    @POST
    Call<Void> exitGLClass(@Url String url,
                           @HeaderMap Map<String, String> header,
                           @Body ExitGLClassRequest request);

    @POST
    Call<Void> cancelJoinGLClass(@Url String url,
                                 @HeaderMap Map<String, String> header,
                                 @Body CancelJoinGLClassRequest request);
}
