/*
 * Holds one PROGRESS_ENTITY row as nullable wrapper fields with plain getters and setters: user
 * and progress ids, score, start and completion times, state, a sync flag and an update time.
 * ProgressEntityDao maps these fields to columns in declaration order. The primary key is
 * userProgressKey, which is the third field rather than the first, so any code that reads or binds
 * by position has to account for that.
 */
package com.ef.mobile.persistence.entity;

/**
 * Entity mapped to table PROGRESS_ENTITY.
 */
public class ProgressEntity {

    private String userId;
    private Integer progressId;
    /**
     * Primary key. It is declared NOT NULL and nothing generates it, so it must be set before
     * insert. An entity without it cannot be stored.
     */
    private String userProgressKey;
    private Integer score;
    private Long startDateTime;
    private Long completionDateTime;
    private Integer state;
    /**
     * Persisted as 1 or 0. Any nonzero stored value reads back as true, and a NULL column leaves
     * it null.
     */
    private Boolean isSynced;
    private Long updateTimeStamp;

    /**
     * Leaves every field null, including the key.
     */
    public ProgressEntity() {
    }

    /**
     * Sets only the key. All other fields stay null.
     */
    public ProgressEntity(String userProgressKey) {
        this.userProgressKey = userProgressKey;
    }

    /**
     * Argument order is the column order the DAO reads in, with the key third. Swapping two
     * arguments of the same type compiles without error but stores values in the wrong columns.
     */
    public ProgressEntity(String userId, Integer progressId, String userProgressKey, Integer score, Long startDateTime, Long completionDateTime, Integer state, Boolean isSynced, Long updateTimeStamp) {
        this.userId = userId;
        this.progressId = progressId;
        this.userProgressKey = userProgressKey;
        this.score = score;
        this.startDateTime = startDateTime;
        this.completionDateTime = completionDateTime;
        this.state = state;
        this.isSynced = isSynced;
        this.updateTimeStamp = updateTimeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getProgressId() {
        return progressId;
    }

    public void setProgressId(Integer progressId) {
        this.progressId = progressId;
    }

    public String getUserProgressKey() {
        return userProgressKey;
    }

    public void setUserProgressKey(String userProgressKey) {
        this.userProgressKey = userProgressKey;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public Long getCompletionDateTime() {
        return completionDateTime;
    }

    public void setCompletionDateTime(Long completionDateTime) {
        this.completionDateTime = completionDateTime;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Boolean getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(Boolean isSynced) {
        this.isSynced = isSynced;
    }

    public Long getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public void setUpdateTimeStamp(Long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

}
