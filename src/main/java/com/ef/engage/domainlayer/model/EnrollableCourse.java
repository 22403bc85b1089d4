/*
 * Represents a course the user can enroll in, with its ordered levels and the one marked current.
 * The constructor scans the levels for the first one flagged current and caches it;
 * setEnrollableLevelById moves that marker and setEnrollableUnitById changes the current level's
 * unit. The enrolled-level getters throw EnrolledCourseDataException when no current level exists,
 * while the first and last checks compare the current level's orderId with 1 and with the list
 * size.
 */
package com.ef.engage.domainlayer.model;

import com.ef.engage.domainlayer.execution.exceptions.EnrolledCourseDataException;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class EnrollableCourse {
    private int courseId;
    private List<EnrollableLevel> enrollableLevels;
    private EnrollableLevel currentEnrollableLevel;
    private boolean isEnrolled;
    private String courseTypeCode;
    private String courseName;

    /**
     * enrollableLevels must be non-null, because prepareEnrolledLevel iterates it right away.
     */
    public EnrollableCourse(int courseId, List<EnrollableLevel> enrollableLevels,boolean isEnrolled, String courseTypeCode, String courseName) {
        this.courseId = courseId;
        this.enrollableLevels = enrollableLevels;
        this.isEnrolled = isEnrolled;
        this.courseTypeCode = courseTypeCode;
        this.courseName = courseName;
        this.courseTypeCode = courseTypeCode;
        this.courseName = courseName;
        // Must come after the field assignments, because it reads enrollableLevels.
        prepareEnrolledLevel();
    }
    /**
     * Leaves enrollableLevels null, and this class has no setter for that list, so the list-based
     * methods throw NullPointerException on an object built this way.
     */
    public EnrollableCourse() {

    }
    private void prepareEnrolledLevel() {
        for (EnrollableLevel enrollableLevel : enrollableLevels) {
            if (enrollableLevel.isCurrent()) {
                this.currentEnrollableLevel = enrollableLevel;
                // Stops at the first match, so if several levels are flagged current the earliest
                // in the list wins.
                break;
            }
        }
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseTypeCode() {
        return courseTypeCode;
    }

    public EnrollableLevel getCurrentEnrollableLevel() {
        return currentEnrollableLevel;
    }

    public List<EnrollableLevel> getEnrollableLevels() {
        return enrollableLevels;
    }

    public String getEnrolledLevelDisplayName() throws EnrolledCourseDataException {
        if (currentEnrollableLevel == null) throw new EnrolledCourseDataException("enrolled level display name not found");
        else return currentEnrollableLevel.getLevelDisplayName();
    }

    public int getEnrolledLevelId() throws EnrolledCourseDataException {
        if (currentEnrollableLevel == null) throw new EnrolledCourseDataException("enrolled level not found");
        else return currentEnrollableLevel.getLevelId();
    }

    public int getEnrolledUnitId() throws EnrolledCourseDataException {
        if (currentEnrollableLevel == null) throw new EnrolledCourseDataException("enrolled unit not found");
        else return currentEnrollableLevel.getUnitId();
    }

    public List<Integer> getLevelIds(){
        List<Integer> levelIds = new ArrayList<>();
        for (EnrollableLevel enrollableLevel : enrollableLevels) {
            levelIds.add(enrollableLevel.getLevelId());
        }
        return levelIds;
    }

    public List<String> getLevelNames(){
        List<String> levelNames = new ArrayList<>();
        for (EnrollableLevel enrollableLevel : enrollableLevels) {
            levelNames.add(enrollableLevel.getLevelDisplayName());
        }
        return levelNames;
    }
    public boolean isEnrolled() {
        return isEnrolled;
    }
    public boolean isFirstEnrollableLevel() {
        // Needs a current level, or it throws NullPointerException; orderId is read as a 1-based
        // position, so orderId 1 means the first level.
        return this.currentEnrollableLevel.getOrderId() == 1;
    }
    public boolean isLastEnrollableLevel() {
        // Example: with three levels, the level whose orderId is 3 is the last one.
        return this.currentEnrollableLevel.getOrderId() == enrollableLevels.size();
    }
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Visits every level and clears the flag on all non-matching ones; if the id matches more than
     * one level, the last match becomes current. When nothing matches, every flag is cleared but
     * currentEnrollableLevel keeps its previous value and false is returned.
     */
    public boolean setEnrollableLevelById(int levelId) {
        boolean isLevelFound = false;
        for (EnrollableLevel enrollableLevel : enrollableLevels) {
            if (enrollableLevel.getLevelId() == levelId) {
                enrollableLevel.setCurrent(true);
                currentEnrollableLevel = enrollableLevel;
                isLevelFound = true;
            } else {
                enrollableLevel.setCurrent(false);
            }
        }
        return isLevelFound;
    }

    public void setEnrollableUnitById(int unitId) {
        // Guava's checkArgument throws IllegalArgumentException when no level is current, before
        // any unit is changed.
        Preconditions.checkArgument(currentEnrollableLevel != null);
        currentEnrollableLevel.setUnitId(unitId);
    }

    public void setEnrolled(boolean isEnrolled) {
        this.isEnrolled = isEnrolled;
    }

}
