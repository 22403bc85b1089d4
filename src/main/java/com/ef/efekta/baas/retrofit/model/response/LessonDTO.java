package com.ef.efekta.baas.retrofit.model.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One lesson of a unit with its modules. Title and details are blurb references ("name::id");
 * imageAlignment, when given, says where the lesson image sits.
 */
public class LessonDTO {
    private int lessonId;
    /**
     * A blurb reference, not display text; resolve it before showing it.
     */
    private String title;
    private String details;
    private String imagePath;
    private String imageAlignment;
    private String courseVersion;
    /**
     * Starts empty, so a reply that leaves out modules still yields a list.
     */
    private List<ModuleDTO> modules = new ArrayList<>();

    public int getLessonId() {
        return lessonId;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Null when the reply gives no alignment.
     */
    public String getImageAlignment() {
        return imageAlignment;
    }

    public String getCourseVersion() {
        return courseVersion;
    }

    public List<ModuleDTO> getModules() {
        return modules;
    }
}
