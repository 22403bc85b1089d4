/*
 * Declares the Retrofit endpoints: two bootstrap GETs on fixed paths, and four calls whose whole
 * address is passed per call through @Url. The fixed paths start with a slash, so Retrofit
 * resolves them from the host of the base URL and drops any path the base URL has. Call methods
 * are executed by the caller; Observable ones need an RxJava call adapter on the Retrofit
 * instance.
 */
package com.ef.evc2015.retrofit;

import com.ef.evc2015.blurb.BlurbResponse;
import com.ef.evc2015.retrofit.model.BootstrapResponse;
import com.ef.evc2015.retrofit.model.response.TechSurvey;
import com.ef.evc2015.rtccheck.LoadStateResponse;
import com.ef.evc2015.techsurvey.TechSurveySaveModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface WebService {

	@GET("/api/evc-bookings-mobile-proxy/v1/bootstrap")
	Call<BootstrapResponse> schoolLiteBootStrap(@HeaderMap Map<String, String> header, @Query("platform") String boots);
	@GET("/services/api/evcmobile/common/bootstrap")
	Call<BootstrapResponse> bootStrap(@HeaderMap Map<String, String> header, @Query("platform") String boots);
	/**
	 * Form-encoded POST: the course code goes in the query string as c, and the blurb list goes in
	 * the body as field q.
	 */
	@FormUrlEncoded
	@POST
	Call<BlurbResponse[]> getBlurbsSync(@Url String url, @Query("c") String courseCode, @Field("q") String blurbUrls);
	@GET
	Observable<TechSurvey> getTechSurvey(@HeaderMap Map<String, String> accessToken, @Url String techCheckDomain, @Query("title") String techCheckName, @Query("language") String languageCode);
	@POST
	Observable<Map<String, Integer>> saveTechSurvey(@HeaderMap Map<String, String> header, @Url String url, @Body TechSurveySaveModel surveyScores);
	@POST
	Observable<LoadStateResponse> getTechCheckMediaStateWithUrl(@Url String url, @Header("X-AccessKey") String accessKey , @Body Map<String, String> params);
}
