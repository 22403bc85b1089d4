package com.ef.engage.domainlayer.execution.services.interfaces;

/**
 * Implemented by EnrollmentService, which runs the sync-enrollment flow.
 */
public interface AbstractEnrolmentService {
	/**
	 * Syncs the user's enrollment with the back end; the outcome is posted as a SyncEnrollmentEvent.
	 */
	void syncEnrollment();
}
