/*
 * Response model for the class-loading call. The top level holds the tech-check requirement, an
 * error code, an optional class awaiting survey, countdown data and the current topic. The nested
 * types describe the class timing, the survey target, the topic and the server categories.
 * Category arrays from the countdown can be passed on in JoinGLClassRequest.classCategories.
 */
package com.ef.evc2015.gl.web;

import androidx.annotation.Keep;

@Keep
public class LoadGLClassResponse {

    @Keep
    public static class Countdown {
        @Keep public boolean hasEvcClass;

        @Keep public Category[] normalCategories;

        @Keep public Category[] bilingualCategories;

        /**
         * The two countdowns are whole seconds stored as long and measured from when the response
         * was produced.
         */
        @Keep public long secondsToClassStart;

        @Keep public long secondsToClassFreeze;

        @Keep public boolean hasAvailableClass;
    }

    @Keep
    public static class ClassForSurvey {
        @Keep public String classStartTime;
        @Keep public int classId;
        @Keep public int teacherId;
        @Keep public String teacherName;
        @Keep public String topic;
        @Keep public String surveyName;
        @Keep public String topicImageUrl;
    }

    @Keep
    public static class Topic {
        @Keep public String description;

        @Keep public String topic;

        @Keep public String date;

        @Keep public String previewLink;


        @Keep public String topicImageUrl;

        @Keep public String axisLevel;
        /**
         * Both fields are ints, unlike the string topic and description.
         */
        @Keep public int topicBlurb;
        @Keep public int descriptionBlurb;
        @Keep public int topicId;
    }

    @Keep
    public static class Category {
        @Keep public String evcServer;

        @Keep public String endTime;

        public String startTime;
        @Keep public String level;
        @Keep public String teachLanguage;
        @Keep public String market;
        @Keep public String unit;

        @Keep public String partner;

        @Keep public String serviceType;

        @Keep public String language;

        @Keep public String serviceSubType;

        @Keep public int classGroupId;
    }

    @Keep
    public boolean requireTechCheck;

    @Keep
    public int errorCode;
    @Keep
    public ClassForSurvey classForSurvey;
    @Keep
    public Countdown countdown;

    @Keep public Topic topic;
}
