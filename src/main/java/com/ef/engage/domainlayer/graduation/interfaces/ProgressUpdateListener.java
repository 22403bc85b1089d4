package com.ef.engage.domainlayer.graduation.interfaces;

import com.ef.engage.domainlayer.graduation.ScoreRecord;

/**
 * Told by the score engine when a module is completed.
 */
public interface ProgressUpdateListener {

    /**
     * AbstractGraduationEngine extends this, so the engine receives completions directly.
     */
    void onModuleCompletion(ScoreRecord scoreRecord, boolean completed);
}
