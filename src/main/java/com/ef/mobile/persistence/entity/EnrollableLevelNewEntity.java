/*
 * Holds one row of ENROLLABLE_LEVEL_NEW_ENTITY as nullable fields with plain getters and setters,
 * which EnrollableLevelNewEntityDao binds and reads in declaration order. Unlike
 * EnrollableLevelEntity, its levelId and courseId are Long, and it adds the text fields imagePath
 * and state.
 */
package com.ef.mobile.persistence.entity;

/**
 * Entity mapped to table ENROLLABLE_LEVEL_NEW_ENTITY.
 */
public class EnrollableLevelNewEntity {

    /**
     * Integer primary key. If it is null at insert, SQLite assigns a row id and the DAO writes
     * that id back into this field.
     */
    private Long levelId;
    /**
     * Persisted as 1 or 0. Null is kept as SQL NULL, and any nonzero stored value reads back as
     * true.
     */
    private Boolean isCurrent;
    private Integer orderId;
    private String levelDisplayName;
    private String imagePath;
    private String state;
    private Integer unitId;
    /**
     * The value the DAO's per-course level query compares against.
     */
    private Long courseId;

    public EnrollableLevelNewEntity() {
    }

    /**
     * Sets only the key, so every other field stays null until a setter is called.
     */
    public EnrollableLevelNewEntity(Long levelId) {
        this.levelId = levelId;
    }

    /**
     * Arguments follow the column order that the DAO's readEntity uses.
     */
    public EnrollableLevelNewEntity(Long levelId, Boolean isCurrent, Integer orderId, String levelDisplayName, String imagePath, String state, Integer unitId, Long courseId) {
        this.levelId = levelId;
        this.isCurrent = isCurrent;
        this.orderId = orderId;
        this.levelDisplayName = levelDisplayName;
        this.imagePath = imagePath;
        this.state = state;
        this.unitId = unitId;
        this.courseId = courseId;
    }

    public Long getLevelId() {
        return levelId;
    }

    public void setLevelId(Long levelId) {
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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

}
