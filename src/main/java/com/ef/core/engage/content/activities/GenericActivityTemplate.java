/*
 * Describes one activity on top of BaseActivityTemplate: titles, description, instructions,
 * optional shared audio, an optional flag, a shuffle flag and the array of prompts that make up
 * the activity. Nothing in the class assigns these fields, so the objects default to null and the
 * flags to false.
 */
package com.ef.core.engage.content.activities;

import com.ef.engage.domainlayer.content.BaseActivityTemplate;

import java.io.Serializable;

public class GenericActivityTemplate extends BaseActivityTemplate implements Serializable {
    private String                    altTitle;
    private Audio                     audio;
    private String                    description;
    private String                    instructions;
    /**
     * The field shares its name with the getter below. Like shuffled, it is false unless it is
     * set.
     */
    private boolean                   isOptional;
    private Prompt[]                  prompts;
    private String                    title;
    private boolean                   shuffled;

    public boolean isShuffled() {
        return shuffled;
    }

    public String getAltTitle() {
        return altTitle;
    }

    public Audio getAudio() {
        return audio;
    }

    public String getDescription() {
        return description;
    }

    public String getInstructions() {
        return instructions;
    }

    public boolean isOptional() {
        return isOptional;
    }

    /**
     * Returns the stored array directly, so callers that reorder it, for example to shuffle,
     * change this template.
     */
    public Prompt[] getPrompts() {
        return prompts;
    }

    public String getTitle() {
        return title;
    }
}
