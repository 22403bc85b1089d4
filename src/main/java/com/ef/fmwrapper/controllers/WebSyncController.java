/*
 * Runs one channel session over a WebSync client obtained from WebSyncClientManager for the given
 * URL. connect() starts the connection when the client is not yet connected, binds the
 * credentials, then subscribes to the channel. The state field moves from DISCONNECTED to
 * CONNECTED to SUBSCRIBED as library success callbacks fire, and every step reports through the
 * single IWebSyncControllerCallback. publishJson sends only once state is SUBSCRIBED. Failures
 * from connect, bind, subscribe and publish are reported as an ExceptionType with a message rather
 * than thrown; disconnect() is the one method that throws.
 */
package com.ef.fmwrapper.controllers;

import androidx.annotation.NonNull;

import com.ef.fmwrapper.logger.EvcLogger;
import com.ef.fmwrapper.websync.WebSyncClientManager;
import com.google.gson.Gson;

import fm.SingleAction;
import fm.websync.BindArgs;
import fm.websync.Client;
import fm.websync.ConnectArgs;
import fm.websync.ConnectFailureArgs;
import fm.websync.ConnectSuccessArgs;
import fm.websync.PublishArgs;
import fm.websync.PublishFailureArgs;
import fm.websync.PublishSuccessArgs;
import fm.websync.StreamFailureArgs;
import fm.websync.SubscribeArgs;
import fm.websync.SubscribeFailureArgs;
import fm.websync.SubscribeReceiveArgs;
import fm.websync.SubscribeSuccessArgs;

import java.util.UUID;

/**
 * WebSyncController handles the communications between this client and the WebSync Server.
 */
public class WebSyncController {

    /**
     * After construction, state advances only through success callbacks or through connect()
     * finding the client already connected; only disconnect() sets DISCONNECTED again.
     */
    public enum State {
        DISCONNECTED,
        CONNECTED,
        SUBSCRIBED
    }

    public enum ExceptionType {
        CONNECT,
        STREAM,
        BIND,
        PUBLISH,
        SUBSCRIBE
    }

    public interface IWebSyncControllerCallback {
        /**
         * Called when the web sync connection state changes.
         * @param state The web sync connection state.
         */
        void onStateChanged(WebSyncController.State state);

        /**
         * Called when an exception is raised from operating the web sync controller.
         * @param exceptionType The exception type.
         * @param exceptionMessage The exception message.
         */
        void onException(WebSyncController.ExceptionType exceptionType, String exceptionMessage);

        /**
         * Called when a JSON serialized object is received from the web sync server.
         * @param json The JSON serialized object.
         */
        void onJsonReceived(String json);
    }

    private Client client;
    private String accessKey;
    private String channel;
    private State state;
    private String attendanceToken;
    private IWebSyncControllerCallback callback;
    /**
     * A fresh random UUID for each controller object, bound next to the credentials during
     * authenticate().
     */
    private String instanceId;

    /**
     * Constructor.
     * @param webSyncUrl The web sync server URL.
     * @param channel The channel ID.
     * @param attendanceToken The attendance token.
     * @param accessKey The access key.
     * @param callback Callback.
     */
    public WebSyncController(String webSyncUrl, String channel, String attendanceToken, String accessKey, @NonNull IWebSyncControllerCallback callback) {
        this.channel = channel;
        this.attendanceToken = attendanceToken;
        this.accessKey = accessKey;
        this.callback = callback;

        // The client comes from the manager by URL, so it may already be connected when connect()
        // runs; disconnect() acts on that same client.
        client = WebSyncClientManager.getInstance().getWebSyncClient(webSyncUrl);
        instanceId = UUID.randomUUID().toString();
        state = State.DISCONNECTED;
    }

    /**
     * Binds three values in order; the first bind that throws skips the rest and is reported as
     * BIND rather than rethrown, so connect() still goes on to subscribe.
     */
    private void authenticate() {
        try {
            Gson gson = new Gson();

            // Gson turns each string into a quoted, escaped JSON string literal, and a null field
            // into the text null.
            bindValue("accessKey", gson.toJson(this.accessKey));
            bindValue("attendanceToken", gson.toJson(this.attendanceToken));
            bindValue("instanceId", gson.toJson(instanceId));
        } catch (Exception ex) {
            EvcLogger.getLogger().e("WebSyncController", "Exception on authenticate() bind", ex);
            callback.onException(ExceptionType.BIND, ex.getMessage());
        }
    }

    private void bindValue(String key, String value) throws Exception {
        BindArgs bindArgs = new BindArgs(key, value);
        client.bind(bindArgs);
    }

    private void connectClient() throws Exception {
        ConnectArgs connectArgs = new ConnectArgs();

        connectArgs.setOnSuccess(new SingleAction<ConnectSuccessArgs>() {
            @Override
            public void invoke(ConnectSuccessArgs args) {
                // Runs asynchronously when the connection succeeds; the failure handlers below
                // report the error but leave state unchanged.
                state = State.CONNECTED;
                callback.onStateChanged(state);
            }
        });

        connectArgs.setOnFailure(new SingleAction<ConnectFailureArgs>() {
            @Override
            public void invoke(ConnectFailureArgs args) {
                callback.onException(ExceptionType.CONNECT, args.getException().getMessage());
            }
        });

        connectArgs.setOnStreamFailure(new SingleAction<StreamFailureArgs>() {
            @Override
            public void invoke(StreamFailureArgs args) {
                callback.onException(ExceptionType.STREAM, args.getException().getMessage());
            }
        });

        client.connect(connectArgs);
    }

    /**
     * Registers success, failure and receive handlers before subscribing; the receive handler
     * passes each message's raw data JSON to the callback unparsed.
     */
    private void subscribeToChannel() throws Exception {
        SubscribeArgs subscribeArgs = new SubscribeArgs(channel);

        subscribeArgs.setOnSuccess(new SingleAction<SubscribeSuccessArgs>() {
            @Override
            public void invoke(SubscribeSuccessArgs args) {
                // This is the only assignment that makes publishJson accept messages.
                state = State.SUBSCRIBED;
                callback.onStateChanged(state);
            }
        });

        subscribeArgs.setOnFailure(new SingleAction<SubscribeFailureArgs>() {
            @Override
            public void invoke(SubscribeFailureArgs args) {
                callback.onException(ExceptionType.SUBSCRIBE, args.getException().getMessage());
            }
        });

        subscribeArgs.setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
            @Override
            public void invoke(SubscribeReceiveArgs args) {
                callback.onJsonReceived(args.getDataJson());
            }
        });

        client.subscribe(subscribeArgs);
    }

    /**
     * Connect to the web sync server.
     */
    public void connect() {
        try {
            if (!client.getIsConnected()) {
                //only need to connect client once
                //authenticate is called after connect and binds the access key, attendance token and instance id
                connectClient();
                authenticate();
            } else {
                // Already connected: reports CONNECTED at once, synchronously, without binding the
                // credentials again.
                state = State.CONNECTED;
                callback.onStateChanged(state);
            }

            // Subscribes right after starting the connection on both branches, without waiting for
            // the connect success callback.
            subscribeToChannel();
        } catch (Exception ex) {
            // Any synchronous exception from connecting or subscribing is reported as CONNECT;
            // bind errors were already caught inside authenticate().
            callback.onException(ExceptionType.CONNECT, ex.getMessage());
        }
    }

    /**
     * Disconnects from the web sync server.
     * @throws Exception Disconnect exception.
     */
    public void disconnect() throws Exception {
        // If client.disconnect throws, the exception propagates and state keeps its prior value;
        // no onStateChanged is sent either way.
        client.disconnect();
        state = State.DISCONNECTED;
    }

    public void publishJson(String JSON) {
        // Before a subscription succeeds, the message is dropped with a PUBLISH error instead of
        // being queued.
        if (state != State.SUBSCRIBED) {
            callback.onException(ExceptionType.PUBLISH, "Trying to publish but not subscribed yet!");
            return;
        }

        try {
            PublishArgs publishArgs = new PublishArgs(channel, JSON);

            publishArgs.setOnSuccess(new SingleAction<PublishSuccessArgs>() {
                @Override
                public void invoke(PublishSuccessArgs args) {
                    // Success is only logged; the callback receives nothing.
                    EvcLogger.getLogger().d("WebSyncController", "Sent " + args.getDataJson());
                }
            });

            publishArgs.setOnFailure(new SingleAction<PublishFailureArgs>() {
                @Override
                public void invoke(PublishFailureArgs args) {
                    callback.onException(ExceptionType.PUBLISH, args.getException().getMessage());
                }
            });

            // Only synchronous exceptions reach the catch; asynchronous failures arrive through
            // the failure handler, and both are reported as PUBLISH.
            client.publish(publishArgs);
        } catch (Exception ex) {
            callback.onException(ExceptionType.PUBLISH, ex.getMessage());
        }
    }
}
