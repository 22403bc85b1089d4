/*
 * Chat over the shared sync channel. Once the channel is subscribed, loadState fetches history
 * through ChatApi on an io thread, keeps the response, and delivers the messages on the ui thread
 * to onConnected. Incoming messages are parsed from the OnReceiveData envelope, sanitized and
 * passed to onReceiveMessage. publishText sanitizes outgoing text and wraps it with the stored
 * display name and role, so it needs an earlier successful load.
 */
package com.ef.evc.sdk.classroom.component;

import androidx.annotation.NonNull;

import com.ef.evc.sdk.api.ChatApi;
import com.ef.evc.sdk.api.chat.ChatMessage;
import com.ef.evc.sdk.api.chat.LoadStateRequest;
import com.ef.evc.sdk.api.chat.LoadStateResponse;
import com.ef.evc.sdk.api.meeting.bootstrap.BootstrapInfo;
import com.ef.evc.sdk.api.retrofit.RetrofitManager;
import com.ef.evc.sdk.classroom.calback.IChatCallback;
import com.ef.evc.sdk.classroom.model.ComponentErrorType;
import com.ef.evc.sdk.classroom.model.OnReceiveData;
import com.ef.evc.sdk.utils.SchedulerProvider;
import com.ef.evc.sdk.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;

public class ChatComponent extends BaseComponent {
    private Gson gson = new Gson();
    /**
     * Applied in both directions: to incoming message text before the callback, and to outgoing
     * text before publishing.
     */
    private ChatMessageSanitizer messageSanitizer = new ChatMessageSanitizer();

    /**
     * Set on the ui thread by a successful load; a later load replaces it.
     */
    private LoadStateResponse loadStateResponse;
    private IChatCallback chatCallback;

    public ChatComponent(String accessKey, BootstrapInfo.ComponentInfo componentInfo, @NonNull IChatCallback chatCallback) {
        super(accessKey, componentInfo, chatCallback);
        this.chatCallback = chatCallback;
    }

    /**
     * Builds a MESSAGE.NEW envelope stamped with the local clock in milliseconds, not a server
     * time.
     */
    private static OnReceiveData<ChatMessage> buildMessage(String displayName, String roleCode, String attendanceRefCode,
                                                           String message) {
        OnReceiveData<ChatMessage> receiveData = new OnReceiveData<>();
        OnReceiveData.Params params = new OnReceiveData.Params();
        params.topic = "MESSAGE.NEW";
        receiveData.params = params;
        ChatMessage data = new ChatMessage();
        data.displayName = displayName;
        data.roleCode = roleCode;
        // publishText passes the attendance token here, so the published reference code is that
        // token.
        data.attendanceRefCode = attendanceRefCode;
        data.messageTime = System.currentTimeMillis();
        data.message = message;
        receiveData.data = data;
        return receiveData;
    }

    @Override
    protected void loadState() {
        RetrofitManager.build(Utils.fixBaseUrl(componentInfo.endpoints.webApiUrl))
                .create(ChatApi.class)
                .loadState(accessKey, new LoadStateRequest(componentInfo.componentToken, componentInfo.attendanceToken))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new Consumer<LoadStateResponse>() {
                    @Override
                    public void accept(LoadStateResponse loadStateResponse) throws Exception {
                        ChatComponent.this.loadStateResponse = loadStateResponse;

                        // Only the messages array goes to onConnected; the name and role stay in
                        // the stored response for publishText.
                        chatCallback.onConnected(loadStateResponse.messages);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures reach the callback as LoadStateFailure with the throwable's
                        // message, which may be null.
                        chatCallback.onError(
                                ComponentErrorType.LoadStateFailure, throwable.getMessage());
                    }
                });
    }

    @Override
    protected void handleOnReceivedData(String json) {
        Type type = new TypeToken<OnReceiveData<ChatMessage>>() {
        }.getType();
        // Expects an envelope with a data object; if receiveData or its data is null, the next
        // line throws a NullPointerException.
        OnReceiveData<ChatMessage> receiveData = gson.fromJson(json, type);
        receiveData.data.message = messageSanitizer.sanitizeIncoming(receiveData.data.message);
        chatCallback.onReceiveMessage(receiveData.data);
    }

    public void publishText(String text) {
        String message = messageSanitizer.sanitizeOutgoing(text);
        // Read once into a local; it is null until LoadState succeeds, so calling this before
        // onConnected sends nothing.
        LoadStateResponse loadStateResponse = this.loadStateResponse;
        if (loadStateResponse == null) {
            return;
        }
        OnReceiveData<ChatMessage> receiveData = buildMessage(loadStateResponse.displayName, loadStateResponse.roleCode,
                componentInfo.attendanceToken,
                message);
        // Gson leaves null fields out of the JSON by default, so unset fields are not sent.
        String json = gson.toJson(receiveData);
        publish(json);
    }
}
