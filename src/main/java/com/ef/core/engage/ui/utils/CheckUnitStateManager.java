/*
 * Holds one process-wide flag telling whether a unit check is running, shared through a lazily
 * created singleton. The flag starts false, and callers set it and read it through the instance.
 */
package com.ef.core.engage.ui.utils;

public class CheckUnitStateManager {
    private static CheckUnitStateManager instance;

    private boolean checkingUnit;

    private CheckUnitStateManager() {

    }

    public synchronized static CheckUnitStateManager getInstance() {
        if (instance == null) {
            instance = new CheckUnitStateManager();
        }
        return instance;
    }

    public boolean isCheckingUnit() {
        return checkingUnit;
    }

    public void setCheckingUnit(boolean checkingUnit) {
        this.checkingUnit = checkingUnit;
    }
}
