/*
 * Posts a survey result synchronously to a given URL on the etown domain. SurveyResult is the
 * request body and SurveyWebApi declares the POST with token and sessionid headers.
 * submitSurveyResult builds the client, runs the call on the calling thread and reduces the reply
 * to a boolean.
 */
package com.ef.evc2015.survey;

import androidx.annotation.Keep;

import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class SurveyWebApiClient {

    /**
     * Answers may hold values of any type; SurveyManager normalizes whole-number doubles before
     * this body is sent.
     */
    @Keep
    public static class SurveyResult implements Serializable {
        public int classId;
        public String memberId;
        public String surveyName;
        public int teacherId;
        public String deviceMode;
        public String appName;
        public Map<String, Object> answers;

        public SurveyResult() {
        }
    }

    public interface SurveyWebApi {
        @POST
        Call<SurveyWebApi.SubmitSurveyResponse> submitSurveyResult(
                @Url String url,
                @Header("token") String token,
                @Header("sessionid") String sessionId,
                @Body SurveyResult data
        );

        @Keep
        class SubmitSurveyResponse {
            public int errorCode;
            public String message;
        }
    }

    public static boolean submitSurveyResult(String etownDomain, String url, String token, String sessionId, @Body SurveyResult data) throws IOException {
        // The domain goes through fixBaseUrl before it becomes the base URL, while url is passed
        // on as the full request target.
        Retrofit retrofit = RetrofitManager.build(Utils.fixBaseUrl(etownDomain));
        Call<SurveyWebApi.SubmitSurveyResponse> call = retrofit.create(SurveyWebApi.class).submitSurveyResult(url, token, sessionId, data);
        // execute() blocks the calling thread and throws IOException on network failure, which
        // SurveyManager turns into code 1.
        Response<SurveyWebApi.SubmitSurveyResponse> response = call.execute();
        // True only for HTTP 200 with a body whose errorCode is 0; e.g. 201, or 200 with errorCode
        // 3, gives false.
        if (response != null && response.code() == 200 && response.body() != null && response.body().errorCode == 0) {
            return true;
        } else {
            return false;
        }
    }
}
