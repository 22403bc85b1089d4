/*
 * Holds the user's active course, active level and unit ids, and classroom list, plus a
 * ContentResourceProvider filled in by dependency injection when the no-argument constructor is
 * used. getActiveLevel reaches through the active course, and the id fields start at INVALID_ID
 * until set. The download content lookups pick entries from a fixed array of media items and do
 * not use the resource provider.
 */
package com.ef.engage.domainlayer.model;

import androidx.annotation.NonNull;

import com.ef.engage.domainlayer.content.interfaces.ContentResourceProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class Courseware {

	@Inject
	protected ContentResourceProvider contentResourceProvider;

	private Course activeCourse;
    /**
     * Both ids start at INVALID_ID (-1) so an unset id can be told apart from a real one.
     */
    private int activeLevelId = INVALID_ID;
    private int activeUnitId = INVALID_ID;

    public static final int INVALID_ID = -1;
    
    private List<Classroom> classrooms;

	String [] contentListArray = {
			"http://media.example/f/15/99/27/v/159927/GE_7.2.4_VRP_test.mp4",
			"http://media.example/f/15/99/28/v/159928/GE_3.1.2_v2_test.mp4",
			"http://cdn.example/media/17/50/79/v/175079/MOB_4.5.4.1.3.mp4"
	};

	// Picks one sample content item per unit, cycling through the list by position.
	private List<String> getUnitDownloadContents(int unitId, int index) {
		List<String> contentList = new ArrayList<>();
		// Example with three entries: positions 0, 1, 2 and 3 pick entries 0, 1, 2 and 0; unitId
		// plays no part in the choice.
		contentList.add(contentListArray[index % contentListArray.length]);
		return contentList;
	}

	public Courseware() {
		// Injection runs inside the constructor through the domain graph, so
		// contentResourceProvider is set as soon as the object exists.
		DomainProvider.getDomainGraph().inject(this);
	}

	public Courseware(@NonNull Courseware courseware) {
		// The copy shares the same Course object and skips injection, so its
		// contentResourceProvider is null and both of its ids are INVALID_ID.
		this.activeCourse = courseware.getActiveCourse();
	}

	public Course getActiveCourse() {
		return this.activeCourse;
	}

	public Level getActiveLevel() {
		if (getActiveCourse() != null) {
			return getActiveCourse().getActiveLevel();
		} else {
			return null;
		}
	}

    public int getActiveLevelId() {
        return this.activeLevelId;
    }

    public int getActiveUnitId() {
        return activeUnitId;
    }

    public List<Classroom> getClassrooms() {
        return classrooms;
    }

	public ContentResourceProvider getContentResourceProvider() {
		return contentResourceProvider;
	}

	/**
	 * Returns null for a null list; otherwise it returns a new list with every array entry in
	 * order, whatever ids are passed, even for an empty list.
	 */
	public List<String> getModuleDownloadContents(List<Integer> moduleIdList){
    	if(moduleIdList==null){
    		return  null;
		}

		List<String> downloadContents = new ArrayList<>();

		for (int i=0;i<contentListArray.length;i++){
			downloadContents.add(contentListArray[i]);
		}

		return downloadContents;
	}

	public void setActiveCourse(@NonNull Course activeCourse) {
		this.activeCourse = activeCourse;
	}

    public void setActiveLevelId(int activeLevelId) {
        this.activeLevelId = activeLevelId;
    }

    public void setActiveUnitId(int activeUnitId) {
        this.activeUnitId = activeUnitId;
    }

    public void setClassrooms(List<Classroom> classrooms) {
        this.classrooms = classrooms;
    }

    public Map<Integer, List<String>> getUnitDownloadContents(List<Integer> unitIdList){
		if(unitIdList==null){
			return  null;
		}

		int i=0;

		// LinkedHashMap keeps units in input order; a repeated unit id overwrites its earlier
		// entry with the item chosen for its later position.
		Map<Integer, List<String>> downloadContentsMap = new LinkedHashMap<>();

		for (Integer unitId : unitIdList) {
			List<String> downloadContents = getUnitDownloadContents(unitId, i);
			downloadContentsMap.put(unitId, downloadContents);

			i++;
		}

		return downloadContentsMap;
	}
}
