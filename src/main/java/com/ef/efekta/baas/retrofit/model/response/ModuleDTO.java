package com.ef.efekta.baas.retrofit.model.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One module of a lesson: its type and the ids of its activities. Title and introduction are
 * blurb references ("name::id").
 */
public class ModuleDTO {
    private int moduleId;
    private String title;
    private String introduction;
    /**
     * A raw int code; its meaning is not defined in this class.
     */
    private int type;
    private String courseVersion;
    /**
     * Starts empty, so a reply that leaves out activities still yields a list.
     */
    private List<ActivityId> activities = new ArrayList<>();

    public int getModuleId() {
        return moduleId;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getType() {
        return type;
    }

    public String getCourseVersion() {
        return courseVersion;
    }

    public List<ActivityId> getActivities() {
        return activities;
    }

    /**
     * Reference to an activity of the module; its content is fetched separately.
     */
    public static class ActivityId {
        private int activityId;

        public int getActivityId() {
            return activityId;
        }
    }
}
