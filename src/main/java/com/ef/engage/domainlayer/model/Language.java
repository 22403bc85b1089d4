/*
 * Wraps a CultureCodeData record and exposes its culture code and display name by delegation; a
 * null record makes both getters throw NullPointerException.
 */
package com.ef.engage.domainlayer.model;

import com.ef.core.datalayer.repository.data.CultureCodeData;

public class Language {
    private CultureCodeData cultureCodeData;

    public Language(CultureCodeData cultureCodeData) {
        this.cultureCodeData = cultureCodeData;
    }

    public String getCultureCode() {
        return this.cultureCodeData.getCultureCode();
    }

    public CultureCodeData getCultureCodeData() {
        return cultureCodeData;
    }

    public String getDisplayName() {
        return this.cultureCodeData.getDisplayName();
    }
}
