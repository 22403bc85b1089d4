/*
 * Per-session holder of the eleven DAOs, built from the master's shared configuration map. The
 * constructor clones each DaoConfig and sets up an identity scope of the requested type on the
 * clone. It then creates each DAO with that config and this session, and registers the DAO under
 * its entity class. Callers obtain DAOs through the getters, and clear empties every identity
 * scope so later loads read rows again instead of returning cached objects.
 */
package com.ef.mobile.persistence.entity;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned clones of the master configurations; clear reaches the identity scopes through
     * these fields.
     */
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig activityTemplateEntityDaoConfig;
    private final DaoConfig blurbEntityDaoConfig;
    private final DaoConfig courseItemEntityDaoConfig;
    private final DaoConfig cultureCodeEntityDaoConfig;
    private final DaoConfig relationEntityDaoConfig;
    private final DaoConfig progressEntityDaoConfig;
    private final DaoConfig enrollableCourseEntityDaoConfig;
    private final DaoConfig enrollableLevelEntityDaoConfig;
    private final DaoConfig enrollableCourseNewEntityDaoConfig;
    private final DaoConfig enrollableLevelNewEntityDaoConfig;

    /**
     * One DAO per entity. The enrollable course DAOs keep this session so they can pass it to the
     * entities they load.
     */
    private final UserEntityDao userEntityDao;
    private final ActivityTemplateEntityDao activityTemplateEntityDao;
    private final BlurbEntityDao blurbEntityDao;
    private final CourseItemEntityDao courseItemEntityDao;
    private final CultureCodeEntityDao cultureCodeEntityDao;
    private final RelationEntityDao relationEntityDao;
    private final ProgressEntityDao progressEntityDao;
    private final EnrollableCourseEntityDao enrollableCourseEntityDao;
    private final EnrollableLevelEntityDao enrollableLevelEntityDao;
    private final EnrollableCourseNewEntityDao enrollableCourseNewEntityDao;
    private final EnrollableLevelNewEntityDao enrollableLevelNewEntityDao;

    /**
     * daoConfigMap must hold an entry for each of these eleven DAO classes, as DaoMaster's
     * constructor registers them. The same identity scope type is applied to every DAO.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone is what initIdentityScope then configures for this session, leaving the
        // master's entry as the template for later sessions.
        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        activityTemplateEntityDaoConfig = daoConfigMap.get(ActivityTemplateEntityDao.class).clone();
        activityTemplateEntityDaoConfig.initIdentityScope(type);

        blurbEntityDaoConfig = daoConfigMap.get(BlurbEntityDao.class).clone();
        blurbEntityDaoConfig.initIdentityScope(type);

        courseItemEntityDaoConfig = daoConfigMap.get(CourseItemEntityDao.class).clone();
        courseItemEntityDaoConfig.initIdentityScope(type);

        cultureCodeEntityDaoConfig = daoConfigMap.get(CultureCodeEntityDao.class).clone();
        cultureCodeEntityDaoConfig.initIdentityScope(type);

        relationEntityDaoConfig = daoConfigMap.get(RelationEntityDao.class).clone();
        relationEntityDaoConfig.initIdentityScope(type);

        progressEntityDaoConfig = daoConfigMap.get(ProgressEntityDao.class).clone();
        progressEntityDaoConfig.initIdentityScope(type);

        enrollableCourseEntityDaoConfig = daoConfigMap.get(EnrollableCourseEntityDao.class).clone();
        enrollableCourseEntityDaoConfig.initIdentityScope(type);

        enrollableLevelEntityDaoConfig = daoConfigMap.get(EnrollableLevelEntityDao.class).clone();
        enrollableLevelEntityDaoConfig.initIdentityScope(type);

        enrollableCourseNewEntityDaoConfig = daoConfigMap.get(EnrollableCourseNewEntityDao.class).clone();
        enrollableCourseNewEntityDaoConfig.initIdentityScope(type);

        enrollableLevelNewEntityDaoConfig = daoConfigMap.get(EnrollableLevelNewEntityDao.class).clone();
        enrollableLevelNewEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, and each receives this session.
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        activityTemplateEntityDao = new ActivityTemplateEntityDao(activityTemplateEntityDaoConfig, this);
        blurbEntityDao = new BlurbEntityDao(blurbEntityDaoConfig, this);
        courseItemEntityDao = new CourseItemEntityDao(courseItemEntityDaoConfig, this);
        cultureCodeEntityDao = new CultureCodeEntityDao(cultureCodeEntityDaoConfig, this);
        relationEntityDao = new RelationEntityDao(relationEntityDaoConfig, this);
        progressEntityDao = new ProgressEntityDao(progressEntityDaoConfig, this);
        enrollableCourseEntityDao = new EnrollableCourseEntityDao(enrollableCourseEntityDaoConfig, this);
        enrollableLevelEntityDao = new EnrollableLevelEntityDao(enrollableLevelEntityDaoConfig, this);
        enrollableCourseNewEntityDao = new EnrollableCourseNewEntityDao(enrollableCourseNewEntityDaoConfig, this);
        enrollableLevelNewEntityDao = new EnrollableLevelNewEntityDao(enrollableLevelNewEntityDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic operations, such as inserting
        // an entity, find the right DAO from the entity's class.
        registerDao(UserEntity.class, userEntityDao);
        registerDao(ActivityTemplateEntity.class, activityTemplateEntityDao);
        registerDao(BlurbEntity.class, blurbEntityDao);
        registerDao(CourseItemEntity.class, courseItemEntityDao);
        registerDao(CultureCodeEntity.class, cultureCodeEntityDao);
        registerDao(RelationEntity.class, relationEntityDao);
        registerDao(ProgressEntity.class, progressEntityDao);
        registerDao(EnrollableCourseEntity.class, enrollableCourseEntityDao);
        registerDao(EnrollableLevelEntity.class, enrollableLevelEntityDao);
        registerDao(EnrollableCourseNewEntity.class, enrollableCourseNewEntityDao);
        registerDao(EnrollableLevelNewEntity.class, enrollableLevelNewEntityDao);
    }
    
    /**
     * Empties every identity scope, so the next load of a key reads the row again and builds a new
     * object instead of returning the cached one.
     */
    public void clear() {
        userEntityDaoConfig.getIdentityScope().clear();
        activityTemplateEntityDaoConfig.getIdentityScope().clear();
        blurbEntityDaoConfig.getIdentityScope().clear();
        courseItemEntityDaoConfig.getIdentityScope().clear();
        cultureCodeEntityDaoConfig.getIdentityScope().clear();
        relationEntityDaoConfig.getIdentityScope().clear();
        progressEntityDaoConfig.getIdentityScope().clear();
        enrollableCourseEntityDaoConfig.getIdentityScope().clear();
        enrollableLevelEntityDaoConfig.getIdentityScope().clear();
        enrollableCourseNewEntityDaoConfig.getIdentityScope().clear();
        enrollableLevelNewEntityDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters return the single DAO instance created for this session; the fields are final, so
     * the DAOs stay fixed for the session's life.
     */
    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public ActivityTemplateEntityDao getActivityTemplateEntityDao() {
        return activityTemplateEntityDao;
    }

    public BlurbEntityDao getBlurbEntityDao() {
        return blurbEntityDao;
    }

    public CourseItemEntityDao getCourseItemEntityDao() {
        return courseItemEntityDao;
    }

    public CultureCodeEntityDao getCultureCodeEntityDao() {
        return cultureCodeEntityDao;
    }

    public RelationEntityDao getRelationEntityDao() {
        return relationEntityDao;
    }

    public ProgressEntityDao getProgressEntityDao() {
        return progressEntityDao;
    }

    public EnrollableCourseEntityDao getEnrollableCourseEntityDao() {
        return enrollableCourseEntityDao;
    }

    public EnrollableLevelEntityDao getEnrollableLevelEntityDao() {
        return enrollableLevelEntityDao;
    }

    public EnrollableCourseNewEntityDao getEnrollableCourseNewEntityDao() {
        return enrollableCourseNewEntityDao;
    }

    public EnrollableLevelNewEntityDao getEnrollableLevelNewEntityDao() {
        return enrollableLevelNewEntityDao;
    }

}
