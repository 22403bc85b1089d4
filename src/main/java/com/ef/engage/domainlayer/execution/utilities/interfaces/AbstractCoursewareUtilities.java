package com.ef.engage.domainlayer.execution.utilities.interfaces;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.UnitData;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;

import java.util.List;
import java.util.Map;

/*
 * AbstractCoursewareUtilities interface defines contract that would be exposed
 * to all components in domain layer
 *   
 */
public interface AbstractCoursewareUtilities {

	/*
	 * Loads the activities of the given unit
	 *   returns a list of IDs
	 */
	DataLoadedResult<List<Integer>> loadActivitiesForUnit(int unitId);

	/**
	 * This narrows loadActivitiesForUnit to one module within the given level and unit.
	 */
	DataLoadedResult<List<Integer>> loadActivitiesForModule(int levelId, int unitId, int moduleId);

	/**
	 * Failures while initializing classrooms surface as DataAccessException rather than as a
	 * result object.
	 */
	void initClassrooms(String[] classrooms) throws DataAccessException;

	/**
	 * Checks whether the course version is compatible
	 *
	 * @param appVersion	android application version
	 * @return				if the version compatible or not
	 */
	boolean checkVersionCompatibility(String appVersion);

	void syncClassrooms(String[] classrooms) throws DataAccessException;

	DataLoadedResult<Void> loadLevelById(int levelId);

	/**
	 * This clears the classroom state set by initClassrooms or syncClassrooms.
	 */
	void clearClassrooms();
	void updateUnit(UnitData unitData);

	/**
	 * Activity IDs are loaded for each course key mapped to its level.
	 */
	DataLoadedResult<List<Integer>> loadActivities(Map<String, Integer> courseAndLevels);

	void removeAllCourseData();
}
