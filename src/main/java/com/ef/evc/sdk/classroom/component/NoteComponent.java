/*
 * Receives shared notes over the sync channel. The constructor calls loadState before connect(),
 * and the subscription later triggers another load. Both loads discard their results and errors,
 * so the callback's onConnected is never called from here. Incoming CONTENT.SET messages are
 * decoded twice: the envelope data into NoteData, then its content string into NoteContent ops.
 * PRIVILEGE.SET messages become visibility changes.
 */
package com.ef.evc.sdk.classroom.component;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ef.evc.sdk.api.NoteApi;
import com.ef.evc.sdk.api.meeting.bootstrap.BootstrapInfo;
import com.ef.evc.sdk.api.note.LoadStateRequest;
import com.ef.evc.sdk.api.note.LoadStateResponse;
import com.ef.evc.sdk.api.retrofit.RetrofitManager;
import com.ef.evc.sdk.classroom.calback.INoteCallback;
import com.ef.evc.sdk.classroom.model.OnReceiveData;
import com.ef.evc.sdk.utils.SchedulerProvider;
import com.ef.evc.sdk.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;

public class NoteComponent extends BaseComponent {

    static final String TOPIC_CONTENT = "CONTENT.SET";
    static final String TOPIC_VISIBILITY = "PRIVILEGE.SET";
    private INoteCallback noteCallback;
    private Gson gson = new Gson();

    public NoteComponent(String accessKey, BootstrapInfo.ComponentInfo componentInfo, @NonNull INoteCallback noteCallback) {
        super(accessKey, componentInfo, noteCallback);
        this.noteCallback = noteCallback;
        // Sends a load request at construction, whatever state the sync channel is in.
        loadState();
    }

    @Override
    protected void loadState() {
        RetrofitManager.build(Utils.fixBaseUrl(componentInfo.endpoints.webApiUrl))
                .create(NoteApi.class)
                .loadState(accessKey, new LoadStateRequest(componentInfo.componentToken, componentInfo.attendanceToken))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new Consumer<LoadStateResponse>() {
                    @Override
                    public void accept(LoadStateResponse loadStateResponse) throws Exception {
                        // do nothing
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so a failed load is invisible to the app.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // do nothing
                    }
                });
    }

    @Override
    protected void handleOnReceivedData(String json) {
        Type type = new TypeToken<OnReceiveData<Object>>() {
        }.getType();
        // The data is first parsed generically, then bound to the class for its topic through a
        // JSON round trip.
        OnReceiveData<Object> onReceivedObj = gson.fromJson(json, type);

        if (onReceivedObj.params == null) {
            return;
        }

        // A null topic throws; any other unlisted topic is ignored.
        switch (onReceivedObj.params.topic) {
            case TOPIC_CONTENT:
                NoteData noteData = gson.fromJson(gson.toJson(onReceivedObj.data), NoteData.class);
                // content is itself a JSON string, for example {"ops":[{"insert":"Hi"}]}, which is
                // parsed into ops. A null content leaves noteContent null.
                noteData.noteContent = gson.fromJson(noteData.content, NoteContent.class);
                noteCallback.onReceiveNote(noteData);
                break;
            case TOPIC_VISIBILITY:
                NoteVisibility noteVisibility = gson.fromJson(gson.toJson(onReceivedObj.data), NoteVisibility.class);
                noteCallback.onChangeVisibility(noteVisibility.visible, noteVisibility.noteGuid);
                break;
        }
    }

    @Keep
    public static class NoteData {
        public String noteGuid;
        /**
         * Raw JSON text of the note. noteContent holds its parsed form, which handleOnReceivedData
         * fills in rather than the message itself.
         */
        public String content;
        public NoteContent noteContent;
        public boolean isPrivate;
    }

    @Keep
    public static class NoteContent {
        /**
         * Rich-text operations, each an inserted string with optional bold, italic, size and color
         * attributes.
         */
        public NoteOp[] ops;
    }

    @Keep
    public static class NoteOp {
        public String insert;
        public Attributes attributes;

        @Keep
        public static class Attributes {
            public boolean bold;
            public boolean italic;
            public String size;
            public String color;
        }
    }

    @Keep
    public static class NoteVisibility {
        public String noteGuid;
        public boolean visible;
    }
}
