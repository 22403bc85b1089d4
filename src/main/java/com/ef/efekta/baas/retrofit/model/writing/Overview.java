package com.ef.efekta.baas.retrofit.model.writing;

/**
 * The teacher's overall mark and notes on a writing task.
 */
public class Overview {
    /**
     * This is the teacher's overall mark for the task.
     */
    private int score;
    private String teacherNotes;

    public int getScore() {
        return score;
    }

    public String getTeacherNotes() {
        return teacherNotes;
    }
}
