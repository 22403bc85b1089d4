/*
 * A lesson id paired with its state; the state stays a raw int code from the server.
 */
package com.ef.efekta.baas.retrofit.model.response;

/**
 * State of one lesson.
 */
public class ProgressNodeLesson {
    private int lessonId;
    private int lessonState;

    public int getLessonId() {
        return lessonId;
    }

    public int getLessonState() {
        return lessonState;
    }
}
