/*
 * Describes one answer choice: its text, its correctness flag and optional speech-recognition data
 * for spoken answers.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;

public class Option implements Serializable {
    /**
     * The default is false, so an option that is never marked counts as incorrect.
     */
    private Asr asr;
    private boolean isCorrect;

    private String text;

    public Asr getAsr() {
        return asr;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return isCorrect;
    }
}
