/*
 * Meeting callbacks: onConnected receives the loaded MeetingState, and the event methods receive
 * the live user-set, byebye, join and leave messages that MeetingComponent decodes.
 */
package com.ef.evc.sdk.classroom.calback;

import com.ef.evc.sdk.api.meeting.loadstate.MeetingState;
import com.ef.evc.sdk.classroom.component.MeetingComponent;

public interface IMeetingCallback extends IComponentCallback<MeetingState> {

  void onEventUserSet(MeetingComponent.UserSetData userSetData);

    void onEventUserByebye();

    void onEventAttendeeJoined(MeetingComponent.AttendeeData attendeeData);

    void onEventAttendeeLeft(MeetingComponent.AttendeeData attendeeData);
}
