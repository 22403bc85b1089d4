package com.ef.engage.domainlayer.graduation.interfaces;

/**
 * Keeps the score of each started module and reports its changes and completion.
 */
public interface AbstractScore {

    void clearProgress();

    void processModuleCompletion(int moduleId, boolean completed);

    void removeScoreListener();

    void resetModule(int moduleId);

    /**
     * The weighted counts and the listener are given once per module here; later calls name only
     * the module.
     */
    void startModule(long timeStamp, int moduleId, int lessonId, int unitId, int levelId, int[] weightedCounts,
                     ScoreUpdateListener scoreListener);

    void updateProgress(int moduleId, int activityID, float progress);

    void updateScore(int moduleId, int activityID, float score);
}
