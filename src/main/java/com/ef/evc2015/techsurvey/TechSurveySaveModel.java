/*
 * Request body for saving survey answers: a surveyResult header naming the survey, its title and
 * class, plus a detail array that the activity replaces on each save.
 */
package com.ef.evc2015.techsurvey;

import androidx.annotation.Keep;

public class TechSurveySaveModel {
    public SurveyResult surveyResult = new SurveyResult();
    public Detail[] detail;
    @Keep
    public static class SurveyResult {
        public int surveyId;
        public String surveyTitle;
        public String classId;
    }
    @Keep
    public static class Detail {
        public int key;
        public String value;
        public int order;
        public int type;
    }
}
