package com.ef.efekta.baas.retrofit.model.response;

/**
 * A supported interface language: its culture code (e.g. "en" or "pt-BR") and display name.
 */
public class CultureCodeDTO {
    /**
     * Codes may carry a region, as in "pt-BR", so compare the whole string.
     */
    private String cultureCode;
    private String displayName;

    public String getCultureCode() {
        return cultureCode;
    }

    public String getDisplayName() {
        return displayName;
    }
}
