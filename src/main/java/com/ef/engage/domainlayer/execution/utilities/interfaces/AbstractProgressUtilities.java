package com.ef.engage.domainlayer.execution.utilities.interfaces;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.ProgressRangeToPull;
import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.core.datalayer.repository.data.progress.ProgressRequestData;
import com.ef.core.datalayer.repository.data.progress.ProgressResponseData;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.graduation.ProgressBundle;

import java.util.List;

/**
 * Upload methods throw DataAccessException, while the local record methods work on cached data and
 * throw no checked exception.
 */
public interface AbstractProgressUtilities {
	
	/**
	 * Retrieve the progress information from local cache
	 * + pull the progress from server & update the cache, if necessary
	 * 
	 * @param range
	 */
	ProgressResponseData loadProgress(ProgressRangeToPull range);
	
	/**
	 * Retrieve the progress information from cloud server
	 * + local cache has been renewed as soon as the method has successfully retrieved the remote progress data
	 * 
	 * @param range			the range of progress to pull from server
	 * @param timestamp		to determine whether to retrieve the progress data after which date
	 */
	ProgressResponseData syncProgress(ProgressRangeToPull range, long timestamp) throws DataAccessException;

	/**
	 * Submit progress data (upload section)
	 * + responsible for database upload
	 */
	void submitProgress() throws DataAccessException;

	/**
	 * This seeds the domain progress model from a graduation bundle.
	 */
	void initDomainProviderModel(ProgressBundle bundle);
	
	/**
	 * This stores progress entries locally for a later submitProgress upload.
	 */
	void persistProgresses(List<ProgressRequestData> progressData);
	
	/**
	 * This drops the locally stored passed lessons of one unit, the same set that
	 * retrieveLocalPassedLessons returns.
	 */
	void deleteLocalPassedLessons(int unitId);
	
	/**
	 * This returns the lesson IDs passed locally in the unit. It may include lessons not yet
	 * synced with the server.
	 */
	List<Integer> retrieveLocalPassedLessons(int unitId);
	
	/**
	 * Add awaiting writing records for delay sync
	 * 
	 * @param lessonId			lesson ID
	 * @param recordSections	record IDs
	 */
	void addWritingRecord(int lessonId, List<String> recordSections);
	
	/**
	 * This removes every pending writing record, so none is left for delayed sync.
	 */
	void clearWritingRecords();
	
	/*
	 * Get the pending writing records that are awaiting for sync with specific Lesson ID + Record IDs 
	 */
	List<WritingRecord> getWritingRecords(List<Integer> lessons);
	
	/*
	 * Retrieve the writing submission results from server
	 */
	DataLoadedResult<List<WritingRecord>> loadWritingStatus(List<Integer> lessons);
	
}
