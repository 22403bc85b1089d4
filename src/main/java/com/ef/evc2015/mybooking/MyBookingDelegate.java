/*
 * Adds survey launching and per-tab survey-dismissal tracking to ClassHostDelegate. A survey can
 * be opened from explicit fields or from a URL that carries them. A dismissed class id is stored
 * per tab name and later compared to decide whether a survey counts as dismissed.
 */
package com.ef.evc2015.mybooking;

public interface MyBookingDelegate extends ClassHostDelegate {

    public void doEnterSurvey(int classId, String teacherName, int teacherId, String surveyName);
    public void doEnterSurvey(String specURL);

    public void setLastDismissedClassId(String tabName, int classId);
    public boolean isClassSurveyDismissed(String tabName, int classId);
}
