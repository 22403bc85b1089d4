/*
 * Declares courseware operations: loading or changing a level by id, review-mode and version
 * checks, classroom sync, and unit module activity updates.
 */
package com.ef.engage.domainlayer.execution.services.interfaces;

import java.util.List;

public interface AbstractCoursewareService {
	void loadLevel(int id);
	boolean isInReviewMode();
	void changeLevel(int id);
	boolean isVersionSupported(String version);
    void syncClassrooms(String[] classrooms);
	boolean updateInternalActivityForModule(int unitId, List<Integer> moduleId);
}
