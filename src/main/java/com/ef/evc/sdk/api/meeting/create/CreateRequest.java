/*
 * Parameters for creating a meeting: a layout code, UTC start and end times, an optional external
 * system code and a caller-defined metadata string.
 */
package com.ef.evc.sdk.api.meeting.create;

import androidx.annotation.Keep;

@Keep
public class CreateRequest {
    // 布局信息
    public String layoutCode;

    // 开始时间，UTC时间
    public long startTime;

    // 结束时间，UTC时间
    public long endTime;

    // 业务系统会议id， 无则传null
    public String externalSysCode;

    // 自定义的字符串数据对象，后续使用Meeting状态接口时会返回
    public String meetingMeta;

    /**
     * Stores each argument unchanged, with no range or null checks.
     */
    public CreateRequest(String layoutCode, long startTime, long endTime, String externalSysCode, String meetingMeta) {
        this.layoutCode = layoutCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.externalSysCode = externalSysCode;
        this.meetingMeta = meetingMeta;
    }
}
