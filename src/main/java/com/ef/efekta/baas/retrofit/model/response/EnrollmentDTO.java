/*
 * One enrolled course from a service reply, with its id, name, type code and levels; levels has no
 * default list, so it stays null when the reply leaves it out.
 */
package com.ef.efekta.baas.retrofit.model.response;

import java.util.List;

/**
 * A course the user can study, with its levels.
 */
public class EnrollmentDTO {
    private int courseId;
    private String courseName;
    private String courseTypeCode;
    private List<EnrollmentLevelDTO> levels;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseTypeCode() {
        return courseTypeCode;
    }

    public List<EnrollmentLevelDTO> getLevels() {
        return levels;
    }
}
