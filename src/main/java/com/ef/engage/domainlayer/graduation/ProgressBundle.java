/*
 * Holds the level and unit id lists and two integer-to-integer maps, lessonIds and moduleIdScores,
 * as one value object; the class only stores and returns them.
 */
package com.ef.engage.domainlayer.graduation;

import java.util.List;
import java.util.Map;

public class ProgressBundle
{
	private List<Integer> levelIds;
	private List<Integer> unitIds;
	private Map<Integer, Integer> lessonIds;
	private Map<Integer, Integer> moduleIdScores = null;
	
	/**
	 * All constructors keep the given collections by reference, so later changes made by the
	 * caller show through the getters.
	 */
	public ProgressBundle(List<Integer> levelIds, List<Integer> unitIds, Map<Integer, Integer> lessonIds, Map<Integer, Integer> moduleIdScores)
	{
		super();
		this.levelIds = levelIds;
		this.unitIds = unitIds;
		this.lessonIds = lessonIds;
		this.moduleIdScores = moduleIdScores;
	}

	public Map<Integer, Integer> getLessonIds()
	{
		return lessonIds;
	}

	public List<Integer> getLevelIds()
	{
		return levelIds;
	}

	public Map<Integer, Integer> getModuleIdScores()
	{
		return moduleIdScores;
	}

	public List<Integer> getUnitIds()
	{
		return unitIds;
	}

	public void setLessonIds(Map<Integer, Integer> lessonIds)
	{
		this.lessonIds = lessonIds;
	}

	public void setLevelIds(List<Integer> levelIds)
	{
		this.levelIds = levelIds;
	}

	public void setModuleIdScores(Map<Integer, Integer> moduleIdScores)
	{
		this.moduleIdScores = moduleIdScores;
	}

	public void setUnitIds(List<Integer> unitIds)
	{
		this.unitIds = unitIds;
	}

	/**
	 * Leaves moduleIdScores null.
	 */
	public ProgressBundle(List<Integer> levelIds, List<Integer> unitIds, Map<Integer, Integer> lessonIds)
	{
		super();
		this.levelIds = levelIds;
		this.unitIds = unitIds;
		this.lessonIds = lessonIds;
	}
	
	/**
	 * Leaves lessonIds and moduleIdScores null.
	 */
	public ProgressBundle(List<Integer> levelIds, List<Integer> unitIds)
	{
		super();
		this.levelIds = levelIds;
		this.unitIds = unitIds;
	}

	/**
	 * Only levelIds is set; the other three getters return null until their setters are called.
	 */
	public ProgressBundle(List<Integer> levelIds)
	{
		super();
		this.levelIds = levelIds;
	}
}
