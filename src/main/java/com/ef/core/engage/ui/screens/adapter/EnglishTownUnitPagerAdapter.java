/*
 * Makes a unit pager whose pages use the EnglishTown lesson adapter, so those pages follow
 * EnglishTown's unlock rules for private lessons.
 */
package com.ef.core.engage.ui.screens.adapter;

import androidx.viewpager.widget.ViewPager;

import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.viewmodels.UnitViewModel;

public class EnglishTownUnitPagerAdapter extends UnitPagerAdapter {

    public EnglishTownUnitPagerAdapter(BaseActivity context, ViewPager viewPager) {
        super(context, viewPager);
    }

    @Override
    public LessonRecyclerAdapter getUnitRecyclerViewAdapter(UnitViewModel viewModel) {
        // Called once per unit view model; each call builds a new adapter bound to the pager's
        // activity.
        return new EnglishTownLessonRecyclerAdapter(context, viewModel);
    }

}
