package com.ef.mobile.persistence.entity;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table ENROLLABLE_COURSE_NEW_ENTITY.
 */
public class EnrollableCourseNewEntity {

    /**
     * Primary key. It maps to COURSE_ID, which is INTEGER PRIMARY KEY in SQLite and so aliases the
     * rowid. If it is null at insert, SQLite assigns the key and the DAO writes it back here.
     */
    private Long courseId;
    private String userId;
    private String courseTypeCode;
    private String courseName;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached to-many result. Null means it has not been loaded yet or was reset, so the next
     * getEnrollableLevels() call queries the database again.
     */
    private List<EnrollableLevelNewEntity> enrollableLevels;

    public EnrollableCourseNewEntity() {
    }

    public EnrollableCourseNewEntity(Long courseId) {
        this.courseId = courseId;
    }

    public EnrollableCourseNewEntity(Long courseId, String userId, String courseTypeCode, String courseName) {
        this.courseId = courseId;
        this.userId = userId;
        this.courseTypeCode = courseTypeCode;
        this.courseName = courseName;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseTypeCode() {
        return courseTypeCode;
    }

    public void setCourseTypeCode(String courseTypeCode) {
        this.courseTypeCode = courseTypeCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EnrollableLevelNewEntity> getEnrollableLevels() {
        if (enrollableLevels == null) {
            // Only entities attached through the DAO get a session. An instance built by hand
            // throws here rather than returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EnrollableLevelNewEntityDao targetDao = daoSession.getEnrollableLevelNewEntityDao();
            // The query runs outside the lock, so two threads may both run it.
            List<EnrollableLevelNewEntity> enrollableLevelsNew = targetDao._queryEnrollableCourseNewEntity_EnrollableLevels(courseId);
            // The re-check under the lock keeps the first list that was assigned, so every caller
            // shares one instance. The other thread's result is dropped.
            synchronized (this) {
                if(enrollableLevels == null) {
                    enrollableLevels = enrollableLevelsNew;
                }
            }
        }
        return enrollableLevels;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEnrollableLevels() {
        // Edits to the returned list are never written to the database. Change each level's
        // courseId and then reset, so the next read sees the change.
        enrollableLevels = null;
    }

}
