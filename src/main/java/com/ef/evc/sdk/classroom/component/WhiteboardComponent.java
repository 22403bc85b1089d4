/*
 * Turns incoming whiteboard JSON messages into typed callback events and publishes audio-download
 * notices back out. handleOnReceivedData first parses each message with an untyped payload, then
 * picks a payload class by params.topic and re-serializes the payload into it before calling the
 * matching IWhiteboardCallback method. A MATERIAL.SET message does not reach the callback; it
 * triggers loadState, which posts a REST request built from the component's endpoints and tokens.
 * onAudioFileDownloaded builds the same envelope shape in the other direction and hands the JSON
 * to publish. The nested @Keep classes are the Gson payload shapes, so their field names must
 * match the JSON keys.
 */
package com.ef.evc.sdk.classroom.component;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ef.evc.sdk.api.WhiteboardApi;
import com.ef.evc.sdk.api.meeting.bootstrap.BootstrapInfo;
import com.ef.evc.sdk.api.retrofit.RetrofitManager;
import com.ef.evc.sdk.api.whiteboard.LoadStateRequest;
import com.ef.evc.sdk.api.whiteboard.WhiteboardState;
import com.ef.evc.sdk.classroom.calback.IWhiteboardCallback;
import com.ef.evc.sdk.classroom.model.OnReceiveData;
import com.ef.evc.sdk.utils.SchedulerProvider;
import com.ef.evc.sdk.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

public class WhiteboardComponent extends BaseComponent {

    /**
     * Topic strings compared by exact, case-sensitive match in the switch; AUDIOFILE.DOWNLOADED is
     * only sent, never handled on receive.
     */
    static final String TOPIC_FreeBrowsing_Set = "FREE_BROWSING.SET";
    static final String TOPIC_Pointer_Set = "POINTER.SET";
    static final String TOPIC_Slide_Snapshot = "SLIDE.SNAPSHOT";
    static final String TOPIC_Material_Set = "MATERIAL.SET";
    static final String TOPIC_Material_Goto = "MATERIAL.GOTO";
    static final String TOPIC_AudioFile_Play = "AUDIOFILE.PLAY";
    static final String TOPIC_AudioFile_Pause = "AUDIOFILE.PAUSE";
    static final String TOPIC_AudioFile_Downloaded = "AUDIOFILE.DOWNLOADED";

    /**
     * Same object passed to the superclass, kept with its whiteboard-specific type so the dispatch
     * can call the onCommand methods.
     */
    IWhiteboardCallback callback;
    /**
     * One shared Gson instance, used both to parse incoming messages and to serialize outgoing
     * ones.
     */
    Gson gson = new Gson();

    public WhiteboardComponent(String serviceTag, BootstrapInfo.ComponentInfo componentInfo, @NonNull IWhiteboardCallback lisener) {
        super(serviceTag, componentInfo, lisener);
        this.callback = lisener;
    }

    @Override
    protected void handleOnReceivedData(String message){

        // The payload type depends on the topic, so it is read as Object first, which Gson fills
        // with a generic tree of maps, lists and primitives.
        OnReceiveData<Object> data = gson.fromJson(message, new TypeToken<OnReceiveData<Object>>(){}.getType());
        OnReceiveData.Params params = data.params;
        if(params != null) {
            if (callback != null) {
                // Topics without a case, including AUDIOFILE.DOWNLOADED, fall through and are
                // ignored.
                switch (params.topic) {
                    case TOPIC_Pointer_Set: {
                        // Round-trips the generic payload through JSON to bind it to PointerData;
                        // the same conversion is repeated in each case below.
                        PointerData pointerData = gson.fromJson(gson.toJson(data.data), PointerData.class);
                        // The pointer state arrives as a string inside the payload and is
                        // forwarded only when present; parsePointerState can turn that string into
                        // a PointerState.
                        if (pointerData.data != null) {
                            callback.onCommandPointerState(pointerData.data);
                        }
                        break;
                    }
                    case TOPIC_Slide_Snapshot: {
                        SlideSnapshotData slideSnapshot = gson.fromJson(gson.toJson(data.data), SlideSnapshotData.class);
                        callback.onCommandSlideSnapshot(slideSnapshot);
                        break;
                    }
                    case TOPIC_Material_Set:{
                        // Material changes are not decoded from the message; the component
                        // refetches its state over REST instead.
                        loadState();
                        break;
                    }
                    case TOPIC_Material_Goto:{
                        MaterialGotoData materialGotoData = gson.fromJson(gson.toJson(data.data), MaterialGotoData.class);
                        callback.onCommandMaterialGoto(materialGotoData);
                        break;
                    }
                    case TOPIC_AudioFile_Play:{
                        AudioFile.PlayData playData = gson.fromJson(gson.toJson(data.data), AudioFile.PlayData.class);
                        callback.onCommandAudioFilePlay(playData);
                        break;
                    }
                    case TOPIC_AudioFile_Pause:{
                        callback.onCommandAudioFilePause();
                        break;
                    }
                    case TOPIC_FreeBrowsing_Set: {
                        FreeBrowsingData freeBrowsingData = gson.fromJson(gson.toJson(data.data), FreeBrowsingData.class);
                        // Only the boolean is passed on; a payload without a state key yields
                        // false.
                        callback.onCommandFreeBrowsing(freeBrowsingData.state);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Uses a fresh Gson rather than the instance field because the method is static.
     */
    public static PointerState parsePointerState(String pointerDataStr){
        return new Gson().fromJson(pointerDataStr, PointerState.class);
    }

    @Keep
    public static class FreeBrowsingData {
        public boolean state;
    }

    @Keep
    public static class PointerData{
        public String data;
    }

    @Keep
    public static class PointerState{
        public boolean visible;
        public double left;
        public double top;
        public double fontSize;
        public String fill;
    }

    @Keep
    public static class SlideSnapshotData{
        public int page;
        public String content;

    }

    @Keep
    public static class MaterialGotoData{
        public String action;
        public int page;
        public int step;
        public int time;
        public boolean publish;
        public boolean playing;

        /**
         * Matched with equalsIgnoreCase, so "NEXT" and "next" both count; a null action makes
         * every is...Action method return false.
         */
        static final String Action_Next = "next";
        static final String Action_Prev = "prev";
        static final String Action_Jump = "jump";
        static final String Action_Sync = "sync";

        public boolean isNextAction(){
            return Action_Next.equalsIgnoreCase(action);
        }

        public boolean isPrevAction(){
            return Action_Prev.equalsIgnoreCase(action);
        }

        public boolean isJumpAction(){
            return Action_Jump.equalsIgnoreCase(action);
        }

        public boolean isSyncAction(){
            return Action_Sync.equalsIgnoreCase(action);
        }
    }

    @Keep
    public static class AudioFile{

        @Keep
        public static class PlayData{
            public PlayData(String trackId, String position){
                this.trackId = trackId;
                this.position = position;
            }
            public String trackId;
            public String position;
            public boolean isSync;
        }
        @Keep
        public static class DownloadedData{
            public String attendanceRefCode;
            public String displayName;
            public String trackId;
            public boolean downloaded;
        }
    }

    @Override
    protected void loadState(){

        // A new Retrofit client is built on each call from the component's web API URL after
        // Utils.fixBaseUrl; the request runs on the io scheduler and its outcome is observed on
        // the ui scheduler.
        WhiteboardApi apiClient = RetrofitManager.build(Utils.fixBaseUrl(this.componentInfo.endpoints.webApiUrl)).create(WhiteboardApi.class);
        apiClient.loadState(accessKey,
                new LoadStateRequest(this.componentInfo.componentToken, this.componentInfo.attendanceToken))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new Consumer<WhiteboardState>() {
                    @Override
                    public void accept(WhiteboardState bookshelfState) throws Exception {
                        // the loaded state is not used
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored
                    }
                });

    }

    /**
     * Announces that this attendee has downloaded an audio track, using the component's attendance
     * token as attendanceRefCode and always setting downloaded to true.
     */
    public void onAudioFileDownloaded(String displayName, String trackId){
        OnReceiveData onReceiveData = new OnReceiveData();
        onReceiveData.params = new OnReceiveData.Params();
        onReceiveData.params.topic = TOPIC_AudioFile_Downloaded;
        AudioFile.DownloadedData audioFileDownloadedData = new AudioFile.DownloadedData();
        audioFileDownloadedData.attendanceRefCode = this.componentInfo.attendanceToken;
        audioFileDownloadedData.displayName = displayName;
        audioFileDownloadedData.trackId = trackId;
        audioFileDownloadedData.downloaded = true;

        onReceiveData.data = audioFileDownloadedData;
        // Serialized to the same params.topic plus data layout that handleOnReceivedData parses.
        publish(gson.toJson(onReceiveData));
    }

}
