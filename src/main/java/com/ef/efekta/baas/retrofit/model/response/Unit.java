package com.ef.efekta.baas.retrofit.model.response;

/**
 * The unit a classroom entry belongs to.
 */
public class Unit {
    /**
     * The only value read from the unit.
     */
    private int unitId;

    public int getUnitId() {
        return unitId;
    }
}
