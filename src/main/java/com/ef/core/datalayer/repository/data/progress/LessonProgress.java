/*
 * Mutable pair of a lesson id and an int lesson state, built either empty and filled through
 * setters or in one step through the two-argument constructor.
 */
package com.ef.core.datalayer.repository.data.progress;

public class LessonProgress {
    private int lessonId;
    private int lessonState;

    /**
     * Both fields stay 0 until set.
     */
    public LessonProgress() {
    }

    public int getLessonId() {
        return this.lessonId;
    }

    public int getLessonState() {
        return this.lessonState;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonState(int lessonState) {
        this.lessonState = lessonState;
    }

    public LessonProgress(int lessonId, int lessonState) {
        this.lessonId = lessonId;
        this.lessonState = lessonState;
    }
}
