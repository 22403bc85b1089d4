/*
 * Turns a finished module's score into graduation results and reports them to one registered
 * listener. processModuleForGraduation asks the injected AbstractProgress whether the module's
 * score was created or updated, then walks up through the lesson, unit and level checks, each
 * running only when the one below passed. Every step writes its status into the shared
 * GraduationBundle, so the last step reached wins, and appends a ProgressRecord;
 * onModuleCompletion then hands the bundle over and clears its items.
 */
package com.ef.engage.domainlayer.graduation;

import android.util.Log;

import com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress;
import com.ef.engage.domainlayer.graduation.interfaces.GraduationUpdateListener;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class GraduationEngine implements AbstractGraduationEngine
{
	@Inject
	protected AbstractProgress progressEngine;
	/**
	 * Threshold on the 0 to 100 percentage score used by both isPassed and getModuleState; a score
	 * equal to it counts as passed.
	 */
	private int passingScorePercentage = 50; // default grade for passing: 50%
	private int maximumScorePercentage = 100; // default grade - for reference only: 100%
	private GraduationUpdateListener graduationUpdateListener = null;
	private GraduationBundle graduationBundle;
	
	public GraduationEngine()
	{
		// Field injection runs here, so progressEngine is set before any processing method uses
		// it.
		DomainProvider.getDomainGraph().inject(this);
		
		this.graduationBundle = new GraduationBundle();
	}
	
	private int getModuleState(int moduleScore)
	{
		// Module state stored in the ProgressRecord: with the default threshold of 50, a score of
		// 50 gives 1 and 49 gives 0.
		return moduleScore >= passingScorePercentage ? 1 : 0;
	}
	
	private boolean isPassed(ScoreRecord scoreRecord)
	{
		// With activity weights 1 and 3 and activity scores 1.0 and 0.5, the weighted mean is
		// 0.625, which rounds to 63 and passes at the default 50.
		return scoreRecord.getPercentageScore() >= passingScorePercentage;
	}
	
	@Override
	public void configureScoringLevelsForGraduation(int minimumScoreLevelForPass, int maximumScoreLevel)
	{
		// Both values are stored without checks.
		this.passingScorePercentage = minimumScoreLevelForPass;
		this.maximumScorePercentage = maximumScoreLevel;
	}
	
	@Override
	public void deregisterGraduationListener()
	{
		this.graduationUpdateListener = null;
	}

	@Override
	public int getMaximumScorePercentage()
	{
		return maximumScorePercentage;
	}

	@Override
	public int getPassingScorePercentage()
	{
		return passingScorePercentage;
	}
	
	@Override
	public void onModuleCompletion(ScoreRecord scoreRecord, boolean completed)
	{	
		processModuleForGraduation(scoreRecord, completed);
		
		// Without a listener nothing is sent and the items are not cleared, so they are still in
		// the bundle at the next call.
		if (graduationBundle.getGraduationStatus() != ProgressUpdateStatus.UPDATE_NONE && null != this.graduationUpdateListener)
		{
			String updateMode;
			
			// The mapped text is used only for the verbose log line below.
			switch (graduationBundle.getGraduationStatus())
			{
				case UPDATE_MODULE:
					updateMode = "Update Module";
					break;
				case UPDATE_LESSON:
					updateMode = "Update Lesson";
					break;
				case UPDATE_UNIT:
					updateMode = "Update Unit";
					break;
				case UPDATE_LEVEL:
					updateMode = "Update Level";
					break;
				default:
					updateMode = "Update None";
					break;
			}
			Log.v("AbstractProgress Update", "Update mode is " + updateMode + " .");
			this.graduationUpdateListener.onGraduation(graduationBundle);
			// Clearing after delivery keeps the next notification from repeating these items; the
			// status stays as set until the next module check.
			this.graduationBundle.clearProgressItems();
		}
	}

	@Override
	public void processLessonForGraduation(int levelId, int unitId, int lessonId)
	{	
		if (this.progressEngine.shouldPassLesson(lessonId))
		{
			Log.d("Unlock", "Lesson: " + lessonId + " passed.");
			graduationBundle.setGraduationStatus(ProgressUpdateStatus.UPDATE_LESSON);
			// Lesson records carry score 0, state LESSON_PASSED and zero timestamps.
			graduationBundle.addProgressItem(new ProgressRecord(lessonId, 0, ProgressRecord.LESSON_PASSED, 0L, 0L));
			// Lesson passed. Let's check whether the unit should be notified
			this.processUnitForGraduation(levelId, unitId);
		}
	}

	@Override
	public void processLevelForGraduation(int levelId)
	{	
		if (this.progressEngine.shouldPassLevel(levelId))
		{
			Log.d("Unlock", "Level: " + levelId + " passed.");
			graduationBundle.setGraduationStatus(ProgressUpdateStatus.UPDATE_LEVEL);
			// Level and unit records carry only their id; their other fields keep default values.
			graduationBundle.addProgressItem(new ProgressRecord(levelId));
			// - there is nobody to be notified of Level belonging beyond this point...
		}
	}

	@Override
	public void processModuleForGraduation(ScoreRecord moduleScoreRecord, boolean completed)
	{
		int activeUnitId = moduleScoreRecord.getUnitId();
		int activeLessonId = moduleScoreRecord.getLessonId();
		int activeModuleId = moduleScoreRecord.getId();
		int activeLevelId = moduleScoreRecord.getLevelId();
		int activeModuleScore = moduleScoreRecord.getPercentageScore();

		// The passed flag uses this engine's threshold, while the CREATE, UPDATE or NOT_UPDATE
		// result comes from the injected progress object.
		switch (this.progressEngine.onPassModule(activeModuleId, activeLessonId, activeModuleScore, isPassed(moduleScoreRecord), completed))
		{
			case CREATE:
			case UPDATE:
			{
				graduationBundle.setGraduationStatus(ProgressUpdateStatus.UPDATE_MODULE);
				graduationBundle.setActiveLessonId(activeLessonId);
				graduationBundle.setActiveModuleId(activeModuleId);
				graduationBundle.setActiveUnitId(activeUnitId);
				graduationBundle.setActiveModuleScore(activeModuleScore);
				// Example: a module scored 80 that completes its lesson, in a unit that is still
				// open, leaves the items [module, lesson] and the status UPDATE_LESSON.
				graduationBundle.addProgressItem(new ProgressRecord(activeModuleId, activeModuleScore, getModuleState(activeModuleScore), moduleScoreRecord.getStartTime(), moduleScoreRecord.getStopTime()));
				
				// Check whether a lesson should be notified also
				processLessonForGraduation(activeLevelId, activeUnitId, activeLessonId); // note that this will update progress update status to UPDATE_LESSON if needed
				
				break;
			}
			case NOT_UPDATE:
			{
				// Resetting the status means onModuleCompletion sends nothing for this module.
				graduationBundle.setGraduationStatus(ProgressUpdateStatus.UPDATE_NONE);
				
				break;
			}
			default:
				// Any other result throws IllegalStateException.
				Preconditions.checkState(false); // bad enum state
		}
	}

	@Override
	public void processUnitForGraduation(int levelId, int unitId)
	{
		if (this.progressEngine.shouldPassUnit(unitId))
		{
			Log.d("Unlock", "Unit: " + unitId + " passed.");
			graduationBundle.setGraduationStatus(ProgressUpdateStatus.UPDATE_UNIT);
			graduationBundle.addProgressItem(new ProgressRecord(unitId));
			// Unit passed. Let's check whether the level should be notified also
			this.processLevelForGraduation(levelId);
		}
	}

	@Override
	public void registerGraduationListener(GraduationUpdateListener graduationUpdateListener)
	{
		this.graduationUpdateListener = graduationUpdateListener;
	}
}
