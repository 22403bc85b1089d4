package com.ef.efekta.baas.retrofit.model.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One unit of a level with its lessons. The title is a blurb reference ("name::id").
 */
public class UnitDTO {
    private int unitId;
    /**
     * This is a blurb reference, not display text.
     */
    private String title;
    private String imagePath;
    private String courseVersion;
    /**
     * This starts as an empty list, not null, for objects made by the constructor.
     */
    private List<LessonDTO> lessons = new ArrayList<>();

    public int getUnitId() {
        return unitId;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getCourseVersion() {
        return courseVersion;
    }

    public List<LessonDTO> getLessons() {
        return lessons;
    }
}
