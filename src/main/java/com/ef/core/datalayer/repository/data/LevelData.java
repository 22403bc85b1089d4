/*
 * Mutable description of a level: id, title, the ids of its units, an optional version, and a list
 * of blurbs filled in after construction.
 */
package com.ef.core.datalayer.repository.data;

import com.ef.efekta.baas.retrofit.model.response.BlurbData;

import java.util.ArrayList;
import java.util.List;

public class LevelData {
    private int levelId;
    private String title;
    /**
     * Stored by reference, as passed to the constructor or setter.
     */
    private List<Integer> units;
    /**
     * Defaults to an empty list, and no constructor takes blurbs, so only setBlurbs replaces it.
     */
    private List<BlurbData> blurbs = new ArrayList<>();
    private String version;

    /**
     * Leaves levelId at 0 and title, units and version null until the setters run.
     */
    public LevelData() {
    }

    /**
     * Delegates with version null.
     */
    public LevelData(int levelId, String title, List<Integer> units) {
        this(levelId, title, units, null);
    }
    
    public LevelData(int levelId, String title, List<Integer> units, String version) {
        this.levelId = levelId;
        this.title = title;
        this.units = units;
        this.version = version;
    }

    public List<BlurbData> getBlurbs() {
        return blurbs;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getTitle() {
        return title;
    }

    public List<Integer> getUnits() {
        return units;
    }

    public String getVersion() {
        return version;
    }

    public void setBlurbs(List<BlurbData> blurbs) {
        this.blurbs = blurbs;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnits(List<Integer> units) {
        this.units = units;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
