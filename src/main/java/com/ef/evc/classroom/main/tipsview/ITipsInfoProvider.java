/*
 * Contract for tip content: the first and next frames, a typeface, and whether decoded images may
 * be cached (off by default).
 */
package com.ef.evc.classroom.main.tipsview;

import android.content.Context;
import android.graphics.Typeface;

public interface ITipsInfoProvider {
    default boolean enableImageCache() {
        return false;
    }

    Typeface getTextTypeface(Context context);

    TipsFrameInfo getFirst();

    TipsFrameInfo getNext();
}
