/*
 * Holds one row of the ENROLLABLE_LEVEL_ENTITY table as nullable fields with plain getters and
 * setters. EnrollableLevelEntityDao copies these fields to and from SQLite columns in declaration
 * order. levelId is the text primary key, and courseId is the column the DAO matches when it lists
 * one course's levels.
 */
package com.ef.mobile.persistence.entity;

/**
 * Entity mapped to table ENROLLABLE_LEVEL_ENTITY.
 */
public class EnrollableLevelEntity {

    /**
     * Primary key. The table declares it NOT NULL and nothing generates it, so it must be set
     * before the entity is inserted.
     */
    private String levelId;
    /**
     * Stored as 1 or 0 in an INTEGER column. Null is kept as SQL NULL.
     */
    private Boolean isCurrent;
    private Integer orderId;
    private String levelDisplayName;
    private Integer unitId;
    private String courseId;

    public EnrollableLevelEntity() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public EnrollableLevelEntity(String levelId) {
        this.levelId = levelId;
    }

    public EnrollableLevelEntity(String levelId, Boolean isCurrent, Integer orderId, String levelDisplayName, Integer unitId, String courseId) {
        this.levelId = levelId;
        this.isCurrent = isCurrent;
        this.orderId = orderId;
        this.levelDisplayName = levelDisplayName;
        this.unitId = unitId;
        this.courseId = courseId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public Boolean getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(Boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getLevelDisplayName() {
        return levelDisplayName;
    }

    public void setLevelDisplayName(String levelDisplayName) {
        this.levelDisplayName = levelDisplayName;
    }

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

}
