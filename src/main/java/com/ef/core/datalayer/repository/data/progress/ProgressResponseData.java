/*
 * Carries the result of a progress update: a flag telling whether anything was updated, plus
 * optional lists of lesson progress, module progress and unit ids filled in later through setters.
 */
package com.ef.core.datalayer.repository.data.progress;

import java.util.List;

public class ProgressResponseData {
    /**
     * Stays false when the no-argument constructor is used.
     */
    private boolean isUpdated = false;
    /**
     * All three lists are null until their setters run, and they are stored by reference rather
     * than copied.
     */
    private List<LessonProgress> lessonProgresses;
    private List<ModuleProgress> moduleProgresses;
    private List<Integer> units;

    public ProgressResponseData(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public List<LessonProgress> getLessons() {
        return this.lessonProgresses;
    }

    public List<ModuleProgress> getModuleProgresses() {
        return moduleProgresses;
    }

    public List<Integer> getUnits() {
        return units;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setLessonProgresses(List<LessonProgress> lessonProgresses) {
        this.lessonProgresses = lessonProgresses;
    }

    public void setModuleProgresses(List<ModuleProgress> moduleProgresses) {
        this.moduleProgresses = moduleProgresses;
    }

    public void setUnits(List<Integer> units) {
        this.units = units;
    }

    public ProgressResponseData() {
    }
}
