/*
 * Holds one module result to send to the server. The constructor fixes the course position, score,
 * pass flag and the two times. The writing answers are attached later through the setter, and only
 * the module id and those answers can be read back.
 */
package com.ef.efekta.baas.retrofit.model.response;

import com.ef.efekta.baas.retrofit.model.request.WritingActivityAnswer;

import java.util.List;

/**
 * A module result sent to the server, with its place in the course and the writing answers made
 * in it.
 */
public class ProgressToPush {
    private int levelId;
    private int unitId;
    private int lessonId;
    private int moduleId;
    private int score;
    private boolean passed;
    private long startDateTime;
    private long completionDateTime;
    /**
     * Stays null until setWritingActivities is called, because the constructor does not set it.
     */
    private List<WritingActivityAnswer> writingActivities;

    public ProgressToPush(int levelId, int unitId, int lessonId, int moduleId, int score,
                          boolean passed, long startDateTime, long completionDateTime) {
        this.levelId = levelId;
        this.unitId = unitId;
        this.lessonId = lessonId;
        this.moduleId = moduleId;
        this.score = score;
        this.passed = passed;
        this.startDateTime = startDateTime;
        this.completionDateTime = completionDateTime;
    }

    public int getModuleId() {
        return moduleId;
    }

    public List<WritingActivityAnswer> getWritingActivities() {
        return writingActivities;
    }

    public void setWritingActivities(List<WritingActivityAnswer> writingActivities) {
        this.writingActivities = writingActivities;
    }
}
