/*
 * Mutable description of a module: id, title, an integer type, introduction text, the ids of its
 * activities, and an optional version.
 */
package com.ef.core.datalayer.repository.data;

import java.util.List;

public class ModuleData {
    private int moduleId;
    private String title;
    private int type;
    private String introduction;
    /**
     * Stored by reference, as passed to the constructor or setter.
     */
    private List<Integer> activities;
    private String version;

    /**
     * Leaves ids and type at 0 and all references null until the setters run.
     */
    public ModuleData() {
    }

    /**
     * Delegates with version null.
     */
    public ModuleData(int moduleId, String title, int type, String introduction, List<Integer> activities) {
        this(moduleId, title, type, introduction, activities, null);
    }

    /**
     * type is an int placed between two Strings, and version is the last argument.
     */
    public ModuleData(int moduleId, String title, int type, String introduction, List<Integer> activities, String version) {
        this.moduleId = moduleId;
        this.title = title;
        this.type = type;
        this.introduction = introduction;
        this.activities = activities;
        this.version = version;
    }

    public List<Integer> getActivities() {
        return activities;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setActivities(List<Integer> activities) {
        this.activities = activities;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
