/*
 * Contract for enrollment handling: syncing enrollments, with or without a chosen level, which may
 * throw DataAccessException; persisting a chosen level and unit; loading stored enrollments;
 * converting enrollment data into enrollable levels and courses; computing the enrollment and
 * setting the active unit; and mapping level ids to level-name blurbs.
 */
package com.ef.engage.domainlayer.execution.utilities.interfaces;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.EnrollmentData;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.model.EnrollableLevel;

import java.util.List;
import java.util.Map;

public interface AbstractEnrollmentUtilities {

    boolean setActiveUnit();
    void initLevelUnitState(int currentLevel);
    List<EnrollmentData> syncEnrollments() throws DataAccessException;
    /**
     * Overload that syncs with a chosen level and a flag for a temporary enrollment.
     */
    List<EnrollmentData> syncEnrollments(int chosenLevel, boolean isTempEnrollment) throws DataAccessException;
    /**
     * All three arguments are ints, including chosenLevelName.
     */
    void persistEnrollment(int chosenLevel, int chosenLevelName, int unitNumber);
    List<EnrollmentData> loadEnrollments();
    List<EnrollableLevel> fromEnrollmentData (EnrollmentData data);
    List<EnrollableCourse> getEnrollableCourses(List<EnrollmentData> enrollmentData);
    List<EnrollableCourse> getEnrollableCourses();
    void setEnrollableCourses(List<EnrollableCourse> enrollableCourses);
    void computeEnrollment();
    Map<Integer, String> getLevelNameBlurbData();
}
