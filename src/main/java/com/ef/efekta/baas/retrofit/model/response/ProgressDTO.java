package com.ef.efekta.baas.retrofit.model.response;

import java.util.ArrayList;

/**
 * Progress held by the server: module scores, lesson states and the ids of passed units.
 */
public class ProgressDTO {
    /**
     * No default lists here: any of the three may be null when the reply leaves it out.
     */
    private ArrayList<ProgressNodeModule> modules;
    private ArrayList<ProgressNodeLesson> lessons;
    private ArrayList<Integer> units;

    public ArrayList<ProgressNodeModule> getModules() {
        return modules;
    }

    public ArrayList<ProgressNodeLesson> getLessons() {
        return lessons;
    }

    public ArrayList<Integer> getUnits() {
        return units;
    }

    /**
     * A null list counts as empty, so callers need not check each list.
     */
    public boolean isEmpty() {
        return (modules == null || modules.isEmpty())
                && (lessons == null || lessons.isEmpty())
                && (units == null || units.isEmpty());
    }
}
