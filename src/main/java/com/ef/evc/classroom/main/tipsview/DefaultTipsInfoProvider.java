/*
 * Supplies tip frames in a random order that then cycles. getFirst builds the four built-in frames
 * from an icon, a background and localized text, shuffles them and returns the first. getNext then
 * walks the shuffled list round-robin. Both methods are synchronized because they share the list
 * and the index. Text uses an italic Georgia font from app resources.
 */
package com.ef.evc.classroom.main.tipsview;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.ef.evc.classroom.R;
import com.ef.evc.classroom.localization.BlurbEnum;
import com.ef.evc.classroom.localization.TextProvider;

import java.util.ArrayList;
import java.util.Collections;

public class DefaultTipsInfoProvider implements ITipsInfoProvider {
    /**
     * Position of the frame last returned; getFirst resets it to 0.
     */
    int currentIndex;
    /**
     * Zero until getFirst runs, so getNext returns null if it is called first.
     */
    int frameCount;
    ArrayList<TipsFrameInfo> frames = new ArrayList<>(4);

    private static TipsFrameInfo createFrame(int iconResId, int bgResId, String text) {
        TipsFrameInfo frameInfo = new TipsFrameInfo();

        frameInfo.iconResId = iconResId;
        frameInfo.bgResId = bgResId;
        frameInfo.text = text;

        return frameInfo;
    }

    @Override
    public synchronized TipsFrameInfo getFirst() {
        // The list is not cleared first, so a second call appends four more frames and the cycle
        // grows to eight entries.
        frames.add(createFrame(
                        R.drawable.tips_wifi,
                        R.drawable.tips_one,
                        TextProvider.getInstance().getString(BlurbEnum.TIPS_WIFI.toString())
        ));

        frames.add(createFrame(
                R.drawable.tips_headset,
                R.drawable.tips_two,
                TextProvider.getInstance().getString(BlurbEnum.TIPS_HEADSET.toString())
        ));

        frames.add(createFrame(
                R.drawable.tips_moon,
                R.drawable.tips_three,
                TextProvider.getInstance().getString(BlurbEnum.TIPS_MOON.toString())
        ));

        frames.add(createFrame(
                R.drawable.tips_sofa,
                R.drawable.tips_four,
                TextProvider.getInstance().getString(BlurbEnum.TIPS_SOFA.toString())
        ));

        Collections.shuffle(frames);

        frameCount = frames.size();
        currentIndex = 0;

        return frames.get(currentIndex);
    }

    @Override
    public synchronized TipsFrameInfo getNext() {
        if (frameCount <= 0) {
            return null;
        }

        // Wraps round: with four frames and currentIndex 3, (3 + 1) % 4 gives 0, which is the
        // first shuffled frame again.
        currentIndex = (currentIndex + 1) % frameCount;

        return frames.get(currentIndex);
    }

    @Override
    public Typeface getTextTypeface(Context context) {
        return ResourcesCompat.getFont(context, R.font.georgia_italic);
    }
}
