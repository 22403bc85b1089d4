/*
 * Tells the etown backend that the user is leaving a group lesson class. It reads the exit URL and
 * authentication headers from the current user, builds a Retrofit client for the user's etown
 * domain and enqueues the request without waiting for it. The outcome is only logged.
 */
package com.ef.evc2015.adapter;

import com.ef.evc.classroom.logs.FMLog;
import com.ef.evc.classroom.main.IExitGLHandler;
import com.ef.evc2015.gl.web.ExitGLClassRequest;
import com.ef.evc2015.gl.web.GLWebService;
import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.user.User;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ExitGLHandler implements IExitGLHandler {
    private static final String TAG = "ExitGLHandler";

    @Override
    public void exitGL(String classId, String classCode) {
        final FMLog log = FMLog.getInstance();
        log.i(TAG, "exit GL");
        final String request_exit_gl_class = User.getCurrentUser().bootstrapResponse.etownApi.exitGroupLessonClassUrl;
        Map<String, String> params = User.getCurrentUser().getAuthenticationHeader();

        Retrofit mRetrofit = RetrofitManager.build(User.getCurrentUser().getEtownDomain(), 60);
        GLWebService glWebService = mRetrofit.create(GLWebService.class);
        // classCode must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException out of exitGL before any request is sent.
        glWebService.exitGLClass(request_exit_gl_class, params, new ExitGLClassRequest(classId, Integer.parseInt(classCode)))
                .enqueue(new Callback() {
            // Retrofit calls onResponse for any HTTP response, whatever its status code; only
            // network or conversion failures reach onFailure.
            @Override
            public void onResponse(Call call, Response response) {
                log.i(TAG, "exit GL class succeed");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                log.i(TAG, "exit GL class failed" + t.getMessage());
            }
        });

    }
}
