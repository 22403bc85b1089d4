/*
 * Supplies the rotating tips the classroom shows. The constructor builds four tip frames (icon,
 * background, and text read once from BlurbService), shuffles their order, and getFirst and
 * getNext then walk that order in a cycle.
 */
package com.ef.evc2015.adapter;

import android.content.Context;
import android.graphics.Typeface;

import com.ef.evc.classroom.main.tipsview.ITipsInfoProvider;
import com.ef.evc.classroom.main.tipsview.TipsFrameInfo;
import com.ef.evc2015.R;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.blurb.BlurbService;

import java.util.ArrayList;
import java.util.Collections;

public class ClassroomTipsProvider implements ITipsInfoProvider {
    ArrayList<TipsFrameInfo> tipsList;
    /**
     * Position of the tip last returned. getFirst does not reset it, so after getNext calls it
     * returns the current tip rather than the first in the list.
     */
    int currentIndex;
    /**
     * Fixed at construction to the list size, four, and used as the modulus in getNext.
     */
    final int tipsCount;

    public ClassroomTipsProvider() {
        tipsList = new ArrayList(4);
        tipsList.add(createTipFrame(R.drawable.tips_wifi, R.drawable.tips_one, BlurbService.getInstance().getString(BlurbEnum.TIPS_WIFI)));
        tipsList.add(createTipFrame(R.drawable.tips_headset, R.drawable.tips_two, BlurbService.getInstance().getString(BlurbEnum.TIPS_HEADSET)));
        tipsList.add(createTipFrame(R.drawable.tips_moon, R.drawable.tips_three, BlurbService.getInstance().getString(BlurbEnum.TIPS_MOON)));
        tipsList.add(createTipFrame(R.drawable.tips_sofa, R.drawable.tips_four, BlurbService.getInstance().getString(BlurbEnum.TIPS_SOFA)));

        Collections.shuffle(tipsList);
        tipsCount = tipsList.size();
        currentIndex = 0;
    }

    private TipsFrameInfo createTipFrame(int iconResId, int bgResId, String text) {
        TipsFrameInfo tipFrame = new TipsFrameInfo();
        tipFrame.iconResId = iconResId;
        tipFrame.bgResId = bgResId;
        tipFrame.text = text;
        return tipFrame;
    }

    @Override
    public TipsFrameInfo getFirst() {
        return tipsList.get(currentIndex);
    }

    @Override
    public TipsFrameInfo getNext() {
        // Wraps around: with four tips, index 3 becomes (3 + 1) % 4 = 0.
        currentIndex = (currentIndex + 1) % tipsCount;
        return tipsList.get(currentIndex);
    }

    @Override
    public Typeface getTextTypeface(Context context) {
        return null;
    }
}
