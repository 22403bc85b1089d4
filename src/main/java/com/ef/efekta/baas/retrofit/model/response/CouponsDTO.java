/*
 * Coupon counts for each class kind, each stored as an int paired with a Delta int. The code only
 * stores and returns these values. It computes no delta, sums no counts and does not check for
 * negatives. There are only getters, so values come from deserialization, and any value missing
 * from the data reads as 0.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class CouponsDTO {

    private int apply;

    private int applyDelta;

    private int f2f;

    private int f2fDelta;

    /**
     * f2fPL20 and its delta are counts of their own, kept apart from f2f and pl20.
     */
    private int f2fPL20;

    private int f2fPL20Delta;

    private int gl;

    private int glDelta;

    private int lifeClub;

    private int lifeClubDelta;

    private int pl20;

    private int pl20Delta;

    private int pl40;

    private int pl40Delta;

    private int workShop;

    private int workShopDelta;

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
