package com.ef.efekta.baas.retrofit.model.response;

import java.util.ArrayList;

/**
 * Reply to a progress pull or push: the server's progress, and for a push the ids of the modules
 * it refused.
 */
public class ProgressResponse extends ServiceResponse {
    private ProgressDTO progress;
    /**
     * These are the moduleId values of the ProgressToPush entries the server refused.
     */
    private ArrayList<Integer> failedModuleIds;

    public ProgressDTO getProgress() {
        return progress;
    }

    public ArrayList<Integer> getFailedModuleIds() {
        return failedModuleIds;
    }
}
