/*
 * Implemented by EnglishtownEnrollmentProvider: loadEnrollments reads stored data, syncEnrollments
 * may contact the server and throw DataAccessException, and persistEnrollment records a course,
 * level and unit change.
 */
package com.ef.core.datalayer;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.EnrollmentData;

import java.util.List;

public interface IEnglishtownEnrollmentProvider {
    List<EnrollmentData> loadEnrollments(String userId, int cultureCode);
    List<EnrollmentData> syncEnrollments(String userId, int cultureCode) throws DataAccessException;
    void persistEnrollment(int course, int level, int unit, String userId);
}
