package com.ef.core.engage.execution.services.interfaces;

/**
 * Checks one unit of a level against the back end and brings it up to date.
 */
public interface AbstractCheckUnitService {
    /**
     * Both ids name the unit to check: unitId within level levelId.
     */
    void checkUnit(int levelId, int unitId);
}
