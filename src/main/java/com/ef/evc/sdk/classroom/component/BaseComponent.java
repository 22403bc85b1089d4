/*
 * Base for classroom components, each tied to one WebSync channel taken from its ComponentInfo.
 * The constructor builds the WebSyncController, and connect() starts it. When the controller
 * reports SUBSCRIBED, the subclass's loadState() runs, so state is fetched only after the channel
 * is live. Incoming JSON goes to handleOnReceivedData, and controller exceptions are mapped to
 * ComponentErrorType values and sent to the component callback. publish() and disconnect() forward
 * to the same controller.
 */
package com.ef.evc.sdk.classroom.component;

import androidx.annotation.NonNull;

import com.ef.evc.sdk.api.meeting.bootstrap.BootstrapInfo;
import com.ef.evc.sdk.classroom.calback.IComponentCallback;
import com.ef.evc.sdk.classroom.model.ComponentErrorType;
import com.ef.fmwrapper.controllers.WebSyncController;
import com.ef.fmwrapper.logger.EvcLogger;

public abstract class BaseComponent {
    /**
     * These are compared exactly with the controller's error text: the first two both map to
     * ClassEnd, and the third maps to KickOff. The mapping happens before the exception type is
     * looked at.
     */
    private static final String ERRCODE_ClassEnd_1 = "801::410";
    private static final String ERRCODE_ClassEnd_2 = "801::403";
    private static final String ERRCODE_KickOff = "801::409";

    /**
     * Uses the runtime class name, so each subclass logs under its own name unless it declares its
     * own TAG.
     */
    protected String TAG = this.getClass().getSimpleName();

    protected String accessKey;
    protected BootstrapInfo.ComponentInfo componentInfo;
    private WebSyncController syncController;

    private WebSyncController.IWebSyncControllerCallback syncCallback = new WebSyncController.IWebSyncControllerCallback() {
        @Override
        public void onStateChanged(WebSyncController.State state) {
            if (state == WebSyncController.State.SUBSCRIBED) {
                // Every SUBSCRIBED transition triggers a fresh load, so a resubscribe reloads
                // state.
                loadState();
            }
        }

        @Override
        public void onJsonReceived(String json) {
            handleOnReceivedData(json);
        }

        @Override
        public void onException(WebSyncController.ExceptionType exceptionType, String error) {
            // A null error becomes empty, so the equals checks and the callback never see null.
            if (error == null) {
                error = "";
            }

            if (ERRCODE_ClassEnd_1.equals(error) || ERRCODE_ClassEnd_2.equals(error)) {
                componentCallback.onError(ComponentErrorType.ClassEnd, error);
            } else if (ERRCODE_KickOff.equals(error)) {
                componentCallback.onError(ComponentErrorType.KickOff, error);
            } else {
                // An exception type with no case below is not reported at all.
                switch (exceptionType) {
                    case CONNECT:
                        componentCallback.onError(ComponentErrorType.ConnectFailure, error);
                        break;
                    case SUBSCRIBE:
                        componentCallback.onError(ComponentErrorType.SubscribeFailure, error);
                        break;
                    case BIND:
                        componentCallback.onError(ComponentErrorType.BindFailure, error);
                        break;
                    case STREAM:
                        componentCallback.onError(ComponentErrorType.StreamFailure, error);
                        break;
                    case PUBLISH:
                        componentCallback.onError(ComponentErrorType.PublishFailure, error);
                        break;
                }
            }
        }
    };

    private IComponentCallback componentCallback;

    /**
     * Package-private, so only components in this package can extend it. componentInfo and its
     * endpoints must be non-null, or construction throws.
     */
    BaseComponent(String accessKey, BootstrapInfo.ComponentInfo componentInfo, @NonNull IComponentCallback componentCallback) {
        this.accessKey = accessKey;
        this.componentInfo = componentInfo;
        this.componentCallback = componentCallback;

        this.syncController = new WebSyncController(componentInfo.endpoints.syncUrl,
                componentInfo.endpoints.syncChannelName, componentInfo.attendanceToken, accessKey, syncCallback);
    }

    public void connect() {
        syncController.connect();
    }

    public void disconnect() {
        try {
            syncController.disconnect();
        } catch (Exception e) {
            EvcLogger.getLogger().e(TAG, "Exception on disconnect()", e);
        }
    }

    public void publish(String json) {
        syncController.publishJson(json);
    }

    protected abstract void loadState();

    protected abstract void handleOnReceivedData(String json);

}
