package com.ef.engage.domainlayer.graduation.interfaces;

import com.ef.engage.domainlayer.graduation.ScoreRecord;

/**
 * Decides from a completed module's score what graduates (module, lesson, unit, level) and tells
 * the registered listener.
 */
public interface AbstractGraduationEngine extends ProgressUpdateListener {

    void configureScoringLevelsForGraduation(int minimumScoreLevelForPass, int maximumScoreLevel);

    /**
     * Takes no argument, as the engine tells one registered listener.
     */
    void deregisterGraduationListener();

    int getMaximumScorePercentage();

    int getPassingScorePercentage();

    void processLessonForGraduation(int levelId, int unitId, int lessonId);

    void processLevelForGraduation(int levelId);

    /**
     * Takes the same arguments as the inherited onModuleCompletion.
     */
    void processModuleForGraduation(ScoreRecord moduleScoreRecord, boolean completed);

    void processUnitForGraduation(int levelId, int unitId);

    void registerGraduationListener(GraduationUpdateListener graduationUpdateListener);
}
