/*
 * Domain model for a course: cloneFrom copies the id, title and level id list from CourseData,
 * while per-user state is a map of loaded levels, the active level and a passed flag.
 * setActiveLevel both records the active level and registers it in the map, so getLevelById finds
 * it afterwards.
 */
package com.ef.engage.domainlayer.model;

import androidx.annotation.NonNull;

import com.ef.core.datalayer.repository.data.CourseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Course {
	// General course properties.
	private int courseId;
	private String title;
	private List<Integer> levelIds;
	
	//User specific course properties.
	private Map<Integer,Level> levelMap = new HashMap<>();
	private Level activeLevel;
	private boolean passed = false;
	
	//TODO move following method to mapper.
	public void cloneFrom(CourseData courseData){
		// A null source is ignored and the existing fields stay unchanged.
		if(courseData==null)
			return;
		else{
			this.courseId = courseData.getCourseId();
			this.title = courseData.getTitle();
			// The list reference is shared with the CourseData, so later changes to that list show
			// up here.
			this.levelIds = courseData.getLevelIds();
		}
	}

	public synchronized Level getActiveLevel() {
		return this.activeLevel;
	}

	public int getCourseId() {
		return courseId;
	}

	public Level getLevelById(int levelId) {
		if (levelMap != null)
			return levelMap.get(levelId);
		else
			return null;
	}

	public List<Integer> getLevelIds() {
		return levelIds;
	}

	/**
	 * Counts the ids in levelIds, not the loaded levels in levelMap, and throws
	 * NullPointerException if levelIds was never set.
	 */
	public int getLevelNum() {
		return levelIds.size();
	}

	public boolean getPassed() {
		return passed;
	}

	public String getTitle() {
		return title;
	}

	public void initLevel(Level level) {
		// A level whose id is already present replaces the earlier entry.
		levelMap.put(level.getLevelId(), level);
	}

	public synchronized void setActiveLevel(@NonNull Level activeLevel) {
		this.activeLevel = activeLevel;
		initLevel(this.activeLevel);
	}
    
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setLevelIds(List<Integer> levelIds) {
		this.levelIds = levelIds;
	}
    
	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
