/*
 * Holds one unit: its id, title, image path, version and the ids of its lessons. It can be built
 * empty, from a Unit response that supplies only the id, or from full values. Every field can be
 * replaced afterwards through a setter.
 */
package com.ef.core.datalayer.repository.data;

import com.ef.efekta.baas.retrofit.model.response.Unit;

import java.util.List;

@SuppressWarnings("unused")
public class UnitData {

    private int unitId;
    private String title;
    private String imagePath;
    private List<Integer> lessonIds;
    private String version;

    public UnitData() {
    }

    /**
     * A classroom entry names its unit by id only.
     */
    public UnitData(Unit unit) {
        // Title, image path, lesson ids and version stay null.
        this.unitId = unit.getUnitId();
    }

    public UnitData(int unitId, String title, String imagePath, List<Integer> lessons) {
        // Delegates to the five-argument constructor with a null version.
        this(unitId, title, imagePath, lessons, null);
    }

    public UnitData(int unitId, String title, String imagePath, List<Integer> lessons, String version) {
        this.unitId = unitId;
        this.title = title;
        this.imagePath = imagePath;
        // Stores the caller's list itself, not a copy, so later changes the caller makes to it
        // show through getLessonIds.
        this.lessonIds = lessons;
        this.version = version;
    }

    public String getImagePath() {
        return imagePath;
    }

    public List<Integer> getLessonIds() {
        return lessonIds;
    }

    public String getTitle() {
        return title;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getVersion() {
        return version;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLessonIds(List<Integer> lessonIds) {
        this.lessonIds = lessonIds;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
