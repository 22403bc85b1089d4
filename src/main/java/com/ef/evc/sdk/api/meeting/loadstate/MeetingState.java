package com.ef.evc.sdk.api.meeting.loadstate;

import androidx.annotation.Keep;

/**
 * Meeting state as seen by the calling attendee; attendances includes the caller too.
 */
@Keep
public class MeetingState {
    // 会议状态
    public long state;
    // 会议生存结束时间
    public long timeToLive;

    // 与会人的UI群组信息
    public Object uiGroups;

    // 会议顶级消息序列号
    public long topSequenceNo;

    // 创建会议时传入的元数据
    public Object meetingMeta;

    // 自己的与会人ref code
    public String attendanceRefCode;

    // 自己的displayName
    public String displayName;

    // 自己的roleCode
    public String roleCode;

    // 开始时间
    public long startTime;

    // 结束时间
    public long endTime;

    // 业务系统传入的外部用户id
    public String externalUserId;

    // 与会人列表，包含自己和其它人
    public AttendanceResponse[] attendances;

    /**
     * 与会人
     */
    @Keep
    public static class AttendanceResponse {

        // 昵称
        public String displayName;

        // 角色ref code
        public String roleCode;

        // 与会人ref code
        public String attendanceRefCode;

        // 与会人状态
        public long state;

        // 浏览器版本
        public String browser;

        // 连接设备
        public String device;

        // 加入时间戳
        public long joinTime;
    }
}
