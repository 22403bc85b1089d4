package com.ef.engage.domainlayer.graduation;

import com.google.common.base.Preconditions;

import java.util.ArrayList;

public class ScoreRecord
{
	private int id; // module id, most likely
	private int lessonId; // the module's lesson id
	private int unitId; // the module's lesson's unit id	
	private int levelId; // the module's lesson's unit's level id	
	
	/**
	 * One entry per weight in constructor order; the activityID passed to the update methods is an
	 * index into this list.
	 */
	private ArrayList<WeightedRecord> activityRecords; // each record represents the score for one activity, with a given weight
	private long startTime;
	private long stopTime;
	
	public ScoreRecord(int id, int lessonId, int unitId, int levelId, int[] activityWeights)
	{
		super();
		this.id = id;
		this.lessonId = lessonId;
		this.unitId = unitId;
		this.levelId = levelId;
		
		this.activityRecords = new ArrayList<ScoreRecord.WeightedRecord>(activityWeights.length);
		
		for (int weight : activityWeights)
			this.activityRecords.add(new WeightedRecord(weight, 0.0f, 0.0f));
	}

	private float getProgress()
	{
		float result = 0.0f;
		int totalCount = 0;
		for (WeightedRecord activityRecord : this.activityRecords)
		{
			result += activityRecord.progress * activityRecord.weight;
			totalCount += activityRecord.weight;
		}
		// Weighted mean of the values, each 0 to 1. For example, weights {1,3} with progress
		// {1.0,0.0} give 1/4 = 0.25. Zero total weight, including an empty array, yields 0.
		result = totalCount != 0 ? result / (float) totalCount : 0.0f;
		return result;
	}

	private float getScore()
	{
		float result = 0.0f;
		int totalCount = 0;
		for (WeightedRecord activityRecord : this.activityRecords)
		{
			result += activityRecord.score * activityRecord.weight;
			totalCount += activityRecord.weight;
		}
		result = totalCount != 0 ? result / (float) totalCount : 0.0f;
		return result;
	}
	
	/**
	 * @return the id (Module id, most likely)
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * @return the lessonId
	 */
	public int getLessonId()
	{
		return lessonId;
	}

	/**
	 * @return the levelId
	 */
	public int getLevelId()
	{
		return levelId;
	}

	/**
	 * @return an integer representation of the progress, scaled from 0 to 100
	 */
	public int getPercentageProgress()
	{
		return Math.round(getProgress() * 100.0f);
	}

	/**
	 * @return an integer representation of the score, scaled from 0 to 100
	 */
	public int getPercentageScore()
	{
		// Rounds the weighted mean to a percentage; a mean of 0.255 gives 26.
		return Math.round(getScore() * 100.0f);
	}
	
	/**
	 * @return the startTime
	 */
	public long getStartTime()
	{
		return startTime;
	}

	/**
	 * @return the stopTime
	 */
	public long getStopTime()
	{
		return stopTime;
	}

	/**
	 * @return the unitId
	 */
	public int getUnitId()
	{
		return unitId;
	}
	
	public void reset()
	{
		// Keeps the weights, ids and timestamps and only zeroes score and progress.
		for (WeightedRecord activityRecord : this.activityRecords)
		{
			activityRecord.setScore(0.0f);
			activityRecord.setProgress(0.0f);
		}
	}
	
	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}
	
	public void setStopTime(long stopTime)
	{
		this.stopTime = stopTime;
	}

	public void updateProgress(int activityID, float progress)
	{
		// Throws IllegalArgumentException for an index outside the weights array or a value
		// outside 0 to 1.
		Preconditions.checkArgument(activityID >= 0 && activityID < this.activityRecords.size());
		Preconditions.checkArgument(0.0f <= progress && progress <= 1.0f);
		
		this.activityRecords.get(activityID).setProgress(progress);
	}
	
	public void updateScore(int activityID, float score)
	{
		Preconditions.checkArgument(activityID >= 0 && activityID < this.activityRecords.size());
		Preconditions.checkArgument(0.0f <= score && score <= 1.0f);
		
		this.activityRecords.get(activityID).setScore(score);
	}

	private static final class WeightedRecord
	{
		float score;
		int weight;
		float progress;
		
		WeightedRecord(int weight, float score, float progress)
		{
			this.score = score;
			this.weight = weight;
			this.progress = progress;
		}
		
		void setProgress(float progress)
		{
			this.progress = progress;
		}
		
		void setScore(float score)
		{
			this.score = score;
		}
	}
}
