package com.ef.mobile.persistence.entity;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table ENROLLABLE_COURSE_ENTITY.
 */
public class EnrollableCourseEntity {

    private String courseId;
    private String userId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<EnrollableLevelEntity> enrollableLevels;

    public EnrollableCourseEntity() {
    }

    public EnrollableCourseEntity(String courseId) {
        this.courseId = courseId;
    }

    public EnrollableCourseEntity(String courseId, String userId) {
        this.courseId = courseId;
        this.userId = userId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EnrollableLevelEntity> getEnrollableLevels() {
        // The query runs outside the lock. If two threads race, both may query, but only the first
        // result is stored and both threads return it.
        if (enrollableLevels == null) {
            if (daoSession == null) {
                // The session is set only when the DAO attaches the entity, so an entity built by
                // hand cannot load its levels.
                throw new DaoException("Entity is detached from DAO context");
            }
            EnrollableLevelEntityDao targetDao = daoSession.getEnrollableLevelEntityDao();
            List<EnrollableLevelEntity> enrollableLevelsNew = targetDao._queryEnrollableCourseEntity_EnrollableLevels(courseId);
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
        // The list itself is never written back. After changing levels in the database, reset so
        // the next get queries again.
        enrollableLevels = null;
    }

}
