/*
 * Keeps a ScoreRecord per module id, updates it as activities report score and progress, and
 * passes the finished record on. startModule must come first for a module id, because the update
 * and completion calls fail on unknown ids. Updates go to the single score listener given at
 * start, while completion goes to every progress listener, starting with the injected engine added
 * at construction.
 */
package com.ef.engage.domainlayer.graduation;

import com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractScore;
import com.ef.engage.domainlayer.graduation.interfaces.ProgressUpdateListener;
import com.ef.engage.domainlayer.graduation.interfaces.ScoreUpdateListener;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.google.common.base.Preconditions;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ScoreEngine implements AbstractScore
{
	@Inject
	protected AbstractGraduationEngine progressUpdateListener;
	ScoreUpdateListener scoreUpdateListener = null;
	List<ProgressUpdateListener> progressUpdateListeners;
	/**
	 * Keyed by module id; starting the same id again replaces the earlier record.
	 */
	private Map<Integer, ScoreRecord> moduleScores = null; // maps moduleIDs to score records

	
	public ScoreEngine()
	{
		// Injection must run before the list is built, so the injected engine, not null, becomes
		// its first entry.
		DomainProvider.getDomainGraph().inject(this);
		
		this.progressUpdateListeners = new ArrayList<ProgressUpdateListener>();
		this.progressUpdateListeners.add(this.progressUpdateListener);
		this.moduleScores = new LinkedHashTreeMap<Integer, ScoreRecord>();
		
	}
	
	public void addProgressUpdateListener(ProgressUpdateListener progressUpdateListener)
	{
		this.progressUpdateListeners.add(progressUpdateListener);
	}

	@Override
	public void clearProgress()
	{
		if (null != this.moduleScores)
			this.moduleScores.clear();
		if (null != this.progressUpdateListeners)
		{
			this.progressUpdateListeners.clear();
			// After clearing, the injected engine is again the only progress listener.
			this.progressUpdateListeners.add(this.progressUpdateListener);
		}
	}	
		
	@Override
	public void processModuleCompletion(int moduleId, boolean completed)
	{
		ScoreRecord scoreRecord = Preconditions.checkNotNull(this.moduleScores.get(moduleId)); // we'll have a hard failure if an unexisting module id is passed in...
		// The stop time is in whole seconds, while the start time is in whatever unit the caller
		// passed to startModule.
		scoreRecord.setStopTime(System.currentTimeMillis() / 1000);
		// Call the Progress Update listeners about this now...
		for (ProgressUpdateListener progressUpdateListener : this.progressUpdateListeners)
		{
			// Listeners run in insertion order on the same record.
			progressUpdateListener.onModuleCompletion(scoreRecord, completed);
		}
	}
	
	public void removeProgressUpdateListener(ProgressUpdateListener progressUpdateListener)
	{
		this.progressUpdateListeners.remove(progressUpdateListener);
	}
	
	@Override
	public void removeScoreListener()
	{
		this.scoreUpdateListener = null;
	}
	
	@Override
	public void resetModule(int moduleId)
	{
		ScoreRecord scoreRecord = this.moduleScores.get(moduleId);
		// An unknown id gives null here and then a NullPointerException; only the scores and
		// progress are zeroed, while the weights and times are kept.
		scoreRecord.reset();
	}
	
	@Override
	public void startModule(long timeStamp, int moduleId, int lessonId, int unitId, int levelId, int[] weightedCounts, ScoreUpdateListener scoreListener)
	{
		ScoreRecord scoreRecord = new ScoreRecord(moduleId, lessonId, unitId, levelId, weightedCounts);
		scoreRecord.setStartTime(timeStamp);
		this.moduleScores.put(moduleId, scoreRecord);
		// Only one score listener is kept; each start replaces the previous one.
		this.scoreUpdateListener = scoreListener;
	}

	@Override
	public void updateProgress(int moduleId, int activityID, float progress)
	{
		ScoreRecord scoreRecord = Preconditions.checkNotNull(this.moduleScores.get(moduleId)); // we'll have a hard failure if an unexisting module id is passed in...
		scoreRecord.updateProgress(activityID, progress);
		// Needs a score listener: after removeScoreListener this call throws NullPointerException.
		// The record rejects an activity index outside its weights or a value outside 0 to 1.
		this.scoreUpdateListener.onModuleProgressUpdated(scoreRecord);
	}

	@Override
	public void updateScore(int moduleId, int activityID, float score)
	{
		ScoreRecord scoreRecord = Preconditions.checkNotNull(this.moduleScores.get(moduleId)); // we'll have a hard failure if an unexisting module id is passed in...
		scoreRecord.updateScore(activityID, score);
		this.scoreUpdateListener.onModuleScoreUpdated(scoreRecord);
	}
}
