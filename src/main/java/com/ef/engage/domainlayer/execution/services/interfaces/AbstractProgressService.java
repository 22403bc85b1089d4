/*
 * Stores and syncs learning progress and writing answers, keyed by activity id. Because it extends
 * GraduationUpdateListener, the graduation engine can report graduations to it directly.
 */
package com.ef.engage.domainlayer.execution.services.interfaces;

import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.engage.domainlayer.graduation.GraduationBundle;
import com.ef.engage.domainlayer.graduation.ProgressRecord;
import com.ef.engage.domainlayer.graduation.interfaces.GraduationUpdateListener;

import java.util.List;

/**
 * Progress service; it is also the graduation engine's listener.
 */
public interface AbstractProgressService extends GraduationUpdateListener {
	/**
	 * Returns the records directly, whereas loadWritingStatus returns nothing.
	 */
	List<WritingRecord> getWritingRecords(List<Integer> activityIds);
	void loadWritingStatus(List<Integer> activityIds);
	void persistProgress(List<ProgressRecord> progressRecords);
	void persistWritingRecord(int activityId, List<String> answersList);
	void syncProgress();
	void updateProgressWithGraduation(GraduationBundle graduationBundle);
}
