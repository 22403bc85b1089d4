/*
 * Contract for the data layer: login and authentication, user context, course structure (levels,
 * units, lessons, modules), activity templates and content, writing records, enrollments,
 * progress, classrooms, culture codes and blurbs. Methods that declare DataAccessException report
 * failures through it. loadContentForActivity instead returns nothing and takes a
 * LoadProgressTracker, and loadProgress declares IllegalArgumentException.
 */
package com.ef.core.datalayer.repository;

import androidx.annotation.Nullable;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.ActivityTemplateData;
import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.core.datalayer.repository.data.CultureCodeData;
import com.ef.core.datalayer.repository.data.EnrollmentData;
import com.ef.core.datalayer.repository.data.EnrollmentStatusInfo;
import com.ef.core.datalayer.repository.data.LessonData;
import com.ef.core.datalayer.repository.data.LevelData;
import com.ef.core.datalayer.repository.data.ModuleData;
import com.ef.core.datalayer.repository.data.SessionInfo;
import com.ef.core.datalayer.repository.data.SignUpData;
import com.ef.core.datalayer.repository.data.UnitData;
import com.ef.core.datalayer.repository.data.UserContextData;
import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.core.datalayer.repository.data.classroom.ClassroomData;
import com.ef.core.datalayer.repository.data.progress.ProgressRequestData;
import com.ef.core.datalayer.repository.data.progress.ProgressResponseData;
import com.ef.efekta.baas.retrofit.model.response.BlurbData;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IDataProvider {
    /**
     * Token-based login; unlike the token overload of authenticateUser below, it declares
     * DataAccessException.
     */
    AuthenticationInfo loginWithEfIdToken(String memberId, String token, String schoolId) throws DataAccessException;

    /**
     * This overload declares no checked exception, while the email and password overload below
     * does.
     */
    AuthenticationInfo authenticateUser(String memberId, String efidToken, String ltiToken, long expiresIn, String tokenName, String schoolId);

    /**
     * Email and password overload; it declares DataAccessException.
     */
    AuthenticationInfo authenticateUser(String memberId, String emailAddress, String password) throws DataAccessException;

    List<SignUpData> getSignUpInfo() throws DataAccessException;

    boolean isEmailFromMemberId(String memberId) throws DataAccessException;

    boolean sendLoginEmail(String schoolId, String locale) throws DataAccessException;

    UserContextData loadUserContext() throws DataAccessException;

    public UserContextData updateUserContextFromServer() throws DataAccessException;

    UserContextData loadLoginUser();

    boolean updateActivitiesInModule(int moduleId, List<Integer> newActivityIds);

    void persistEnrollment(int levelId, int height, int unitId);

    void removeAllCourseData();

    /**
     * Takes a map from an integer key to a list of integer ids and returns a two-level map, keyed
     * by integer and then integer, of module lists.
     */
    Map<Integer, Map<Integer, List<ModuleData>>> loadModulesByMap(Map<Integer, List<Integer>> mapUnitToLevel) throws DataAccessException;

    List<UnitData> loadUnitsById(List<Integer> unitIdList) throws DataAccessException;

    List<LessonData> loadLessonsByUnitId(int id) throws DataAccessException;

    CultureCodeData loadCultureCodeData();

    List<CultureCodeData> getCultureCodes();

    void updateCurrentLanguage(CultureCodeData data);

    LevelData loadLevelsById(int id) throws DataAccessException;

    void updateSupportedLangs(String supportedLangs, String defaultLang);

    void loadActivityTemplates(String actContent, List<Integer> activityTemplateList, int level) throws DataAccessException;

    boolean areActivityTemplatesLoaded(List<Integer> activityList);

    ActivityTemplateData getActivityTemplate(int id);

    /**
     * Has no return value and declares no checked exception; the LoadProgressTracker parameter is
     * its only declared channel for progress, errors and completion.
     */
    void loadContentForActivity(int activityId, LoadProgressTracker tracker);

    String getBlurbTranslation(int blurbId, String actContent);

    void addWritingRecord(int activityId, List<String> usages);

    List<WritingRecord> loadWritingStatus(List<Integer> unitIds) throws DataAccessException;

    List<WritingRecord> getWritingRecords(List<Integer> ids);

    void clearWritingRecords();

    List<EnrollmentData> syncEnrollments() throws DataAccessException;

    List<EnrollmentData> syncEnrollment(int courseId, boolean forConnect) throws DataAccessException;

    void deleteLocalProgressByUserId(String userId);

    void deleteProgressByUserId(String userId);

    void handleContentChange();

    List<EnrollmentData> loadEnrollments();

    boolean submitContactUsCase(int enrollmentId, int caseId, boolean extraMonstarMovies, String lastName, String firstName, String body) throws DataAccessException;

    void setLoginFinished();

    void submitProgress() throws DataAccessException;

    void persistProgresses(List<ProgressRequestData> progressRequestDataStack);

    /**
     * Takes a ProgressRangeToPull plus a long time value and returns a ProgressResponseData or
     * throws DataAccessException.
     */
    ProgressResponseData syncProgress(ProgressRangeToPull range, long time) throws DataAccessException;

    void setSchoolId(String schoolId);

    /**
     * Takes an array of culture codes and an array of start ranks. syncClassrooms has the same
     * first two parameters but takes a role filter in place of maxRank.
     */
    public List<ClassroomData> loadClassrooms(String[] cultureCode, int[] startRank, int maxRank) throws DataAccessException;

    void deleteLocalPassedLessons(int levelId);

    public List<ClassroomData> syncClassrooms(String[] cultureCode, int[] startRank, int roleFilter) throws DataAccessException;

    public void clearClassrooms();

    /**
     * Uses the same range type as syncProgress, but takes no time value and declares
     * IllegalArgumentException instead of DataAccessException.
     */
    ProgressResponseData loadProgress(ProgressRangeToPull range) throws IllegalArgumentException;

    List<Integer> retrieveLocalPassedLessons(int levelId);

    void removeAllBlurbData();

    String getStoredSchoolId();

    EnrollmentStatusInfo getCorporateEnrollmentStatus() throws DataAccessException;

    List<BlurbData> loadBlurbs(CultureCodeData currentLang, List<Integer> blurbIds, @Nullable String filtered) throws DataAccessException;

    void removeAllUsers();

    Set<String> getBlurbIdsForCurrentLevel(int currentLevel);

    UnitData fetchUpdateCourseData(int level, int unit) throws DataAccessException;

    /**
     * Declared without DataAccessException, so any failure must come back as a value or an
     * unchecked exception.
     */
    public SessionInfo loadSession();
}
