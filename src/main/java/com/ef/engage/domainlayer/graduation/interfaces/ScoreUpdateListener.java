package com.ef.engage.domainlayer.graduation.interfaces;

import com.ef.engage.domainlayer.graduation.ScoreRecord;

/**
 * Told by the score engine when the module being studied changes its progress or score.
 */
public interface ScoreUpdateListener {

    /**
     * Passed with each AbstractScore.startModule call, alongside the module's ids.
     */
    void onModuleProgressUpdated(ScoreRecord scoreRecord);

    void onModuleScoreUpdated(ScoreRecord scoreRecord);
}
