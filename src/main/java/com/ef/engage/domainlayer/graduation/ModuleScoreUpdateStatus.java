package com.ef.engage.domainlayer.graduation;

/**
 * What recording a module score did: created the module's first record, raised (or refreshed) it,
 * or left it unchanged.
 */
public enum ModuleScoreUpdateStatus {
    /**
     * Reordering changes ordinal() for any code that relies on it.
     */
    CREATE, UPDATE, NOT_UPDATE
}
