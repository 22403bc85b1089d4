/*
 * Meeting presence over the sync channel. After subscription, loadState fetches MeetingState
 * through MeetingApi and stores it. It then starts a single 30-second heartbeat timer that
 * publishes USER.HEARTBEAT envelopes, and reports the state. Incoming messages are routed by topic
 * to the callback's byebye, user-set, join and leave methods. publishUserSet needs the stored
 * state for the attendance reference code, and disconnect() stops both the channel and the
 * heartbeat.
 */
package com.ef.evc.sdk.classroom.component;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ef.evc.sdk.api.MeetingApi;
import com.ef.evc.sdk.api.meeting.bootstrap.BootstrapInfo;
import com.ef.evc.sdk.api.meeting.loadstate.LoadStateRequest;
import com.ef.evc.sdk.api.meeting.loadstate.MeetingState;
import com.ef.evc.sdk.api.retrofit.RetrofitManager;
import com.ef.evc.sdk.classroom.calback.IComponentCallback;
import com.ef.evc.sdk.classroom.calback.IMeetingCallback;
import com.ef.evc.sdk.classroom.model.ComponentErrorType;
import com.ef.evc.sdk.classroom.model.MeetingBitState;
import com.ef.evc.sdk.classroom.model.OnReceiveData;
import com.ef.evc.sdk.utils.SchedulerProvider;
import com.ef.evc.sdk.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class MeetingComponent extends BaseComponent {
    /**
     * Public type values for user-set messages; publishUserSet itself sends the StateCode's
     * toString().
     */
    public static final String UserSet_Type_hand = "hand";
    public static final String UserSet_Type_audio_control = "audio_control";
    public static final String UserSet_Type_video_control = "video_control";
    static final String TOPIC_UserSet = "USER.SET";
    static final String TOPIC_UserJoin = "USER.JOIN";
    static final String TOPIC_UserLeave = "USER.LEAVE";
    static final String TOPIC_Byebye = "USER.BYEBYE";

    static final String TOPIC_Heartbeat = "USER.HEARTBEAT";
    /**
     * In milliseconds: the first heartbeat comes 30 s after a successful load, and then one every
     * 30 s.
     */
    static final int HEARTBEAT_INTERVAL = 30 * 1000;
    Gson gson = new Gson();
    /**
     * Created by the first successful load and cleared by disconnect. Its task runs on the Timer's
     * own background thread, not on the ui thread.
     */
    Timer heartbeatTimer;
    /**
     * May be null; handleOnReceivedData skips dispatch when it is.
     */
    IMeetingCallback meetingCallback;
    private MeetingState meetingState;

    public MeetingComponent(String accessKey, BootstrapInfo.ComponentInfo componentInfo, @Nullable IMeetingCallback meetingCallback,
                            @Nullable IComponentCallback<MeetingState> connectivityCallback) {
        super(accessKey, componentInfo, meetingCallback);
        this.meetingCallback = meetingCallback;
    }

    @Override
    public void disconnect() {
        // Disconnects the channel first, then cancels the heartbeat. Setting the field to null
        // lets a later successful load start a new timer.
        super.disconnect();
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        heartbeatTimer = null;
    }

    @Override
    protected void loadState() {
        RetrofitManager.build(Utils.fixBaseUrl(componentInfo.endpoints.webApiUrl))
                .create(MeetingApi.class)
                .loadState(accessKey, new LoadStateRequest(componentInfo.attendanceToken))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new Consumer<MeetingState>() {
                    @Override
                    public void accept(MeetingState meetingState) throws Exception {
                        MeetingComponent.this.meetingState = meetingState;
                        // The heartbeat runs until disconnect() cancels the timer; a load that
                        // comes again while it runs starts no second one.
                        if (heartbeatTimer == null) {
                            heartbeatTimer = new Timer();
                            // Fixed-delay scheduling: a late run pushes later runs back rather
                            // than letting them bunch up.
                            heartbeatTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The envelope carries only the topic; data stays null, which
                                    // Gson leaves out of the JSON.
                                    OnReceiveData<Object> heartbeat = new OnReceiveData<>();
                                    heartbeat.params = new OnReceiveData.Params();
                                    heartbeat.params.topic = TOPIC_Heartbeat;
                                    publish(gson.toJson(heartbeat));
                                }
                            }, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL);
                        }

                        meetingCallback.onConnected(meetingState);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        meetingCallback.onError(ComponentErrorType.LoadStateFailure, throwable.getMessage());
                    }
                });
    }

    @Override
    protected void handleOnReceivedData(String json) {
        Type type = new TypeToken<OnReceiveData<Object>>() {
        }.getType();
        // Parsed once as a generic envelope, so data arrives as Gson's generic maps and lists.
        // Below, it is re-serialised and bound to the concrete class for each topic.
        OnReceiveData receiveObj = gson.fromJson(json, type);

        // A message with no params object is ignored before any topic lookup.
        if (receiveObj.params == null) {
            return;
        }

        if (meetingCallback == null) {
            return;
        }

        // Switching on a null topic throws NullPointerException. Topics not listed, including
        // USER.HEARTBEAT, fall through with no callback.
        switch (receiveObj.params.topic) {
            case TOPIC_Byebye:
                meetingCallback.onEventUserByebye();
                break;

            case TOPIC_UserSet:
                // Round-trips the generic data through JSON to bind it to UserSetData; for
                // example, {"type":"hand","state":true} gives type hand and state true.
                UserSetData userSetData = gson.fromJson(gson.toJson(receiveObj.data), UserSetData.class);
                meetingCallback.onEventUserSet(userSetData);
                break;

            case TOPIC_UserJoin:
                AttendeeData attendeeDataJoin = gson.fromJson(gson.toJson(receiveObj.data), AttendeeData.class);
                meetingCallback.onEventAttendeeJoined(attendeeDataJoin);
                break;

            case TOPIC_UserLeave:
                AttendeeData attendeeDataLeave = gson.fromJson(gson.toJson(receiveObj.data), AttendeeData.class);
                meetingCallback.onEventAttendeeLeft(attendeeDataLeave);
                break;
        }

    }

    /**
     * meetingState is null until LoadState succeeds, so calling this earlier sends nothing. The
     * object is published without an OnReceiveData envelope.
     */
    public void publishUserSet(MeetingBitState.StateCode code, boolean state) {
        if (meetingState == null) {
            return;
        }
        // own is never set here, so it is serialised as false.
        UserSetData userSetData = new UserSetData();
        userSetData.attendanceRefCode = meetingState.attendanceRefCode;
        // Uses the enum constant's toString(), so the wire value depends on how StateCode defines
        // it.
        userSetData.type = code.toString();
        userSetData.state = state;
        String json = gson.toJson(userSetData);
        publish(json);
    }

    /**
     * Later incoming events and load results use the new callback.
     */
    public void setMeetingCallback(IMeetingCallback meetingCallback) {
        this.meetingCallback = meetingCallback;
    }

    public void setConnectivityCallback(IComponentCallback<MeetingState> connectivityCallback) {
        // not connect to anything
    }

    @Keep
    public static class AttendeeData {
        public String roleCode;
        public String displayName;
        public String attendanceRefCode;
    }

    @Keep
    public static class UserSetData {
        public String type;
        public boolean own;
        public boolean state;
        public String attendanceRefCode;
    }


    @Keep
    public static class UiGroupsSetData {
        /**
         * Maps the JSON key main-view, which is not a legal Java name, onto mainView.
         */
        @SerializedName("main-view")
        public int mainView;

    }
}
