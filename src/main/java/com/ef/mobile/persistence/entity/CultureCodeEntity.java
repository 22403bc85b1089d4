/*
 * Plain data holder for one CULTURE_CODE_ENTITY row: a nullable Long id plus culture code and
 * display name strings, which CultureCodeEntityDao fills through the three-argument constructor or
 * the setters.
 */
package com.ef.mobile.persistence.entity;

/**
 * Entity mapped to table CULTURE_CODE_ENTITY.
 */
public class CultureCodeEntity {

    /**
     * Null until the entity is inserted; the DAO then writes the SQLite row id here.
     */
    private Long id;
    private String cultureCode;
    private String displayName;

    public CultureCodeEntity() {
    }

    public CultureCodeEntity(Long id) {
        this.id = id;
    }

    public CultureCodeEntity(Long id, String cultureCode, String displayName) {
        this.id = id;
        this.cultureCode = cultureCode;
        this.displayName = displayName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCultureCode() {
        return cultureCode;
    }

    public void setCultureCode(String cultureCode) {
        this.cultureCode = cultureCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
