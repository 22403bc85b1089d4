/*
 * Mutable pair of a module id and its score; the no-argument constructor leaves both at 0 until
 * the setters supply values, while the two-argument constructor sets them at once.
 */
package com.ef.core.datalayer.repository.data.progress;

public class ModuleProgress {
    private int moduleId;
    private int score;

    public ModuleProgress() {
    }

    public int getModuleId() {
        return this.moduleId;
    }

    public int getScore() {
        return this.score;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public ModuleProgress(int moduleId, int score) {
        this.moduleId = moduleId;
        this.score = score;
    }
}
