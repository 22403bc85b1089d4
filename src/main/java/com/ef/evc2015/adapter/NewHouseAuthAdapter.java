/*
 * Helpers for getting and storing school authentication. createObtainSchoolTokenCall prepares the
 * token request, getSchoolAccessToken pulls the token out of the response headers, and
 * saveNewHouseAuthInfo records the result both in memory and in preferences.
 */
package com.ef.evc2015.adapter;

import com.ef.evc2015.AppConfig;
import com.ef.evc2015.BaseWebService;
import com.ef.evc2015.duplication.AppPreference;
import com.ef.evc2015.newhouse.web.NewHouseWebService;
import com.ef.evc2015.newhouse.web.ObtainSchoolTokenResponse;
import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.user.User;

import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Retrofit;

public class NewHouseAuthAdapter extends BaseWebService {
    private static final String TAG = "NewHouseAuthAdapter";

    /**
     * The Retrofit base is the configured new-house host, while the full request URL comes from
     * the current user. The call is returned unexecuted, so the caller runs or enqueues it.
     */
    public Call<ObtainSchoolTokenResponse> createObtainSchoolTokenCall(Map<String, String> headerFields) {
        Retrofit retrofit = RetrofitManager.build(AppConfig.getNewHouseHost());
        NewHouseWebService callbackReportWebService = retrofit.create(NewHouseWebService.class);
        return callbackReportWebService.obtainSchoolToken(User.getCurrentUser().getNewHouseObtainSchoolTokenUrl(),
                                                                                           headerFields);
    }

    /**
     * Compares header names case-insensitively, so "x-ef-access" also matches. Returns null when
     * no such header is present.
     */
    public String getSchoolAccessToken(Headers headers) {
        for (String headerName : headers.names()) {
            if (headerName.equalsIgnoreCase("X-EF-ACCESS")) {
                return headers.get(headerName);
            }
        }
        return null;
    }

    /**
     * The current user gets only the school id and auth token; upAccessToken is stored only in
     * AppPreference.
     */
    public void saveNewHouseAuthInfo(String authAccessToken, String schoolId, String upAccessToken) {
        User.getCurrentUser().setNewHouseAuthInfo(schoolId, authAccessToken);
        AppPreference.getInstance().setNewHouseAuthInfo(schoolId, authAccessToken, upAccessToken);
    }
}
