/*
 * Forwards every provider call to whatever ClassroomContext returns at the moment of the call. The
 * concrete provider can therefore change without replacing this object, while the lazily created
 * singleton gives TipsView one stable instance to hold.
 */
package com.ef.evc.classroom.main.tipsview;

import android.content.Context;
import android.graphics.Typeface;

import com.ef.evc.classroom.ClassroomContext;

public class TipsInfoProvider implements ITipsInfoProvider {
    private static TipsInfoProvider instance;
    public static ITipsInfoProvider getProvider() {
        return ClassroomContext.getTipsInfoProvider();
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from creating two instances.
     */
    static public TipsInfoProvider getInstance() {
        if (instance == null) {
            synchronized (TipsInfoProvider.class) {
                if (instance == null) {
                    instance = new TipsInfoProvider();
                }
            }
        }

        return instance;
    }

    @Override
    public boolean enableImageCache() {
        return getProvider().enableImageCache();
    }

    @Override
    public TipsFrameInfo getFirst() {
        return getProvider().getFirst();
    }

    @Override
    public TipsFrameInfo getNext() {
        return getProvider().getNext();
    }

    @Override
    public Typeface getTextTypeface(Context context) {
        return getProvider().getTextTypeface(context);
    }
}
