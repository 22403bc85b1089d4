package com.ef.efekta.baas.retrofit.model.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of a course with its units. The title is a blurb reference ("name::id").
 */
public class LevelDTO {
    private int levelId;
    /**
     * A blurb reference; resolve it before showing it.
     */
    private String title;
    private String courseVersion;
    /**
     * Starts empty, so a reply that leaves out units still yields a list.
     */
    private List<UnitDTO> units = new ArrayList<>();

    public int getLevelId() {
        return levelId;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseVersion() {
        return courseVersion;
    }

    public List<UnitDTO> getUnits() {
        return units;
    }
}
