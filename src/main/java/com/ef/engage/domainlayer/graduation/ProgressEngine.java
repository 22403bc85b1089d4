package com.ef.engage.domainlayer.graduation;

import com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tracks what is still unpassed. A lesson passes when its module list becomes empty, a unit passes
 * when no lesson maps to it, and a level passes when no unit remains.
 */
public class ProgressEngine implements AbstractProgress
{
private List<Integer> nonPassedUnits;
private Map<Integer, Integer> nonPassedLessonsPerNonPassedUnit; // maps a non-passed lesson id to the id of the non-passed unit it is part of
private Map<Integer, List<Integer>> nonPassedModulesPerNonPassedLesson; // maps a non-passed lesson id to the ids of its non-passed modules
private Map<Integer, Integer> passedModules; // maps a passed module id to its best score
	
	public ProgressEngine()
	{
		this.nonPassedUnits = new ArrayList<Integer>();
		this.nonPassedLessonsPerNonPassedUnit = new LinkedHashTreeMap<Integer, Integer>(); // assume lesson ids are unique...
		this.nonPassedModulesPerNonPassedLesson = new LinkedHashTreeMap<Integer, List<Integer>>(); // also assume module names are unique...
		this.passedModules = new LinkedHashTreeMap<Integer, Integer>(); // we'll initially have no passed modules...
	}

	@Override
	public ModuleScoreUpdateStatus onPassModule(Integer moduleID, Integer lessonID, Integer stars, boolean passed, boolean moduleFinished)
	{
		ModuleScoreUpdateStatus result = ModuleScoreUpdateStatus.NOT_UPDATE;
		if (this.passedModules.containsKey(moduleID))
		{ // we'll have 2 cases: 1 - update the previous high score; 2 - don't insert unless the player is playing it for the first time
			if (stars > this.passedModules.get(moduleID)) // update the previous high score
			{
				result = ModuleScoreUpdateStatus.UPDATE;
				this.passedModules.put(moduleID, stars);
			}
			else if (moduleFinished && stars == this.passedModules.get(moduleID)) // same score on a finished module
				result = ModuleScoreUpdateStatus.UPDATE;
		}
		else
		{
			// Any first play reports CREATE, even a failing one, but only a passing play records
			// the module as passed.
			result = ModuleScoreUpdateStatus.CREATE;
			if (passed)
			{
				// Throws a NullPointerException if the lesson is not in the unpassed map.
				// remove(Object) is used here because moduleID is an Integer, so it removes the
				// value rather than an index.
				this.nonPassedModulesPerNonPassedLesson.get(lessonID).remove(moduleID);
				this.passedModules.put(moduleID, stars);
			}
		}
		return result;
	}

	@Override
	public void resetProgress(List<Integer> nonPassedUnits, Map<Integer, Integer> nonPassedLessonsPerPassedUnit, Map<Integer, List<Integer>> nonPassedModulesPerPassedLesson, Map<Integer, Integer> passedModules)
	{
		// The incoming collections are copied into the existing ones, so later changes made by the
		// caller do not reach this engine.
		this.nonPassedUnits.clear();
		this.nonPassedUnits.addAll(nonPassedUnits);

		this.nonPassedModulesPerNonPassedLesson.clear();
		this.nonPassedModulesPerNonPassedLesson.putAll(nonPassedModulesPerPassedLesson);
		
		this.passedModules.clear();
		this.passedModules.putAll(passedModules);
		
		this.nonPassedLessonsPerNonPassedUnit.clear();
		this.nonPassedLessonsPerNonPassedUnit.putAll(nonPassedLessonsPerPassedUnit);
	}

	@Override
	/**
	 * To pass a CVP lesson, the player has to play & pass all modules inside it.
	 * */
	public boolean shouldPassLesson(Integer lessonId)
	{
		boolean result = false;
		if (this.nonPassedModulesPerNonPassedLesson.containsKey(lessonId) && this.nonPassedModulesPerNonPassedLesson.get(lessonId).size() == 0)
		{
			result = true;
			// Removing the lesson makes the check succeed only once; calling it again for the same
			// lesson returns false.
			this.nonPassedModulesPerNonPassedLesson.remove(lessonId);
			if (this.nonPassedLessonsPerNonPassedUnit.containsKey(lessonId))
				this.nonPassedLessonsPerNonPassedUnit.remove(lessonId);
		}
		return result;
	}

	@Override
	/**
	 * A level is passed once no unit remains unpassed.
	 * */
	public boolean shouldPassLevel(Integer levelId)
	{
		// Ignores levelId and only checks that the unit list is empty, so it fits a single active
		// level.
		boolean result = this.nonPassedUnits.size() == 0;
		return result;
	}

	@Override
	/**
	 * To pass a unit, the player has to play and pass all lessons inside the unit
	 * */
	public boolean shouldPassUnit(Integer unitId)
	{
		boolean result = false;
		
		if (this.nonPassedUnits.contains(unitId))
		{
			// Searches values, which costs O(n) over the unpassed lessons; a unit passes once none
			// of its lessons remain.
			if (!this.nonPassedLessonsPerNonPassedUnit.containsValue(unitId)) // we're good
			{
				result = true;
				// remove(Object) is chosen because unitId is an Integer, so it removes the unit id
				// rather than an index.
				this.nonPassedUnits.remove(unitId);
			}
		}
		return result;
	}
}
