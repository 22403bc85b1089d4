/*
 * Specialises the course overview screen by choosing the presenter and the unit pager adapter that
 * the base class uses. These two factory methods are the only behaviour this class adds.
 */
package com.ef.core.engage.ui.screens.activity;

import androidx.viewpager.widget.ViewPager;

import com.ef.core.engage.ui.presenters.EnglishTownLevelPresenter;
import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.interfaces.ILevelView;
import com.ef.core.engage.ui.screens.adapter.EnglishTownUnitPagerAdapter;
import com.ef.core.engage.ui.screens.adapter.UnitPagerAdapter;

/**
 * The home screen (ACTION_VIEW_LEVEL): the course overview with this flavour's level presenter and
 * unit pages.
 */
public class EnglishTownCourseOverviewActivity extends CourseOverviewActivity<EnglishTownLevelPresenter> {

    @SuppressWarnings("unchecked")
    @Override
    public LevelPresenter<ILevelView> createPresenter() {
        return new EnglishTownLevelPresenter(this, this);
    }

    @Override
    protected UnitPagerAdapter getUnitPagerAdapter(ViewPager viewPager) {
        // Each call returns a new adapter bound to the given pager.
        return new EnglishTownUnitPagerAdapter(this, viewPager);
    }
}
