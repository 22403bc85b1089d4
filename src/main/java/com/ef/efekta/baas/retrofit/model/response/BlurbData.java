package com.ef.efekta.baas.retrofit.model.response;

/**
 * A blurb id with its translation, as handed to the domain layer.
 */
public class BlurbData {
    private int id;
    private String translation;

    /**
     * Values are kept as given; a null translation is passed on unchanged.
     */
    public BlurbData(int id, String translation) {
        this.id = id;
        this.translation = translation;
    }

    public int getId() {
        return id;
    }

    public String getTranslation() {
        return translation;
    }
}
