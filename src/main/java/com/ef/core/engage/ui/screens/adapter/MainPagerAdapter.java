package com.ef.core.engage.ui.screens.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import static com.google.common.base.Preconditions.checkArgument;

import java.util.List;

/**
 * Adapter for view pagers
 */
public class MainPagerAdapter extends PagerAdapter {
    /**
     * The lists are stored as passed in. Each page view serves as its own page key.
     */
    List<View> mainPagers;
    List<String> titles;

    public MainPagerAdapter(List<View> mainPagers, List<String> titles) {
        this.mainPagers = mainPagers;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // checkArgument throws IllegalArgumentException. The page view itself is removed, so a page
        // that has already left the list can still be detached.
        checkArgument(object instanceof View);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mainPagers.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // An unknown object returns POSITION_NONE, so the pager drops a page that was removed.
        int index = mainPagers.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        checkArgument(position < titles.size());
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        checkArgument(position < mainPagers.size());
        View view = mainPagers.get(position);
        // The container takes the stored view itself, so a view can only be attached to one pager
        // at a time.
        container.addView(view);
        return view;
    }

    public void updateTitles(List<String> titles) {
        // Titles must stay one-to-one with pages. A null list or a size mismatch is rejected.
        checkArgument(titles != null && titles.size() == mainPagers.size());
        this.titles = titles;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
