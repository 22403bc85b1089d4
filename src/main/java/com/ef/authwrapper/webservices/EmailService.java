/*
 * Posts the authorization email request to a given url as JSON and reports the outcome to a
 * listener. Each call builds its own OkHttp client with a four-second read timeout and sends the
 * request with enqueue, so the listener runs later on an OkHttp background thread, not on the
 * caller's thread.
 */
package com.ef.authwrapper.webservices;

import androidx.annotation.NonNull;

import com.ef.authwrapper.interfaces.ISendEmailListener;
import com.ef.authwrapper.model.SendAuthEmailRequestBody;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class EmailService {

    private final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient createHttpClient() {
        OkHttpClient httpClient = new OkHttpClient();
        // Only the read timeout is set; connect and write timeouts keep OkHttp's defaults.
        httpClient.setReadTimeout(4, TimeUnit.SECONDS);

        return httpClient;
    }

    public void sendAuthorizationEmail(@NonNull SendAuthEmailRequestBody requestBody
            , @NonNull String emailUrl, @NonNull ISendEmailListener emailListener) {
        String emailPostBody = new Gson().toJson(requestBody);
        RequestBody body = RequestBody.create(jsonMediaType, emailPostBody);

        OkHttpClient httpClient = createHttpClient();
        Request request = new Request.Builder()
                .url(emailUrl)
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures such as no connection or a timeout arrive here, and the
                // exception's message may be null.
                emailListener.onSendEmailFailed(e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // isSuccessful covers codes 200 to 299; any other code, such as 400, passes only
                // the HTTP status message to onSendEmailFailed, and the response body is not read.
                if (response.isSuccessful()) {
                    emailListener.onSendEmailSuccess();
                } else {
                    emailListener.onSendEmailFailed(response.message());
                }
            }
        });
    }
}
