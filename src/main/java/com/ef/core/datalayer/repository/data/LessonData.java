/*
 * Mutable description of a lesson: id, title, details, image path and alignment, the ids of its
 * modules, and an optional version.
 */
package com.ef.core.datalayer.repository.data;

import java.util.List;

public class LessonData {
    private int lessonId;
    private String title;
    private String details;
    private String imagePath;
    private String imageAlignment;
    /**
     * Stored by reference, as passed to the constructor or setter.
     */
    private List<Integer> modules;
    private String version;

    /**
     * Delegates with version null, and keeps imageAlignment as the last argument.
     */
    public LessonData(int lessonId, String title, String details, String imagePath, List<Integer> modules, String imageAlignment) {
        this(lessonId, title, details, imagePath, modules, null, imageAlignment);
    }
    
    /**
     * version and imageAlignment are adjacent String parameters, so swapping them compiles and
     * silently stores each in the other's field.
     */
    public LessonData(int lessonId, String title, String details, String imagePath, List<Integer> modules, String version, String imageAlignment) {
        this.lessonId = lessonId;
        this.title = title;
        this.details = details;
        this.imagePath = imagePath;
        this.modules = modules;
        this.version = version;
        this.imageAlignment = imageAlignment;
    }

    public String getDetails() {
        return details;
    }

    public String getImageAlignment() {
        return imageAlignment;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getLessonId() {
        return lessonId;
    }

    public List<Integer> getModules() {
        return modules;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setImageAlignment(String imageAlignment) {
        this.imageAlignment = imageAlignment;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setModules(List<Integer> modules) {
        this.modules = modules;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
