/*
 * Holds the paragraphs of a writing task and an optional task-wide word limit. It also offers
 * index helpers and checks for whether constraints appear at the task level or the paragraph
 * level.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;
import java.util.List;

public class WritingMaterial implements Serializable {
    private WordConstraint         constraint;
    private List<ParagraphComponent> paragraphComponents;

    public List<ParagraphComponent> getParagraphComponents() {
        return paragraphComponents;
    }

    /**
     * Every method from here through hasChallengingParagraph reads paragraphComponents, so the
     * list must be non-null before any of them is called.
     */
    public int getSize() {
        return paragraphComponents.size();
    }

    /**
     * The index is zero-based and passed straight to List.get. With three paragraphs, getText(2)
     * returns the third paragraph's text, and getText(3) throws IndexOutOfBoundsException.
     */
    public String getText(int index) {
        return paragraphComponents.get(index).getText();
    }

    public List<WritingUserInput> getUserInputs(int index) {
        return paragraphComponents.get(index).getUserInputs();
    }

    public WordConstraint getWordConstraint() {
        return constraint;
    }

    /**
     * Returns true at the first paragraph that has a constrained input. The task-level constraint
     * is not consulted here; hasConstraint covers that.
     */
    public boolean hasChallengingParagraph() {
        for (ParagraphComponent paragraphComponent : paragraphComponents) {
            if (paragraphComponent.hasContraintUserInput()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasConstraint() {
        return constraint != null;
    }
}
