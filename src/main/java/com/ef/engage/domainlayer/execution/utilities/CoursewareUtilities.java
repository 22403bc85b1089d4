/*
 * Builds and updates the in-memory course tree on the shared Courseware object (course, level,
 * units, lessons, modules) from data loaded through dataProvider. It also loads activity templates
 * for a module or a whole unit, loads and syncs classrooms for the active level, and checks course
 * versions against the user's maximum. loadLevelById builds the tree: it makes sure the active
 * course matches the user's enrolled course and loads the level. It then loads each unit and its
 * lessons one call at a time, and loads all modules in one batched call keyed by unit and lesson
 * ids. The activity and classroom methods walk the tree built there, so a level must be loaded
 * before they are called. Most DataAccessExceptions become a failed DataLoadedResult carrying the
 * error object; updateUnit prints the error instead.
 */
package com.ef.engage.domainlayer.execution.utilities;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.LessonData;
import com.ef.core.datalayer.repository.data.LevelData;
import com.ef.core.datalayer.repository.data.ModuleData;
import com.ef.core.datalayer.repository.data.UnitData;
import com.ef.core.datalayer.repository.data.classroom.ClassroomData;
import com.ef.efekta.baas.retrofit.model.response.BlurbData;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.model.Classroom;
import com.ef.engage.domainlayer.model.Course;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.model.Lesson;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.Module;
import com.ef.engage.domainlayer.model.Unit;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.google.common.base.Preconditions;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class CoursewareUtilities extends BaseProvider implements AbstractCoursewareUtilities {

    private static final String TAG = CoursewareUtilities.class.getSimpleName();

    @Inject
    protected User user;

    @Inject
    protected Courseware courseware;

    public CoursewareUtilities() {
        // Injecting through the domain graph in the constructor means user, courseware and the
        // inherited fields are set as soon as the object is built.
        DomainProvider.getDomainGraph().inject(this);
    }

    /**
     * Gets {@link Courseware} instance.
     *
     * @return {@link Courseware}
     */
    public Courseware getCourseware() {
        return courseware;
    }

    /**
     * Clears all course data.
     */
    @Override
    public void removeAllCourseData() {
        dataProvider.removeAllCourseData();
    }

    @Override
    public synchronized DataLoadedResult<Void> loadLevelById(int levelId) {
        // This runs before any level data is loaded, so the level can be attached to the course
        // the user is currently enrolled in.
        initCourse();

        try {
            Level tmpLevel = locateActiveLevel(levelId);
            // The whole unit, lesson and module tree is built on the new Level before it is made
            // active. If a load throws, the previously active level and its id stay unchanged.
            initializeModules(tmpLevel);
            courseware.getActiveCourse().setActiveLevel(tmpLevel);
            courseware.setActiveLevelId(tmpLevel.getLevelId());

            // The active unit is kept if it belongs to the new level; otherwise the level's first
            // unit is used. For example, active unit 12 is kept for unit ids [10, 11, 12], but it
            // becomes 20 for [20, 21]. A level with no unit ids makes get(0) throw
            // IndexOutOfBoundsException.
            if (!tmpLevel.getUnitIds().contains(courseware.getActiveUnitId())) {
                courseware.setActiveUnitId(tmpLevel.getUnitIds().get(0));
            }

            return new DataLoadedResult<>(true);
        } catch(DataAccessException dae) {
            return new DataLoadedResult<>(false,dae.getErrorObject());
        }
    }

    private void initCourse() {
        EnrollableCourse enrollableCourse = user.getCurrentEnrolledCourse();

        // The course is replaced only when there is none or its id differs from the enrolled
        // course. The replacement is a new Course carrying only the id and level ids.
        if ((null == courseware.getActiveCourse()) ||
                (courseware.getActiveCourse().getCourseId() != enrollableCourse.getCourseId())) {
            Course tmpCourse = new Course();
            tmpCourse.setCourseId(enrollableCourse.getCourseId());
            tmpCourse.setLevelIds(enrollableCourse.getLevelIds());
            courseware.setActiveCourse(tmpCourse);
        }
    }

    private Level locateActiveLevel(int levelId) throws DataAccessException {

        // A levelId of zero or less throws IllegalArgumentException before any data is requested.
        Preconditions.checkArgument(levelId > 0);

        LevelData levelDTO = dataProvider.loadLevelsById(levelId);

        Level activeLevel = new Level();
        activeLevel.cloneFrom(levelDTO);
        return activeLevel;
    }

    private void initializeModules(@NonNull Level activeLevel)
            throws DataAccessException {

        // Units and lessons must be attached to the level first, because doInitModules finds them
        // by id on the level.
        Map<Integer, List<Integer>> lessonIdByUnitId = initializeUnitsAndLessons(activeLevel);
        doInitModules(activeLevel, lessonIdByUnitId);
    }

    /**
     * Loads the modules of the given lessons of each unit and attaches them to the level's lessons.
     */
    public void doInitModules(Level level, Map<Integer, List<Integer>> lessonIdByUnitId)
            throws DataAccessException {

        // A single batched load returns modules grouped by unit id and then by lesson id, for
        // every unit and lesson in the request.
        Map<Integer, Map<Integer, List<ModuleData>>> modulesMap = dataProvider
                .loadModulesByMap(lessonIdByUnitId);

        for (Integer unitId : lessonIdByUnitId.keySet()) {

            // Each unit id in the request must have an entry in the result. Only the lesson ids
            // that the result contains are visited, not the requested ones.
            Set<Integer> keySet = modulesMap.get(unitId).keySet();
            Unit activeUnit = level.getUnitById(unitId);

            for (Integer lessonId : keySet) {

                Lesson tmpLesson = activeUnit.getLessonById(lessonId);

                for (ModuleData moduleDTO : modulesMap.get(unitId).get(lessonId)) {
                    Module tmpModule = new Module();
                    tmpModule.cloneFrom(moduleDTO);
                    // A module is flagged as loaded straight away when dataProvider reports that
                    // the templates for all of its activity ids are already present, so it does
                    // not need a separate activity load.
                    if (dataProvider.areActivityTemplatesLoaded(tmpModule.getActivityIds())) {
                        tmpModule.setIsLoaded();
                    }
                    tmpLesson.initModule(tmpModule);
                }
            }
        }
    }


    public ArrayList<Integer> initLessonsForUnit(Unit activeUnit) throws DataAccessException {

        ArrayList<Integer> lessonIds = new ArrayList<>();
        // Each loaded lesson is attached to the unit, and its id is collected in load order. The
        // returned list is what doInitModules later uses to request modules.
        List<LessonData> lessons = dataProvider.loadLessonsByUnitId(activeUnit.getUnitId());

        for (LessonData lessonDTO : lessons) {
            Lesson tmpLesson = new Lesson(lessonDTO.getLessonId());
            tmpLesson.cloneFrom(lessonDTO);
            activeUnit.initLesson(tmpLesson);
            lessonIds.add(lessonDTO.getLessonId());
        }

        return lessonIds;
    }

    private Map<Integer, List<Integer>> initializeUnitsAndLessons(Level level)
            throws DataAccessException {

        // Gson's LinkedHashTreeMap iterates in insertion order, so units are visited in the
        // level's unit id order.
        Map<Integer, List<Integer>> lessonIdByUnitId =
                new LinkedHashTreeMap<>();

        List<Integer> unitIds = level.getUnitIds();

        for (Integer unitId : unitIds) {
            Unit activeUnit = loadUnitSynchronous(unitId, level);
            // A unit whose load returns nothing is left out of the map, so its lessons and modules
            // are not requested.
            if (null != activeUnit) {
                List<Integer> lessonIds = initLessonsForUnit(activeUnit);
                lessonIdByUnitId.put(unitId, lessonIds);
            }
        }

        return lessonIdByUnitId;
    }

    private Unit loadUnitSynchronous(int unitId, Level level) throws DataAccessException {

        ArrayList<Integer> unitIds = new ArrayList<>();
        unitIds.add(unitId);
        // One unit is loaded through the list-based call. A null or empty result returns null and
        // attaches nothing to the level.
        List<UnitData> units = dataProvider.loadUnitsById(unitIds);

        if (units != null && !units.isEmpty()) {
            UnitData unitDTO = units.get(0);
            Unit tmpUnit = new Unit();
            tmpUnit.cloneFrom(unitDTO);
            level.initUnit(tmpUnit);
            return tmpUnit;
        }

        return null;
    }

    @Override
    public DataLoadedResult<List<Integer>> loadActivities(Map<String, Integer> loadingParameters) {

        // The module path needs both lessonId and moduleId. Both paths also need unitId; a missing
        // key unboxes null and throws NullPointerException. For example, {unitId=5, lessonId=7}
        // with no moduleId loads all of unit 5.
        if (loadingParameters.containsKey("lessonId")
                && loadingParameters.containsKey("moduleId")) {
            int moduleId = loadingParameters.get("moduleId");
            android.util.Log.d("LoadActivitiesForModule", "execute flow moduleId=" + moduleId);

            int unitId = loadingParameters.get("unitId");
            int lessonId = loadingParameters.get("lessonId");

            return loadActivitiesForModule(unitId, lessonId, moduleId);
        } else {
            int unitId = loadingParameters.get("unitId");
            android.util.Log.d("Download Info", ">>> Loading Activities for Unit: " + unitId);

            return loadActivitiesForUnit(unitId);
        }
    }

    @Override
    public DataLoadedResult<List<Integer>> loadActivitiesForModule(int unitId, int lessonId,
                                                                   int moduleId) {

        // The unit, lesson and module are looked up in the tree that loadLevelById or updateUnit
        // built on the active level.
        Unit activeUnit = courseware.getActiveLevel().getUnitById(unitId);

        List<Integer> activityIds;

        Lesson tmpLesson = activeUnit.getLessonById(lessonId);

        Module tmpModule = tmpLesson.getModuleById(moduleId);

        try {

            activityIds = loadActivities(tmpModule.getCourseVersion(), tmpModule.getActivityIds());

            // The module is flagged as loaded only after its templates load without an exception.
            tmpModule.setIsLoaded();

            // The result is tagged with moduleId so that listeners can match it to the request.
            return DataLoadedResult.createResult(activityIds).setTag(moduleId);
        } catch (DataAccessException dae) {
            return new DataLoadedResult<>(false, dae.getErrorObject());
        }
    }

    @Override
    public DataLoadedResult<List<Integer>> loadActivitiesForUnit(int unitId) {

        // This path reaches the level through the active course, while the module path asks
        // courseware for the active level directly.
        Unit activeUnit = courseware.getActiveCourse().getActiveLevel().getUnitById(unitId);

        List<Integer> activityIds;

        try {

            activityIds = new ArrayList<>();
            List<Lesson> lessons = activeUnit.getLessons();
            // There is one template load per lesson, covering the activity ids of all its modules
            // together. A lesson's modules are flagged as loaded only after that load succeeds. A
            // failure partway leaves earlier lessons flagged as loaded while the method returns a
            // failed result.
            for (Lesson lesson : lessons) {
                List<Integer> lessonActivityIds = new ArrayList<>();
                List<Module> modules = lesson.getModules();
                for (Module module : modules) {
                    lessonActivityIds.addAll(module.getActivityIds());
                }
                // The unit's course version is used here, whereas the module path uses the
                // module's own version.
                List<Integer> roleplayActivitiIds = loadActivities(activeUnit.getCourseVersion(),
                        lessonActivityIds);
                activityIds.addAll(roleplayActivitiIds);
                for (Module module : modules) {
                    module.setIsLoaded();
                }
            }

            return DataLoadedResult.createResult(activityIds).setTag(unitId);
        } catch (DataAccessException dae) {
            return new DataLoadedResult<>(false, dae.getErrorObject());
        }
    }

    @Override
    public void updateUnit(UnitData unitData) {

        Level currentLevel = courseware.getActiveLevel();

        if (unitData != null) {
            Unit updatedUnit = new Unit();
            updatedUnit.cloneFrom(unitData);
            // The unit is flagged up to date when CacheDataManager holds an entry keyed by its id
            // as a string, for example "42".
            if (CacheDataManager.getInstance().isContainsKey(String.valueOf(updatedUnit.getUnitId()))) {
                updatedUnit.setUpToDate(true);
            }
            updatedUnit.setUnlocked(true);
            // The unit is unlocked and attached to the active level before its lessons load, so it
            // stays attached even if the later loads fail.
            currentLevel.initUnit(updatedUnit);

            try {
                List<Integer> lessonIds = initLessonsForUnit(updatedUnit);

                Map<Integer, List<Integer>> lessonIdByUnitId = new LinkedHashTreeMap<>();
                lessonIdByUnitId.put(updatedUnit.getUnitId(), lessonIds);
                // The map has a single entry, so only this unit's modules are reloaded.
                doInitModules(currentLevel, lessonIdByUnitId);
            } catch (DataAccessException e) {
                // Load errors are printed and swallowed, so callers cannot tell that the lessons
                // or modules may be incomplete.
                e.printStackTrace();
            }

        }
    }

    private List<Integer> loadActivities(String range, List<Integer> activityIds)
            throws DataAccessException {

        // The course version is passed as range, together with the active level id, and the same
        // id list is returned unchanged.
        int activeLevelId = courseware.getActiveLevelId();

        dataProvider.loadActivityTemplates(range, activityIds, activeLevelId);

        return activityIds;
    }

    private int[] getUnitIdsOfActiveLevel() {
        List<Integer> unitIds = courseware.getActiveLevel().getUnitIds();
        // The boxed unit ids are copied into a primitive array, which is the form the classroom
        // calls take.
        int[] result = new int[unitIds.size()];
        for (int i = 0; i < unitIds.size(); i++) {
            result[i] = unitIds.get(i);
        }
        return result;
    }

    @Override
    public void initClassrooms(String[] classroomTypes) throws DataAccessException {

        // Classrooms are loaded only when the user has no features map or has the booking feature;
        // otherwise the current classrooms are left as they are.
        if (user.getFeaturesMap() == null || user.hasMybooking()) {
            int[] unitIds = getUnitIdsOfActiveLevel();
            int levelId = courseware.getActiveLevel().getLevelId();
            List<ClassroomData> classroomData = dataProvider.loadClassrooms(
                    classroomTypes, unitIds, levelId);
            courseware.setClassrooms(classroomDTO2ClassroomData(classroomData));
        }
    }

    @Override
    public void syncClassrooms(String[] classroomTypes) throws DataAccessException {

        // This uses the same rule as initClassrooms, but it goes through dataProvider's sync call.
        if (user.getFeaturesMap() == null || user.hasMybooking()) {
            int[] unitIds = getUnitIdsOfActiveLevel();
            int levelId = courseware.getActiveLevel().getLevelId();
            List<ClassroomData> classroomData = dataProvider.syncClassrooms(
                    classroomTypes, unitIds, levelId);
            courseware.setClassrooms(classroomDTO2ClassroomData(classroomData));
        }
    }

    @Override
    public void clearClassrooms() {
        dataProvider.clearClassrooms();
    }

    private List<Classroom> classroomDTO2ClassroomData(List<ClassroomData> classroomDataList) {
        List<Classroom> list = new ArrayList<>();
        for (ClassroomData classroomData : classroomDataList) {
            list.add(new Classroom(classroomData));
        }
        return list;
    }

    private String getBlurbTranslate(String blurbId, List<BlurbData> blurbs) {
        // An empty id is returned as it is. A non-numeric id throws NumberFormatException. When no
        // blurb matches, the id string itself is returned.
        if (blurbId.isEmpty()) {
            return blurbId;
        }
        Integer id = Integer.valueOf(blurbId);
        if (id != null) {
            for (BlurbData blurb : blurbs) {
                if (blurb.getId() == id) {
                    return blurb.getTranslation();
                }
            }
        }
        return blurbId;
    }

    private Map<Integer, String> getBlurbsMap(List<BlurbData> blurbs) {
        Map<Integer, String> blurbsMap = new LinkedHashTreeMap<>();
        for (BlurbData blurb : blurbs) {
            // If two blurbs share an id, the later one's translation replaces the earlier one.
            blurbsMap.put(blurb.getId(), blurb.getTranslation());
        }
        return blurbsMap;
    }

    @Override
    public boolean checkVersionCompatibility(String courseVersion) {
        String maxSupportedCourseVersion = user.getMaxCourseVersion();
        // A missing version on either side counts as compatible and is only logged, so only two
        // non-empty versions can fail the check.
        if (TextUtils.isEmpty(courseVersion) && TextUtils.isEmpty(maxSupportedCourseVersion)) {
            Log.e(TAG, "Both course version and max supported course version are missing, check courseware and configurations!!!");
            return true;
        } else if (TextUtils.isEmpty(courseVersion)) {
            Log.e(TAG, "Course version is missing, check courseware!!!");
            return true;
        } else if (TextUtils.isEmpty(maxSupportedCourseVersion)) {
            // warn: user configurations should be synced successfully!
            Log.e(TAG, "Max supported course version is missing, check configurations!!!");
            return true;
        } else {
            // The check passes when the course version is not above the maximum. For example,
            // "2.3" against "2.10" compares 3 with 10, so it passes; "3" against "2.9" fails.
            return compareVersion(courseVersion, maxSupportedCourseVersion) <= 0;
        }
    }

    private int compareVersion(String newer, String older) {
        int compareValue = 0;

        if (TextUtils.isEmpty(newer) || TextUtils.isEmpty(older)) {
            throw new IllegalArgumentException("Versions to compare can't be empty, " +
                "fromVersion=" + newer + ", " +
                "toVersion=" + older);
        }

        // Versions are compared number by number on their dotted parts, not as strings. The
        // shorter one is padded with zeros, so "1.0" equals "1". A non-numeric part throws
        // NumberFormatException.
        String[] newVersion = newer.split("\\.");
        String[] oldVersion = older.split("\\.");

        int maxLength = Math.max(newVersion.length, oldVersion.length);
        for (int i = 0; i < maxLength; i++) {
            int majorVersion = i < newVersion.length ? Integer.parseInt(newVersion[i]) : 0;
            int minorVersion = i < oldVersion.length ? Integer.parseInt(oldVersion[i]) : 0;

            // The first unequal part decides the result: it is negative when the first argument is
            // lower and positive when it is higher.
            compareValue = Integer.valueOf(majorVersion).compareTo(minorVersion);
            if (compareValue != 0) {
                break;
            }
        }

        return compareValue;
    }
}
