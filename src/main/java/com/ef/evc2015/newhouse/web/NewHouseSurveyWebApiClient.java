/*
 * Submits a survey result to a new-house endpoint by reshaping a SurveyWebApiClient.SurveyResult
 * into a nested SurveyResult, Result and ExtraData payload and posting it synchronously through
 * Retrofit. buildSurveyResult copies the class, teacher, device and app fields into ExtraData and
 * wraps the answers map in a questions list. submitSurveyResult sends the payload with the current
 * user's authentication header and turns the outcome into an integer.
 */
package com.ef.evc2015.newhouse.web;

import androidx.annotation.Keep;

import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.survey.SurveyWebApiClient;
import com.ef.evc2015.user.User;
import com.ef.evc2015.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class NewHouseSurveyWebApiClient {

    private static final String SOURCE_NAME = "EVC";
    private static final int STATUS = 2;

    /**
     * The class id doubles as sourceItemId in string form, e.g. classId 12345 becomes "12345";
     * sourceName and status are fixed constants.
     */
    private static SurveyResult buildSurveyResult(SurveyWebApiClient.SurveyResult startResult) {
        SurveyResult result = new SurveyResult();
        result.sourceItemId = String.valueOf(startResult.classId);
        Result propertyResult = new Result();
        propertyResult.sourceName = SOURCE_NAME;
        propertyResult.status = STATUS;

        ExtraData extraData = new ExtraData();
        extraData.surveyName = startResult.surveyName;
        extraData.teacherId = startResult.teacherId;
        extraData.classId = startResult.classId;
        extraData.deviceMode = startResult.deviceMode;
        extraData.appName = startResult.appName;
        propertyResult.extraData = extraData;

        // All answers travel as one map, so questions always holds exactly one element.
        List<Map<String, Object>> questions = new ArrayList<>();
        questions.add(startResult.answers);
        propertyResult.questions = questions;
        result.result = propertyResult;
        return result;
    }

    /**
     * @return 0 on success, 1 on failure
     */
    public static int submitSurveyResult(String baseUrl, String url, @Body SurveyWebApiClient.SurveyResult result) {
        SurveyResult surveyResult = buildSurveyResult(result);

        try {
            // execute() blocks the calling thread until the response arrives; url is resolved
            // against the fixed-up baseUrl through the @Url parameter.
            Response<SurveyWebApiClient.SurveyWebApi.SubmitSurveyResponse> response = RetrofitManager.build(Utils.fixBaseUrl(baseUrl)).create(SurveyApi.class).submitSurvey(url, User.getCurrentUser().getAuthenticationHeader(), surveyResult).execute();
            // Success needs HTTP 200, a parsed body and errorCode 0 together; a 200 with a
            // non-zero errorCode still returns 1.
            if (response != null && response.code() == 200 && response.body() != null && response.body().errorCode == 0) {
                return 0;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Keep
    static class ExtraData implements Serializable {
        public String surveyName;
        public int teacherId;
        public int classId;
        public String deviceMode;
        public String appName;
    }

    @Keep
    static class Result {
        public String sourceName;
        public int status;
        public List<Map<String, Object>> questions;
        public ExtraData extraData;
    }

    @Keep
    static class SurveyResult implements Serializable {
        public String sourceItemId;
        public Result result;
    }

    interface SurveyApi {
        @POST
        Call<SurveyWebApiClient.SurveyWebApi.SubmitSurveyResponse> submitSurvey(@Url String url, @HeaderMap Map<String, String> header, @Body SurveyResult body);
    }
}
