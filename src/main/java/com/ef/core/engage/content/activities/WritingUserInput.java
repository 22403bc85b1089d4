/*
 * Describes one writing input: an optional word constraint and an optional multiple-choice
 * question. hasConstraint reports whether the constraint is non-null.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;

public class WritingUserInput implements Serializable {
    private WordConstraint constraint;
    private MultipleSelect multipleSelect;

    public WordConstraint getConstraint() {
        return constraint;
    }

    public MultipleSelect getMultipleSelect() {
        return multipleSelect;
    }

    public boolean hasConstraint() {
        return constraint != null;
    }
}
