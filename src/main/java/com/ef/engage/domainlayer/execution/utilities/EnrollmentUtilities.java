/*
 * Works out a user's unit enrollment and turns enrollment data from the data provider into
 * enrollable course and level objects. computeEnrollment reads the active level from courseware
 * and the enrolled unit from user, moves the enrollment forward to the unit after the last passed
 * one, and stores it through dataProvider from BaseProvider. getEnrollableCourses builds each
 * course with fromEnrollmentData and merges that course's blurb map into levelNameBlurbData. The
 * constructor fills user and courseware from the domain graph, so they are set before any method
 * runs.
 */
package com.ef.engage.domainlayer.execution.utilities;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.EnrollmentData;
import com.ef.core.datalayer.repository.data.EnrollmentLevelItem;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.model.EnrollableLevel;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.Unit;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class EnrollmentUtilities extends BaseProvider implements AbstractEnrollmentUtilities {

    /**
     * Grows across calls to getEnrollableCourses: a later course overwrites entries with the same
     * level id, and no method in this class clears it.
     */
    protected Map<Integer, String> levelNameBlurbData = new HashMap<>();

    @Inject
    protected User user;

    @Inject
    protected Courseware courseware;

    public EnrollmentUtilities() {
        super();
        // Sets user, courseware and the BaseProvider fields before any method can use them.
        DomainProvider.getDomainGraph().inject(this);
    }

    /**
     * Returns the last passed unit in list order, or null when no unit has passed or the level has
     * no units. Example: passed flags false, true, true, false return the third unit.
     */
    private Unit getLastPassedUnit(Level activeLevel) {
        Unit result = null;

        for (Unit unit : activeLevel.getUnits()) {
            if (unit.getPassed()) {
                result = unit;
            }
        }

        return result;
    }

    /**
     * Translates a blurbs map keyed by strings into a map keyed by integers.
     *
     * @param blurbInfoMap map with key of string and value of string and needs to translate into map of int and string
     * @return the format of the map translate into int and string
     */
    public static Map<Integer, String> translateBlurbMapFormat(final Map<String, String> blurbInfoMap) {
        final Map<Integer, String> translatedMap = new LinkedHashMap<>();

        for (String s : blurbInfoMap.keySet()) {
            String blurb = blurbInfoMap.get(s);
            // Integer.valueOf throws NumberFormatException on a non-numeric key, which stops the
            // whole translation; the LinkedHashMap keeps the source map's iteration order.
            translatedMap.put(Integer.valueOf(s), blurb);
        }

        return translatedMap;
    }

    @Override
    public void computeEnrollment() {
        Level level = this.courseware.getActiveLevel();

        int enrolledUnitId = this.user.getCurrentEnrolledLevel().getUnitId();
        Unit lastPassedUnit = getLastPassedUnit(level);

        // -1 stands for "nothing passed", so the increment below chooses index 0, the first unit.
        int unitIndex = -1;
        if (lastPassedUnit != null) {
            unitIndex = level.getUnitIds().indexOf(lastPassedUnit.getUnitId());
        }

        // The index stays put when the last passed unit is already the final one, so the target
        // never goes past the level. Example: 4 units, last passed at index 1 gives 2; last passed
        // at index 3 stays 3.
        if (unitIndex < level.getUnits().size() - 1) {
            unitIndex++;
        }

        // Example: enrolled unit at index 2 and target 2 returns; target 3 moves the enrollment
        // on. If the enrolled unit is not in the level, indexOf gives -1 and any target of 0 or
        // more moves it.
        if (unitIndex <= level.getUnitIds().indexOf(enrolledUnitId)) {
            // Enrolled unit is not behind the next unit after the last passed one
            return;
        }

        int nextUnitId = level.getUnitIds().get(unitIndex);
        // The in-memory course is updated before the change is persisted with the same course,
        // level and unit ids.
        this.user.getCurrentEnrolledCourse().setEnrollableUnitById(nextUnitId);

        persistEnrollment(this.user.getCurrentEnrolledCourse().getCourseId(), level.getLevelId(), nextUnitId);
    }

    @Override
    public List<EnrollableLevel> fromEnrollmentData(EnrollmentData enrollmentData) {
        List<EnrollableLevel> enrollableLevelList = new ArrayList<>();
        for (EnrollmentLevelItem item : enrollmentData.getEnrollmentLevelItemList()) {
            // One EnrollableLevel per item, in the order of the data's level list.
            EnrollableLevel enrollableLevel = new EnrollableLevel(item.isCurrent(), item.getOrderId(), item.getLevelId(),
                    item.getLevelDisplayName(), item.getImagePath(), item.getUnitId(), item.getState());
            enrollableLevelList.add(enrollableLevel);

        }
        return enrollableLevelList;
    }

    /**
     * Convenience method. Get enrollable courses for each item in list
     *
     * @param enrollmentDatas List of data about enrollment
     * @return List of Enrollable<Courses/>
     */
    @Override
    public List<EnrollableCourse> getEnrollableCourses(List<EnrollmentData> enrollmentDatas) {
        List<EnrollableCourse> enrollableCourses = new ArrayList<>();
        for (EnrollmentData enrollmentData : enrollmentDatas) {
            EnrollableCourse enrollableCourse = new EnrollableCourse(
                    enrollmentData.getCourseId(), fromEnrollmentData(enrollmentData), enrollmentData.isEnrolled(),
                    enrollmentData.getCourseTypeCode(), enrollmentData.getCourseName()
            );

            //make a map for all the blurbs
            this.levelNameBlurbData.putAll(translateBlurbMapFormat(enrollmentData.getBlurbInfoMap()));

            enrollableCourses.add(enrollableCourse);
        }
        return enrollableCourses;
    }

    @Override
    public List<EnrollableCourse> getEnrollableCourses() {
        // Reads through dataProvider directly, not through the synchronized loadEnrollments.
        return getEnrollableCourses(this.dataProvider.loadEnrollments());
    }

    @Override
    public Map<Integer, String> getLevelNameBlurbData() {
        return this.levelNameBlurbData;
    }

    /**
     * Init unit's status for unlock and update in current level
     *
     * @param levelId Level id of the active course's level
     */
    @Override
    public void initLevelUnitState(final int levelId) {
        // Units up to and including the active unit get setUnlocked(true) and later ones false.
        // Units before the active one are up to date, the active one only if the cache holds its
        // id as a string key, and later ones are not. If the active id is not in this level, every
        // unit gets true for both.
        Level level = courseware.getActiveCourse().getLevelById(levelId);
        int activeUnitId = courseware.getActiveUnitId();
        boolean lockUnit = true;
        boolean isUpToDate = true;
        for (final Unit unit : level.getUnits()) {
            int unitId = unit.getUnitId();
            unit.setUnlocked(lockUnit);

            if (unitId == activeUnitId) {
                if (isUpToDate && CacheDataManager.getInstance().isContainsKey(String.valueOf(unitId))) {
                    unit.setUpToDate(true);
                } else {
                    unit.setUpToDate(false);
                }
                lockUnit = false;
                isUpToDate = false;
            } else {
                unit.setUpToDate(isUpToDate);
            }
        }
    }

    @Override
    public synchronized List<EnrollmentData> loadEnrollments() {
        return this.dataProvider.loadEnrollments();
    }

    @Override
    public synchronized void persistEnrollment(int courseId, int levelId, int unitId) {
        this.dataProvider.persistEnrollment(courseId, levelId, unitId);
    }

    @Override
    public boolean setActiveUnit() {
        // Returns false and leaves courseware unchanged when the user has no enrolled level.
        if (this.user.getCurrentEnrolledLevel() == null) {
            return false;
        }
        int activeUnitId = this.user.getCurrentEnrolledLevel().getUnitId();
        courseware.setActiveUnitId(activeUnitId);
        return true;
    }

    @Override
    public void setEnrollableCourses(List<EnrollableCourse> enrollableCourses) {
        this.user.setEnrollableCourses(enrollableCourses);

    }

    @Override
    public synchronized List<EnrollmentData> syncEnrollments(int courseId, boolean loadLevels) throws DataAccessException {
        return this.dataProvider.syncEnrollment(courseId, loadLevels);
    }

    @Override
    public synchronized List<EnrollmentData> syncEnrollments() throws DataAccessException {
        return this.dataProvider.syncEnrollments();
    }

}
