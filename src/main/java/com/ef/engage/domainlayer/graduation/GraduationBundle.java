/*
 * Collects the outcome of one graduation check so a listener can receive it as a single object. It
 * holds the status reached, the ids and score of the module that triggered the check, and an
 * ordered list of ProgressRecord entries. GraduationEngine fills it while checking a module, then
 * its lesson, unit and level in turn.
 */
package com.ef.engage.domainlayer.graduation;

import java.util.ArrayList;
import java.util.List;

public class GraduationBundle
{
	private Integer activeLessonId;
	private Integer activeModuleId;
	private Integer activeModuleScore;
	private Integer activeUnitId;
	/**
	 * Package-visible; starts at UPDATE_NONE and is overwritten, not merged, by each set call.
	 */
	ProgressUpdateStatus graduationStatus = ProgressUpdateStatus.UPDATE_NONE;
	private List<ProgressRecord> progressItems = null;
	
	public GraduationBundle()
	{
		progressItems = new ArrayList<ProgressRecord>();
	}

	public void addProgressItem(ProgressRecord graduationCheckResult)
	{
		progressItems.add(graduationCheckResult);
	}
	
	/**
	 * Empties only the item list; the status and the active ids keep their last values.
	 */
	public void clearProgressItems()
	{
		this.progressItems.clear();
	}
	
	/**
	 * @return the activeLessonId
	 */
	public Integer getActiveLessonId()
	{
		return activeLessonId;
	}

	/**
	 * @return the activeModuleId
	 */
	public Integer getActiveModuleId()
	{
		return activeModuleId;
	}

	/**
	 * @return the activeModuleScore
	 */
	public Integer getActiveModuleScore()
	{
		return activeModuleScore;
	}

	/**
	 * @return the activeUnitId
	 */
	public Integer getActiveUnitId()
	{
		return activeUnitId;
	}
	
	/**
	 * @return the graduationStatus
	 */
	public ProgressUpdateStatus getGraduationStatus()
	{
		return graduationStatus;
	}

	public List<ProgressRecord> getProgressItems()
	{
		// Returns a copy, so a caller that changes the returned list does not change the bundle.
		return new ArrayList<ProgressRecord>(progressItems);
	}

	public void setActiveLessonId(Integer activeLessonId)
	{
		this.activeLessonId = activeLessonId;
	}
	
	public void setActiveModuleId(Integer activeModuleId)
	{
		this.activeModuleId = activeModuleId;
	}
	
	public void setActiveModuleScore(Integer activeModuleScore)
	{
		this.activeModuleScore = activeModuleScore;
	}
	
	public void setActiveUnitId(Integer activeUnitId)
	{
		this.activeUnitId = activeUnitId;
	}

	public void setGraduationStatus(ProgressUpdateStatus graduationStatus)
	{
		this.graduationStatus = graduationStatus;
	}
	
	public void setProgressItems(List<ProgressRecord> progressItems)
	{
		// Replaces the contents of the existing list in place; the given list's items are copied
		// in and the list itself is not kept.
		this.progressItems.clear();
		this.progressItems.addAll(progressItems);
	}
}
