package com.ef.efekta.baas.retrofit.model.response;

/**
 * One blurb (localised text) in the requested culture.
 */
public class BlurbTranslationDTO {
    /**
     * No setters: the values come from the parsed reply.
     */
    private int id;
    private String translation;

    public int getId() {
        return id;
    }

    public String getTranslation() {
        return translation;
    }
}
