/*
 * Drives the media side of a class. Unlike the other components, connect() calls loadState(true)
 * directly, asking the server through MediaApi to start media with a fresh RTC token. The
 * view-based constructor creates a ClassController on the given containers and repeats that load
 * whenever the media link reports a fatal drop. The other constructor takes any ClassControllable
 * from the caller.
 */
package com.ef.evc.sdk.classroom.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ef.evc.sdk.api.MediaApi;
import com.ef.evc.sdk.api.media.LoadStateRequest;
import com.ef.evc.sdk.api.meeting.bootstrap.BootstrapInfo;
import com.ef.evc.sdk.api.retrofit.RetrofitManager;
import com.ef.evc.sdk.classroom.calback.IMediaCallback;
import com.ef.evc.sdk.classroom.model.ComponentErrorType;
import com.ef.evc.sdk.utils.SchedulerProvider;
import com.ef.evc.sdk.utils.Utils;
import com.ef.fmwrapper.controllers.ClassControllable;
import com.ef.fmwrapper.controllers.ClassController;
import com.ef.fmwrapper.logger.EvcLogger;

import io.reactivex.functions.Consumer;

import java.util.Map;

import retrofit2.Response;

/**
 * Media component: the LoadState call itself asks the server to start media; a failed call is
 * reported to the media callback, while a successful result and any live messages are ignored.
 */
public class MediaComponent extends BaseComponent {
    /**
     * Hides the inherited instance TAG with a fixed string.
     */
    private static final String TAG = "MediaComponent";

    private ClassControllable classControllable;
    private IMediaCallback mediaCallback;

    public MediaComponent(String accessKey, BootstrapInfo.ComponentInfo componentInfo,
                          @NonNull IMediaCallback mediaCallback,
                          ClassControllable classController) {
        super(accessKey, componentInfo, mediaCallback);
        this.mediaCallback = mediaCallback;
        this.classControllable = classController;
    }

    public MediaComponent(String accessKey, BootstrapInfo.ComponentInfo componentInfo,
                          @NonNull IMediaCallback mediaCallback,
                          ViewGroup localContainer, ViewGroup remoteContainer, View progressObj) {
        // Chains with a null controller and then replaces it, because the listener below calls
        // this component's loadState and `this` cannot be used inside the arguments of this(...).
        this(accessKey, componentInfo, mediaCallback, (ClassControllable) null);
        this.classControllable = new ClassController(localContainer, remoteContainer, progressObj, new ClassController.IClassListener() {

            @Override
            public void onLinkDown(String conferenceId, boolean fatal, String errorMessage) {
                EvcLogger.getLogger().d(TAG, "on link down");
                EvcLogger.getLogger().d(TAG, errorMessage);
                // A non-fatal drop is only logged; a fatal one triggers a new load with a fresh
                // RTC token.
                if (!fatal) {
                    return;
                }

                loadState(true);
            }

            // Errors, link init, link up and group media messages are all ignored.
            @Override
            public void onError(String conferenceId, String error) {
            }

            @Override
            public void onLinkInit(String conferenceId) {
            }

            @Override
            public void onLinkUp(String conferenceId) {
            }

            @Override
            public void onUserGroupMediaMessage(String conferenceId, Map<String, Object> message) {
            }
        });
    }

    @Override
    public void connect() {
        // Skips super.connect(), so the sync channel is not started here; the load is requested at
        // once instead of after SUBSCRIBED.
        loadState(true);
    }

    /**
     * Null only if the four-argument constructor was given null.
     */
    public ClassControllable getClassControllable() {
        return classControllable;
    }

    @Override
    protected void loadState() {
        // Kept to satisfy the base contract; it is reached only if the sync channel reports
        // SUBSCRIBED.
        loadState(true);
    }

    @Override
    protected void handleOnReceivedData(String json) {
        //do nothing
    }

    /**
     * reloadRtcToken is true at every call site shown, so each load asks for a new RTC token. A
     * successful response is dropped; a failed request or a rejected one goes to the media
     * callback as LoadStateFailure.
     */
    protected void loadState(boolean reloadRtcToken) {
        LoadStateRequest request = new LoadStateRequest(
                componentInfo.componentToken, componentInfo.attendanceToken, reloadRtcToken);
        RetrofitManager.build(Utils.fixBaseUrl(componentInfo.endpoints.webApiUrl))
                .create(MediaApi.class)
                .loadState(accessKey, request)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new Consumer<Response<Map<Object, Object>>>() {
                    @Override
                    public void accept(Response<Map<Object, Object>> mapResponse) throws Exception {
                        // Because a Retrofit Response wrapper is used, non-2xx answers arrive here
                        // instead of at the error consumer. They are therefore checked here and
                        // reported with the HTTP status message.
                        if (!mapResponse.isSuccessful()) {
                            mediaCallback.onError(ComponentErrorType.LoadStateFailure, mapResponse.message());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or conversion failures land here; the message may be null.
                        mediaCallback.onError(ComponentErrorType.LoadStateFailure, throwable.getMessage());
                    }
                });
    }
}
