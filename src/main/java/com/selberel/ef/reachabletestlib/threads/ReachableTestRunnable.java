/*
 * Probes one endpoint with an asynchronous HTTP HEAD request through OkHttp and reports the
 * outcome to an IEndpointReachedListener. run builds a client limited to HTTP/1.1, with a read
 * timeout and a TLS socket factory, then enqueues the call. The request therefore completes on an
 * OkHttp thread after run has returned. Any response, whatever its status code, counts as reached,
 * and a failure is reported unless the call was cancelled. cancelRequest and
 * isRequestNeedToBeCanceled let the owner stop the call and see whether it still awaits a
 * response.
 */
package com.selberel.ef.reachabletestlib.threads;

import static com.selberel.ef.reachabletestlib.constants.ReachableTestConstants.REQUEST_FAILURE;
import static com.selberel.ef.reachabletestlib.constants.ReachableTestConstants.TIME_OUT_THRESHOLD;

import android.util.Log;

import androidx.annotation.NonNull;

import com.selberel.ef.reachabletestlib.interfaces.IEndpointReachedListener;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ReachableTestRunnable implements Runnable {

    private static final String TAG = "ReachableTestRunnable";

    private String endpoint;
    private IEndpointReachedListener listener;
    /**
     * Set by run and null until then, which isRequestNeedToBeCanceled treats as still needing
     * cancellation.
     */
    private Call call;
    /**
     * Set true only when a response arrives; volatile because the OkHttp callback thread writes it
     * while the coordinator reads it.
     */
    private volatile boolean responded;
    private static final String SSL_CONTEXT_TLS = "TLS";

    public ReachableTestRunnable(@NonNull String endpoint, @NonNull IEndpointReachedListener listener) {
        this.endpoint = endpoint;
        this.listener = listener;
    }

    private static SSLSocketFactory createSocketFactory() {
        try {
            final SSLContext sslContext = SSLContext.getInstance(SSL_CONTEXT_TLS);
            // Null key and trust managers select the platform defaults.
            sslContext.init(null, null, new SecureRandom());

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when TLS setup threw; run then leaves the client's default socket factory
        // in place.
        return null;
    }

    public void cancelRequest() {
        // Skips a call not yet created or already cancelled.
        if (call != null && !call.isCanceled()) call.cancel();
    }

    public String getEndpoint() {
        return endpoint;
    }

    public boolean isRequestNeedToBeCanceled() {
        if (null == call) return true;
        return !responded;
    }

    @Override
    public void run() {
        OkHttpClient client = new OkHttpClient();
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        client.setReadTimeout(TIME_OUT_THRESHOLD, TimeUnit.MILLISECONDS);

        SSLSocketFactory socketFactory = createSocketFactory();

        if (null != socketFactory) {
            client.setSslSocketFactory(socketFactory);
        }

        // A HEAD request is enough to check reachability; no body is needed.
        responded = false;
        call = client.newCall(new Request.Builder().url(endpoint).head().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, endpoint + " failed, because " + e.getMessage());
                // A cancelled probe belongs to a test that already has its result or was replaced,
                // so its failure is not counted.
                if (call.isCanceled()) return;
                listener.noEndpointReached(REQUEST_FAILURE, e.getMessage());
                responded = false;
            }

            @Override
            public void onResponse(Response response) throws IOException {
                responded = true;
                listener.reachedEndpoint(endpoint);
            }
        });
    }
}
