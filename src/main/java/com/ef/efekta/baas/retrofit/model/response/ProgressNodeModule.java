/*
 * A module id paired with its score as held by the server.
 */
package com.ef.efekta.baas.retrofit.model.response;

/**
 * Score of one module.
 */
public class ProgressNodeModule {
    private int moduleId;
    private int score;

    public int getModuleId() {
        return moduleId;
    }

    public int getScore() {
        return score;
    }
}
