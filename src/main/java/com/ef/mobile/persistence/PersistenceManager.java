/*
 * Declares the device-side storage contract for enrollable courses and levels, users, progress,
 * activity templates, course items, relations, blurbs and culture codes. It also covers key-value
 * settings, classroom info and a content-change hook. Because it extends CookieStorage, every
 * implementation also keeps the cookie. Many lookups are scoped by a String user id, while others
 * take an int id together with a language type or a course version. Four methods declare
 * PersistenceException, so their callers must handle it.
 */
package com.ef.mobile.persistence;

import com.ef.mobile.persistence.entity.ActivityTemplateEntity;
import com.ef.mobile.persistence.entity.BlurbEntity;
import com.ef.mobile.persistence.entity.CourseItemEntity;
import com.ef.mobile.persistence.entity.CultureCodeEntity;
import com.ef.mobile.persistence.entity.EnrollableCourseNewEntity;
import com.ef.mobile.persistence.entity.EnrollableLevelNewEntity;
import com.ef.mobile.persistence.entity.ProgressEntity;
import com.ef.mobile.persistence.entity.RelationEntity;
import com.ef.mobile.persistence.entity.UserEntity;
import com.ef.mobile.persistence.exception.PersistenceException;
import com.ef.mobile.persistence.vo.ProgressItem;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * This is the defining interface for handling everything related to
 * saving / restoring  "local" data ( i.e. the SQLite database on the device)
 */
public interface PersistenceManager extends CookieStorage{







	/*====================================================================================*
     *			               Operation on  Enrollable Course  										  *
     *====================================================================================*/
	void saveEnrollableCourseListForUser(List<EnrollableCourseNewEntity> enrollableCourseNewEntities);
	/**
	 * Removal comes at three scopes: by user, by a list of course ids, or all at once. Each
	 * returns void, so callers cannot tell whether any rows existed.
	 */
	void removeEnrollableCourseListByUser(String userId);
    void removeEnrollableCoursesById(List<Integer> courseIds);
    void removeAllEnrollableCourses();
    List<EnrollableCourseNewEntity> getEnrollableCourseListByUser(String userId);
    /**
     * The return type is a primitive int, so an implementation cannot signal an unknown code with
     * null; getCultureCode in the blurb group takes an int id.
     */
    int getCultureCodeIntegerId(String cultureCode);
    List<CultureCodeEntity> getCultureCodes();


	/*====================================================================================*
     *			               Operation on  Enrollable Levels									  *
     *====================================================================================*/
	void saveEnrollableLevelList(List<EnrollableLevelNewEntity> enrollableLevelNewEntities);
    /**
     * Save, update and remove each take a whole list of level entities; remove takes entities
     * rather than ids.
     */
    void updateEnrollableLevelList(List<EnrollableLevelNewEntity> enrollableLevelNewEntities);
    void removeEnrollableLevelList(List<EnrollableLevelNewEntity> enrollableLevelNewEntities);
    EnrollableLevelNewEntity getEnrollableLevelsById(int levelId);

	/*====================================================================================*
     *			              Operation on  Users  									  		  *
     *====================================================================================*/
	void addUser(UserEntity user);
    void removeUser(UserEntity user);
    void removeUserByName(String userName);
    void updateUser(UserEntity user);
    void addOrUpdateUser(UserEntity user);
    UserEntity getUserEntityByName(String userName);
    /**
     * Users can be fetched by name or by String id. getLoginUser takes no argument, so the
     * implementation must know which user is logged in without input from the caller.
     */
    UserEntity getUserBy(String userId);
    List<UserEntity> getUserList();
    UserEntity getLoginUser();
    void removeLoginUser();
    void removeAllUsers();



	/*====================================================================================*
     *			               Operation on  Progress												  *
     *====================================================================================*/
	void saveProgress(List<ProgressEntity> progress);
    void updateProgress(List<ProgressEntity> progressItemList);
    /**
     * Progress reads are keyed by both progress id and user id; loadProgress is the single-id
     * form.
     */
    List<ProgressEntity> getProgressById(List<Integer> progressIds, String userId);
    ProgressEntity loadProgress(String userId, int progressId);
    void removeAllProgresses();
    /**
     * Removal narrows from all progress, to one user, to one user within a list of level ids;
     * removeLocalProgressByUserId is a separate per-user variant.
     */
    void removeProgressByUserIdAndLevelList(String userId, List<Integer> levelIdList);
    void removeProgressByUserId(String userId);
    void removeLocalProgressByUserId(String userId);
    /**
     * Both unsynced queries are per user, and one is limited to module progress.
     * ContentUpdateHelper treats rows with IS_SYNCED 0 as unsynced when it reads the table
     * directly.
     */
    List<ProgressEntity> getUnsyncedModuleProgresses(String userId);
    List<ProgressEntity> getUnsyncedProgresses(String userId);


	/*====================================================================================*
     *			               Operation on  Activity Template						  		  *
     *====================================================================================*/
	void saveActivityTemplates(Iterable<ActivityTemplateEntity> activityTemplateEntities);
	/**
	 * Returns a boolean existence check rather than the template; getActivityTemplateById below
	 * returns the entity itself.
	 */
	boolean findActivityTemplateById(int activityId);
    /**
     * Declares PersistenceException, unlike the list-of-ids variant on the next line.
     */
    List<ActivityTemplateEntity> getActivityTemplateListByModuleId(int moduleId)
			throws PersistenceException;
    List<ActivityTemplateEntity> getActivityTemplateListByActivityId(List<Integer> moduleId);
    void removeActivityById(List<Integer> activityId);
    ActivityTemplateEntity getActivityTemplateById(int id);
    void removeAllActivityTemplates();



	/*====================================================================================*
     *			               Operation on  Course Items											  *
     *====================================================================================*/
	void saveCourseItemEntityList(List<CourseItemEntity> courseItemEntities);
    /**
     * The version argument is a String of the same type that retrieveCourseVersionFor in the
     * relations group returns, so its result can be passed here directly.
     */
    CourseItemEntity getCourseEntityByItemId(int typeId, String courseVersion);
    List<CourseItemEntity> getCourseItemEntityListById(List<Integer> typeIds);
    List<CourseItemEntity> getCourseEntityByParentId(int languageType, String languageVersion) throws PersistenceException;
    void removeAllCourseItemEntities();
    List<ProgressItem> retrieveCurrentUserProgressesInList(String userId, int itemId);
    /**
     * Returns maps nested two levels deep, both keyed by Integer, with ProgressItem values; the
     * InList variant returns ProgressItem values as a flat list.
     */
    HashMap<Integer,HashMap<Integer, ProgressItem>> retrieveCurrentUserProgresses(String userId, int itemId);
    /**
     * Overloaded with removeRelationEntities(String); a bare null argument is ambiguous at compile
     * time and needs a cast to pick one.
     */
    void removeRelationEntities(Iterable<RelationEntity> relationEntities);

    List<RelationEntity> getRelationItemsByParentId(int typeId, String userId);



	/*====================================================================================*
     *			               Operation on  Relations												  *
     *====================================================================================*/
	RelationEntity getRelationById(int languageType, String userId);
    void removeRelationEntities(String userId);
    String retrieveCourseVersionFor(int courseId, String userId);
    /**
     * The user id is passed separately from the entities, as in the other relation lookups and
     * removals.
     */
    void saveRelationEntityList(List<RelationEntity> relationEntities, String userId);







	/*====================================================================================*
     *			               Operation on  Blurb												  *
     *====================================================================================*/
	long createBlurbPrimaryKey(int blurbId, int languageType);
    void removeAllCultureCodes();
    void saveCultureCodes(List<CultureCodeEntity> codeEntities) throws PersistenceException;
    CultureCodeEntity getCultureCode( int id);
    void removeAllBlurbs();
    void saveBlurbs(List<BlurbEntity> blurbEntities);
    /**
     * Blurb ids per culture code are held as a Set of String, while getBlurb and getBlurbs take
     * int ids, so callers convert between the two.
     */
    Set<String>getBlurbIds(int cultureCodeId);
    void saveBlurbIds(int cultureCodeId, Set<String> blurbIdList);
    /**
     * Blurbs are addressed by a blurb id plus an int language type; createBlurbPrimaryKey takes
     * the same pair and returns a long, the same type as BlurbEntity's key.
     */
    BlurbEntity getBlurb(int blurbId, int languageType);
    List<BlurbEntity> getBlurbs(List<Integer> blurbId, int languageType) throws PersistenceException;
    EnrollableCourseNewEntity getContainingEnrollableCourseByLevelId(int levelID);
    void createSP(String databaseVersion);
    void deleteSP(String uid);



	/*====================================================================================*
     *			               Operation on  Settings												  *
     *====================================================================================*/
	boolean hasStringSP(String key, String defaultValue);
	/**
	 * Every settings method takes the key and a String defaultValue, including the integer and set
	 * variants and the save and remove methods, so callers must supply one even where the value
	 * type is int or Set.
	 */
	boolean hasIntegerSP(String key, String defaultValue);
	boolean hasSetsSP(String key, String defaultValue);
    String getStringSP(String key, String defaultValue);
	Set<String> getSetsSP(String key,String defaultValue);
    void saveStringSP(String key, String defaultValue, String newValue);
    void saveIntegerSP(String key, String defaultValue, int newValue);
    int getIntegerSP(String key, String defaultValue);
    void removeSP(String key, String defaultValue);
	void saveSetsSP(String key, String defaultValue,Set<String> newValues);
    /**
     * These have the same signatures as ContentUpdateHelper's public methods of the same names,
     * which store lesson ids per level in its migration_progress preferences.
     */
    void deleteLocalPassedLessons(int parentId);
    List<Integer> retrieveLocalPassedLessons(int levelId);



	/*====================================================================================*
     *			               Operation on  Classroom Info											  *
     *====================================================================================*/
	String getClassroomInfo(String key);
	/**
	 * Classroom info is a separate String key-value store with its own clear method.
	 */
	void saveClassroomInfo(String key, String value);
	void clearClassroomInfo();



	/*====================================================================================*
     *			               Operation on  Content Update			  						  *
     *====================================================================================*/
	void handleContentChange();
}
