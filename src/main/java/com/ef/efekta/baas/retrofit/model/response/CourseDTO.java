/*
 * Course with an id, a title and its levels. levels starts as an empty list, and the getter
 * returns that same list, so edits through it change the course.
 */
package com.ef.efekta.baas.retrofit.model.response;

import java.util.ArrayList;
import java.util.List;

public class CourseDTO {
    private int courseId;
    private String title;
    private List<LevelDTO> levels = new ArrayList<>();

    public int getCourseId() {
        return courseId;
    }

    public List<LevelDTO> getLevels() {
        return levels;
    }

    public String getTitle() {
        return title;
    }

}
