/*
 * Immutable set of paired integer counters, where each named value such as f2f or pl20 has a
 * matching Delta companion. The constructor sets every field once. Every getter only reads a
 * field, and no setters exist.
 */
package com.ef.core.datalayer.repository.data;

public class CouponData {

    /**
     * Fields come in value/Delta pairs, and the constructor takes its arguments in this same
     * order.
     */
    private int f2f;
    private int f2fDelta;
    private int workShop;
    private int workShopDelta;
    private int pl20;
    private int pl20Delta;
    private int pl40;
    private int pl40Delta;
    private int gl;
    private int glDelta;
    private int lifeClub;
    private int lifeClubDelta;
    private int apply;
    private int applyDelta;
    private int f2fPL20;
    private int f2fPL20Delta;


    /**
     * All sixteen parameters are int and must follow the field order value then Delta, pair by
     * pair; swapping two arguments still compiles, so callers must match the order by hand.
     */
    public CouponData(int f2f, int f2fDelta, int workShop, int workShopDelta, int pl20, int pl20Delta, int pl40, int pl40Delta, int gl, int glDelta, int lifeClub, int lifeClubDelta, int apply, int applyDelta, int f2fPL20, int f2fPL20Delta) {
        this.f2f = f2f;
        this.f2fDelta = f2fDelta;
        this.workShop = workShop;
        this.workShopDelta = workShopDelta;
        this.pl20 = pl20;
        this.pl20Delta = pl20Delta;
        this.pl40 = pl40;
        this.pl40Delta = pl40Delta;
        this.gl = gl;
        this.glDelta = glDelta;
        this.lifeClub = lifeClub;
        this.lifeClubDelta = lifeClubDelta;
        this.apply = apply;
        this.applyDelta = applyDelta;
        this.f2fPL20 = f2fPL20;
        this.f2fPL20Delta = f2fPL20Delta;
    }

    public int getApply() {
        return apply;
    }

    public int getApplyDelta() {
        return applyDelta;
    }

    public int getF2f() {
        return f2f;
    }

    public int getF2fDelta() {
        return f2fDelta;
    }

    public int getF2fPL20() {
        return f2fPL20;
    }

    public int getF2fPL20Delta() {
        return f2fPL20Delta;
    }

    public int getGl() {
        return gl;
    }

    public int getGlDelta() {
        return glDelta;
    }

    public int getLifeClub() {
        return lifeClub;
    }

    public int getLifeClubDelta() {
        return lifeClubDelta;
    }

    public int getPl20() {
        return pl20;
    }

    public int getPl20Delta() {
        return pl20Delta;
    }

    public int getPl40() {
        return pl40;
    }

    public int getPl40Delta() {
        return pl40Delta;
    }

    public int getWorkShop() {
        return workShop;
    }

    public int getWorkShopDelta() {
        return workShopDelta;
    }
}
