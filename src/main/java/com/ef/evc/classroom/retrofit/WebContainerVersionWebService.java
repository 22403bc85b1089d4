/*
 * A Retrofit GET whose full or relative URL is passed on each call, with query parameters taken
 * from the map, emitting a WebContainerVersion.
 */
package com.ef.evc.classroom.retrofit;

import com.ef.evc.classroom.main.WebContainerVersion;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface WebContainerVersionWebService {
    @GET
    Observable<WebContainerVersion> getWebContainerVersion(@Url String classroomId, @QueryMap Map<String, String> map);
}
