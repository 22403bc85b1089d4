/*
 * Sends tracking data to three HTTP endpoints on one configured domain: visitor and class data go
 * as GET query parameters, and behavior data goes as a form-encoded POST. A caller first gets the
 * shared instance from getInstance and calls init with the domain and the three URLs. Until init
 * succeeds, every tracking method logs an error and returns without sending. Each tracking method
 * builds a fresh Retrofit client against the domain, then either runs the request on the calling
 * thread or enqueues it and only logs the outcome. Callstats behavior reports that come from a
 * timer are throttled to one per five minutes through a shared timestamp.
 */
package com.ef.evc.classroom.tracking;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class EtownTrackingService {

    private final String TAG = EtownTrackingService.class.getSimpleName();

    /**
     * Created lazily by getInstance and shared by all of its callers.
     */
    static EtownTrackingService instance;

    /**
     * Text form of the call stack captured when the instance was constructed, recording which
     * caller created it.
     */
    String initStackTrace;

    /**
     * Set to true only by a fully successful init, and checked before every request.
     */
    boolean isInitialized = false;

    public static final int CLASS_TRACKING_PASS_ALL = 1;
    public static final int CLASS_TRACKING_PASS_WITH_REMOTE_VIDEO_FAIL = 2;
    public static final int CLASS_TRACKING_LOCAL_AUDIO_FAIL = 5;
    public static final int CLASS_TRACKING_REMOTE_CONNECTION_FAIL = 6;
    public static final int CLASS_TRACKING_REMOTE_AUDIO_FAIL = 7;

    private String visitorTrackingUrl = null;
    private String behaviorTrackingUrl = null;
    private String classTrackingUrl = null;
    private String domain = null;

    // minimum interval between timer-driven callstats notifications
    private final int Callstats_Timespan = 5 * 60 * 1000;
    /**
     * Wall-clock millis of the last timer-driven callstats send; it starts at 0, so the first
     * timer call is never throttled.
     */
    private long callstatsLastNotifyAliveTime;

    private EtownTrackingService() {
        // The Exception is never thrown; it only captures the current stack so Log can turn it
        // into text.
        initStackTrace = Log.getStackTraceString(new Exception());
    }

    /**
     * Returns the init flag, and logs an error on each call made before a successful init.
     */
    private boolean checkInitialized() {
        if (!isInitialized) {
            Log.e(TAG, "Try to track data without initialization");
        }
        return isInitialized;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * constructing an instance.
     */
    public static EtownTrackingService getInstance() {
        if (instance == null) {
            synchronized (EtownTrackingService.class) {
                if (instance == null) {
                    instance = new EtownTrackingService();
                }
            }
        }
        return instance;
    }

    /**
     * If any argument is null or empty, the whole set is rejected with an error log and the
     * previous state is kept, so a failed call after a successful one leaves the old URLs and the
     * flag in place. A later successful call replaces all four values.
     */
    public void init(String etown_domain,
                     String etown_visitor_tracking_url,
                     String etown_behavior_tracking_url,
                     String etown_class_tracking_url
    ) {
        if (TextUtils.isEmpty(etown_domain)
                || TextUtils.isEmpty(etown_visitor_tracking_url)
                || TextUtils.isEmpty(etown_behavior_tracking_url)
                || TextUtils.isEmpty(etown_class_tracking_url)
                ) {
            Log.e(TAG, "Initialized with null parameter");
            return;
        }
        domain = etown_domain;
        visitorTrackingUrl = etown_visitor_tracking_url;
        behaviorTrackingUrl = etown_behavior_tracking_url;
        classTrackingUrl = etown_class_tracking_url;

        isInitialized = true;
    }

    /**
     * Blocks the calling thread until the GET completes, so on Android it must not run on the main
     * thread. Network errors surface as IOException, while a non-2xx response is neither thrown
     * nor returned.
     */
    public void doVisitorTracking(Map<String, String> data) throws IOException {
        if (!checkInitialized()) {
            return;
        }

        // domain must parse as an HTTP URL, or Retrofit's builder throws.
        Retrofit restAdapter = new Retrofit.Builder().baseUrl(domain).build();

        TrackingWebAPI service = restAdapter.create(TrackingWebAPI.class);

        // The @Url value replaces the request path, and each map entry becomes a query parameter.
        service.doVisitorTracking(visitorTrackingUrl, data).execute();
    }

    public void doVisitorTrackingAsync(Map<String, String> data) {
        if (!checkInitialized()) {
            return;
        }

        Retrofit restAdapter = new Retrofit.Builder().baseUrl(domain).build();

        TrackingWebAPI service = restAdapter.create(TrackingWebAPI.class);

        Call<Void> call = service.doVisitorTracking(visitorTrackingUrl, data);
        // The call returns at once; the callback only logs success, the HTTP error code or the
        // transport failure, and nothing reaches the caller.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "doVisitorTrackingAsync succeed.");
                } else {
                    Log.w(TAG, "doVisitorTrackingAsync failed with response code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.w(TAG, "doVisitorTrackingAsync failed with error " + t.getMessage(), t);
            }
        });
    }

    public void doBehaviorTracking(Map<String, String> data) throws IOException {
        if (!checkInitialized()) {
            return;
        }

        Retrofit restAdapter = new Retrofit.Builder().baseUrl(domain).build();

        TrackingWebAPI service = restAdapter.create(TrackingWebAPI.class);

        service.doBehaviorTracking(behaviorTrackingUrl, data).execute();
    }

    public void doBehaviorTrackingAsync(final Map<String, String> data) {
        // Null data is dropped here, which also keeps data.toString in the failure log from
        // throwing.
        if (!checkInitialized() || data == null) {
            return;
        }

        Retrofit restAdapter = new Retrofit.Builder().baseUrl(domain).build();

        TrackingWebAPI service = restAdapter.create(TrackingWebAPI.class);

        // Entries go into a form-encoded POST body rather than the query string.
        Call<Void> call = service.doBehaviorTracking(behaviorTrackingUrl, data);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "doBehaviorTrackingAsync succeed.");
                } else {
                    Log.w(TAG, "doBehaviorTrackingAsync failed with response code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.w(TAG, "doBehaviorTrackingAsync failed with error " + t.getMessage() + ", data=" + data.toString(), t);
            }
        });
    }

    /**
     * Sends the same request as doBehaviorTrackingAsync, but throttles calls marked fromTimerTask.
     * Other calls always send and do not move the timestamp.
     */
    public void doBehaviorTrackingForCallstatsAsync(final Map<String, String> data, boolean fromTimerTask) {
        if (!checkInitialized() || data == null) {
            return;
        }

        if (fromTimerTask) {
            // Worked example: the last send is at 1,000,000 ms and the interval is 300,000. A
            // timer call at 1,200,000 sees 1,300,000 > 1,200,000 and is dropped, while one at
            // 1,300,000 passes and becomes the new last send.
            if (callstatsLastNotifyAliveTime + Callstats_Timespan > System.currentTimeMillis()) {
                return;
            } else {
                // The timestamp moves before the request is enqueued, so a send that later fails
                // still counts toward the interval.
                callstatsLastNotifyAliveTime = System.currentTimeMillis();
            }
        }

        Retrofit restAdapter = new Retrofit.Builder().baseUrl(domain).build();

        TrackingWebAPI service = restAdapter.create(TrackingWebAPI.class);

        Call<Void> call = service.doBehaviorTracking(behaviorTrackingUrl, data);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "doBehaviorTrackingForCallstatsAsync succeed.");
                } else {
                    Log.w(TAG, "doBehaviorTrackingForCallstatsAsync failed with response code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.w(TAG, "doBehaviorTrackingForCallstatsAsync failed with error " + t.getMessage() + ", data=" + data.toString(), t);
            }
        });
    }

    /**
     * Blocking GET to classTrackingUrl, with the same threading and error rules as
     * doVisitorTracking.
     */
    public void doClassTracking(Map<String, String> data) throws IOException {
        if (!checkInitialized()) {
            return;
        }

        Retrofit restAdapter = new Retrofit.Builder().baseUrl(domain).build();

        TrackingWebAPI service = restAdapter.create(TrackingWebAPI.class);

        service.doClassTracking(classTrackingUrl, data).execute();
    }

    public void doClassTrackingAsync(Map<String, String> data) {
        if (!checkInitialized()) {
            return;
        }

        Retrofit restAdapter = new Retrofit.Builder().baseUrl(domain).build();

        TrackingWebAPI service = restAdapter.create(TrackingWebAPI.class);

        Call<Void> call = service.doClassTracking(classTrackingUrl, data);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "doClassTracking succeed.");
                } else {
                    Log.w(TAG, "doClassTracking failed with response code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.w(TAG, "doClassTracking failed with error " + t.getMessage(), t);
            }
        });
    }

    interface TrackingWebAPI {
        @GET
        Call<Void> doVisitorTracking(@Url String url, @QueryMap Map<String, String> data);

        @FormUrlEncoded
        @POST
        Call<Void> doBehaviorTracking(@Url String url, @FieldMap Map<String, String> data);

        @GET
        Call<Void> doClassTracking(@Url String url, @QueryMap Map<String, String> data);
    }
}
