/*
 * Describes one learner input slot: an int type code, the paragraph it refers to, and either
 * speech-recognition data or a multiple-choice question.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;

public class UserInput implements Serializable {
    private Asr asr;
    private MultipleSelect multipleSelect;
    /**
     * Defaults to 0 when unset, so an input that is never assigned points at paragraph 0.
     */
    private int paragraphId;
    private int type;

    public Asr getAsr() {
        return asr;
    }

    public MultipleSelect getMultipleSelect() {
        return multipleSelect;
    }

    public int getParagraphId() {
        return paragraphId;
    }

    public int getType() {
        return type;
    }
}
