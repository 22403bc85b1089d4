/*
 * Holds one RELATION_ENTITY row as nullable wrapper fields with plain getters and setters and no
 * logic of its own. Each value is set through the full constructor or a setter and read back
 * exactly as stored.
 */
package com.ef.mobile.persistence.entity;

/**
 * Entity mapped to table RELATION_ENTITY.
 */
public class RelationEntity {

    /**
     * Nullable Long. The one-argument constructor sets only this field.
     */
    private Long id;
    private Integer itemId;
    private Integer parentId;
    private Integer type;
    private String versionId;
    private String userId;
    private Integer containerId;
    private String courseVersion;

    /**
     * Leaves every field null.
     */
    public RelationEntity() {
    }

    public RelationEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in the order given. itemId, parentId, type and containerId are all
     * Integer, and versionId, userId and courseVersion are all String, so passing two of them in
     * swapped order compiles but stores the wrong values.
     */
    public RelationEntity(Long id, Integer itemId, Integer parentId, Integer type, String versionId, String userId, Integer containerId, String courseVersion) {
        this.id = id;
        this.itemId = itemId;
        this.parentId = parentId;
        this.type = type;
        this.versionId = versionId;
        this.userId = userId;
        this.containerId = containerId;
        this.courseVersion = courseVersion;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getContainerId() {
        return containerId;
    }

    public void setContainerId(Integer containerId) {
        this.containerId = containerId;
    }

    public String getCourseVersion() {
        return courseVersion;
    }

    public void setCourseVersion(String courseVersion) {
        this.courseVersion = courseVersion;
    }

}
