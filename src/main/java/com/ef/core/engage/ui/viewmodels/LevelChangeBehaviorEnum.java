package com.ef.core.engage.ui.viewmodels;

/**
 * How the screen offers a level change that the enrollment sync found in the background.
 */
public enum LevelChangeBehaviorEnum {
    /**
     * The user is told and may switch to the enrolled level.
     */
    SELECTABLE
}
