package com.ef.engage.domainlayer.graduation;

/**
 * The deepest item a module completion graduated: nothing, the module, its lesson, unit or level.
 */
public enum ProgressUpdateStatus {
    /**
     * Keep the declared order: module, lesson, unit, level.
     */
    UPDATE_NONE, UPDATE_MODULE, UPDATE_LESSON, UPDATE_UNIT, UPDATE_LEVEL
}
