/*
 * A course unit that owns an ordered list of lesson ids and a map from id to Lesson. cloneFrom
 * fills the ids and catalogue fields, initLesson registers Lesson objects, and getLessons joins
 * the two in id order. Lessons need to be registered after the ids are set, or the lookups return
 * null for them. Progress flags are set only through setters.
 */
package com.ef.engage.domainlayer.model;

import com.ef.core.datalayer.repository.data.UnitData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Unit {
    private int unitId;
    private String title;
    private boolean passed;
    private boolean upToDate;

    private String courseVersion;

    /**
     * Is this unit unlocked?
     */
    private boolean unlocked;
    private String imagePath;
    /**
     * Lesson ids as this unit contains
     */
    private List<Integer> lessonIds = new ArrayList<Integer>();
    /**
     * Map of id and lesson
     */
    private Map<Integer, Lesson> lessonMap = new HashMap<Integer, Lesson>();

    public Unit() {
    }

    /**
     * Clone fields of a unit from UnitData
     */
    public void cloneFrom(UnitData data) {
        // A null argument leaves every field unchanged. Otherwise five fields are replaced, while
        // passed, unlocked, upToDate and the lesson map are kept, so Lesson objects already
        // registered survive a reload.
        if (data == null) {
            return;
        }
        unitId = data.getUnitId();
        title = data.getTitle();
        imagePath = data.getImagePath();
        lessonIds = data.getLessonIds();
        courseVersion = data.getVersion();
    }

    public String getCourseVersion() {
        return courseVersion;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Return lesson object based on its lesson Id
     *
     * @param id Lesson Id
     */
    public Lesson getLessonById(int id) {
        // Returns null for an id that was never passed to initLesson, even if that id appears in
        // lessonIds.
        return lessonMap.get(id);
    }

    public List<Integer> getLessonIds() {
        return lessonIds;
    }

    /**
     * Counts ids, not registered Lesson objects, so the count can differ from the number of
     * non-null entries in getLessons.
     */
    public int getLessonNum() {
        return lessonIds.size();
    }

    /**
     * Retrieve lessons under this unit
     *
     * @return list of lessons
     */
    public List<Lesson> getLessons() {
        // Builds a new list each call in lessonIds order. An id with no registered Lesson adds a
        // null entry; for example, ids [7, 9] with only lesson 7 registered give [lesson7, null].
        // No ids give an empty list.
        ArrayList<Lesson> lessons = new ArrayList<Lesson>();
        for (Integer lessonId : lessonIds) {
            lessons.add(lessonMap.get(lessonId));
        }
        return lessons;
    }

    public boolean getPassed() {
        return passed;
    }

    public String getTitle() {
        return title;
    }

    public int getUnitId() {
        return unitId;
    }

    public void initLesson(Lesson lesson) {
        // Keyed by the lesson's own id, so a second Lesson with the same id replaces the first.
        lessonMap.put(lesson.getLessonId(), lesson);
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLessonIds(List<Integer> lessonIds) {
        this.lessonIds = lessonIds;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }
}
