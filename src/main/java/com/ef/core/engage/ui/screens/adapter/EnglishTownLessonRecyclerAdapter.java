/*
 * Sets how EnglishTown lessons read a unit's unlock state to decide the private lesson's locked
 * and up-to-date flags. Everything else comes from LessonRecyclerAdapter.
 */
package com.ef.core.engage.ui.screens.adapter;

import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.viewmodels.UnitViewModel;

public class EnglishTownLessonRecyclerAdapter extends LessonRecyclerAdapter {

    public EnglishTownLessonRecyclerAdapter(BaseActivity context, UnitViewModel unitViewModel) {
        super(context, unitViewModel);
    }

    @Override
    public boolean isPrivateLessonUnlocked(UnitViewModel unitViewModel) {
        // States 0 and 1 both mean locked; any other value, for example 2, means unlocked.
        int unlockState = unitViewModel.getUnlockState();
        return unlockState != 0 && unlockState != 1;
    }

    @Override
    public boolean isPrivateLessonUpToDate(UnitViewModel unitViewModel) {
        // Only state 1 counts as out of date, so state 0 is locked but still up to date.
        return unitViewModel.getUnlockState() != 1;
    }

}
