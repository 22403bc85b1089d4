/*
 * A course module's data holder. cloneFrom copies its catalogue fields from a ModuleData, and
 * setters record progress such as score, passed and the loaded flag, which cloneFrom does not
 * touch. A module lists its activities by id only and holds no activity objects.
 */
package com.ef.engage.domainlayer.model;

import com.ef.core.datalayer.repository.data.ModuleData;

import java.util.List;

public class Module {
    private int moduleId;

    public String getCourseVersion() {
        return courseVersion;
    }

    public void setCourseVersion(String courseVersion) {
        this.courseVersion = courseVersion;
    }

    private String courseVersion;

    public List<Integer> getActivityIds() {
        return activityIds;
    }

    public void setActivityIds(List<Integer> activityIds) {
        this.activityIds = activityIds;
    }

    private List<Integer> activityIds;
    private int type;
    private String title, introduction;
    private int score;
    private boolean passed, isLoaded;

    public Module() {
    }

    /**
     * A null argument returns early and leaves every field as it was. Otherwise six fields are
     * overwritten from the data, while score, passed and isLoaded keep their current values, so
     * re-cloning does not erase progress.
     */
    public void cloneFrom(ModuleData data) {
        if (data == null) {
            return;
        }
        moduleId = data.getModuleId();
        title = data.getTitle();
        type = data.getType();
        introduction = data.getIntroduction();
        courseVersion = data.getVersion();
        activityIds = data.getActivities();
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean getIsLoaded() {
        return isLoaded;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isPassed() {
        return passed;
    }

    /**
     * setIsLoaded and this method are the only writers of isLoaded, so the flag is true only
     * between a setIsLoaded call and the next reset.
     */
    public void resetLoadedStatus() {
        // This is to initialize loaded status
        isLoaded = false;
    }

    public void setIsLoaded() {
        isLoaded = true;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The Integer is unboxed into the int field, so a null argument throws NullPointerException.
     */
    public void setType(Integer type) {
        this.type = type;
    }

}
