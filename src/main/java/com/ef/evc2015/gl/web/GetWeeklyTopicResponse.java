/*
 * Response model for the weekly-topics call: an array of per-day topic entries plus an error code.
 * @Keep keeps the field names intact so the fields can be mapped by name.
 */
package com.ef.evc2015.gl.web;

import androidx.annotation.Keep;

@Keep
public class GetWeeklyTopicResponse {

    @Keep
    public static class WeeklyTopic {
        @Keep public int dayOfWeek;
        @Keep public String topic;
        @Keep public String date;
        @Keep public String previewLink;

    }

    @Keep public WeeklyTopic[] topics;

    @Keep public int errorCode;
}
