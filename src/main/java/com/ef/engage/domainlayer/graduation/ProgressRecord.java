/*
 * Describes one progress entry for a module, lesson, unit or level, as GraduationEngine appends it
 * to a GraduationBundle. Which fields are meaningful depends on the constructor used.
 */
package com.ef.engage.domainlayer.graduation;

public class ProgressRecord
{
	private int id; // module/lesson/unit or level id
	private long startedTimeStamp;
	private long finishedTimeStamp;
	private int score; // if we're talking about a module
	private int state; // if we're talking about a module
	
	/**
	 * State value GraduationEngine gives to a passed lesson, separate from the 0 and 1 it uses for
	 * a failed or passed module.
	 */
	public static final int LESSON_PASSED = 5;
	
	/**
	 * Used for units and levels: the score, state and both timestamps stay 0.
	 */
	public ProgressRecord(int id)
	{
		super();
		this.id = id;
	}
	public long getFinishedTimeStamp()
	{
		return finishedTimeStamp;
	}

	public int getId()
	{
		return id;
	}

	public int getScore()
	{
		return score;
	}

	public long getStartedTimeStamp()
	{
		return startedTimeStamp;
	}

	public int getState()
	{
		return state;
	}

	public void setFinishedTimeStamp(long finishedTimeStamp)
	{
		this.finishedTimeStamp = finishedTimeStamp;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public void setStartedTimeStamp(long startedTimeStamp)
	{
		this.startedTimeStamp = startedTimeStamp;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	/**
	 * For module records, the finished time comes from ScoreEngine in whole seconds.
	 */
	public ProgressRecord(int id, int score, int state, long startedTimeStamp, long finishedTimeStamp)
	{
		super();
		this.id = id;
		this.score = score;
		this.state = state;
		this.startedTimeStamp = startedTimeStamp;
		this.finishedTimeStamp = finishedTimeStamp;	}

	/**
	 * Sets no state, so the state stays 0.
	 */
	public ProgressRecord(int moduleId, int score, long startedTimeStamp, long finishedTimeStamp)
	{
		super();
		this.id = moduleId;
		this.score = score;
		this.startedTimeStamp = startedTimeStamp;
		this.finishedTimeStamp = finishedTimeStamp;
	}
}
