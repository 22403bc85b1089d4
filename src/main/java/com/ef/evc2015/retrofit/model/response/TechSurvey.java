/*
 * Holds a parsed survey response: an error code plus a survey tree in which each group holds
 * questions and each question holds selectable options. Every level carries its own id, text,
 * description and blurb ids, and toString turns only the survey part back into JSON with Gson.
 */
package com.ef.evc2015.retrofit.model.response;

import com.google.gson.Gson;

public class TechSurvey {
    public Survey survey;
    public int errorCode;

    public static class Survey {
        public int surveyId;
        public int surveyTypeId;
        public String title;
        public String text;
        public String description;
        public int blurb_id;
        public int descBlurb_id;
        public Groups[] groups;
    }

    public static class Groups {
        public int id;
        public String type;
        public int blurb_id;
        public int descBlurb_id;
        public String text;
        public String description;
        public Questions[] questions;
    }

    public static class Questions {
        public int id;
        public String type;
        public int blurb_id;
        public int descBlurb_id;
        public String text;
        public String description;
        public Options[] options;
    }

    public static class Options {
        public int id;
        public int blurb_id;
        public int descBlurb_id;
        public String text;
        public String description;
        /**
         * Starts false for every option, so it stays false when the parsed JSON omits it.
         */
        public boolean checked = false;
    }

    @Override
    public String toString() {
        // Leaves errorCode out and serializes only the survey tree, so a null survey gives the
        // JSON text null.
        return new Gson().toJson(survey);
    }
}
