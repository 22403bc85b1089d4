/*
 * Mutable description of a course: its id, title, the ids of its levels, and a list of blurb
 * objects filled in after construction.
 */
package com.ef.core.datalayer.repository.data;

import com.ef.efekta.baas.retrofit.model.response.BlurbData;

import java.util.ArrayList;
import java.util.List;

public class CourseData {
    private int courseId;
    private String title;
    private List<Integer> levelIds;
    /**
     * Starts as an empty list so getBlurbs returns a list even when neither constructor nor setter
     * has supplied one.
     */
    private List<BlurbData> blurbs = new ArrayList<>();


    /**
     * Leaves courseId at 0 and title and levelIds null until the setters run.
     */
    public CourseData() {
    }

    /**
     * Blurbs are not a parameter and keep their empty default.
     */
    public CourseData(int courseId, String title, List<Integer> levelIds) {
        this.courseId = courseId;
        this.title = title;
        this.levelIds = levelIds;
    }

    public List<BlurbData> getBlurbs() {
        return blurbs;
    }

    public int getCourseId() {
        return courseId;
    }

    public List<Integer> getLevelIds() {
        return levelIds;
    }

    public String getTitle() {
        return title;
    }

    public void setBlurbs(List<BlurbData> blurbs) {
        this.blurbs = blurbs;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setLevelIds(List<Integer> levelIds) {
        this.levelIds = levelIds;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
