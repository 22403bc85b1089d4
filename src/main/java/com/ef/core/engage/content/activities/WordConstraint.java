package com.ef.core.engage.content.activities;

import java.io.Serializable;

/**
 * Word count limits for a writing answer.
 */
public class WordConstraint implements Serializable {
    /**
     * This class does not check the two limits against each other.
     */
    private int maxWords;
    private int minWords;

    public int getMaxWords() {
        return maxWords;
    }

    public int getMinWords() {
        return minWords;
    }
}
