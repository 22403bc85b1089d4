/*
 * Describes one writing paragraph: its text, an instruction and the list of inputs the learner
 * fills in, and reports whether any of those inputs carries a word constraint.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;
import java.util.List;

public class ParagraphComponent implements Serializable {
    private String                text;
    private String                instruction;
    private List<WritingUserInput> userInputs;

    public String getInstruction() {
        return instruction;
    }

    public String getText() {
        return text;
    }

    public List<WritingUserInput> getUserInputs() {
        return userInputs;
    }

    /**
     * Returns false when the list is null or empty. Otherwise it scans in order and returns true
     * at the first input whose constraint is non-null. For example, with inputs [no constraint,
     * constraint] it returns true on the second entry.
     */
    public boolean hasContraintUserInput() {
        if (userInputs != null) {
            for (WritingUserInput input : userInputs) {
                if (input.hasConstraint()) {
                    return true;
                }
            }
        }
        return false;
    }
}
