/*
 * Builds a swipeable tab bar over a ViewPager that shows PL, GL and optionally OC booking pages.
 * The Mode given to the constructor decides whether PL, GL or both appear, and the current user's
 * OC access decides the OC tab. init must run first: it fills two parallel lists, the tab views
 * and the Tab values, in the same order, and those indexes are the ViewPager positions. Fragments
 * are created lazily and cached, so the adapter and the forwarding methods at the end always reach
 * the same instances. The forwarding methods do nothing for a fragment whose page has not yet been
 * requested.
 */
package com.ef.evc2015.mybooking;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ef.evc2015.R;
import com.ef.evc2015.duplication.AdobeTrackManager;
import com.ef.evc2015.user.User;
import com.ef.evc2015.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyBookingTabHost implements View.OnClickListener {
    private final static String TAG = MyBookingTabHost.class.getSimpleName();

    private TextView tvTabPL;
    private TextView tvTabGL;
    private TextView tvTabOC;
    private ViewPager viewPager;
    private boolean canAccessOC;
    /**
     * tabs and tabList stay index-aligned: entry i in each is ViewPager position i.
     */
    private ArrayList<View> tabs = new ArrayList<>();
    private List<Tab> tabList = new ArrayList<>();
    private PLFragment plFragment;
    private GLFragment glFragment;
    /**
     * A second GLFragment instance, flagged as an orientation class, backs the OC page.
     */
    private GLFragment ocFragment;
    private FragmentManager fragmentManager;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private Mode displayMode;

    /**
     * Creates the fragment once and returns the cached instance afterwards, so getItem never hands
     * the pager two copies.
     */
    private GLFragment getGLFragment() {
        if (glFragment == null) {
            glFragment = GLFragment.newInstance();
        }
        return glFragment;
    }

    private GLFragment getOCFragment() {
        if (ocFragment == null) {
            ocFragment = GLFragment.newInstance();
            ocFragment.setOrientationClass(true);
        }
        return ocFragment;
    }

    private PLFragment getPLFragment() {
        if (plFragment == null) {
            plFragment = PLFragment.newInstance();
        }
        return plFragment;
    }

    /**
     * Controls only the PL and GL tabs; the OC tab is added separately based on user access.
     */
    enum Mode {
        PLGL,
        OnlyPL,
        OnlyGL
    }

    public MyBookingTabHost(Mode mode) {
        this.displayMode = mode;
    }

    /**
     * If the context is not a FragmentActivity, this logs and returns early, leaving the pager,
     * adapter and fragmentManager null.
     */
    public void init(Context context, ViewGroup parent) {
        if (!(context instanceof FragmentActivity)) {
            Logger.e(TAG, "context must be a FragmentActivity!");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_tab_host_mybooking, parent);
        View tabLayout = view.findViewById(R.id.layout_tabs);
        tvTabPL = (TextView) view.findViewById(R.id.tv_tab_pl);
        tvTabGL = (TextView) view.findViewById(R.id.tv_tab_gl);
        tvTabOC = (TextView) view.findViewById(R.id.tv_tab_oc);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        canAccessOC = User.getCurrentUser().canAccessOC();

        // Example: PLGL mode with OC access gives tabList [PL, GL, OC] at positions 0, 1 and 2.
        // OnlyGL mode without OC access gives [GL] alone. Click listeners are attached only to
        // tabs that are added.
        if (displayMode == Mode.PLGL) {
            tabLayout.setVisibility(View.VISIBLE);
            tvTabPL.setOnClickListener(this);
            tvTabGL.setOnClickListener(this);
            tabs.add(tvTabPL);
            tabs.add(tvTabGL);

            tabList.add(Tab.PL);
            tabList.add(Tab.GL);

        } else if (displayMode.equals(Mode.OnlyGL)) {
            tabs.add(tvTabGL);
            tabList.add(Tab.GL);
            tvTabGL.setOnClickListener(this);
            tvTabPL.setVisibility(View.GONE);
        } else if (displayMode.equals(Mode.OnlyPL)) {
            tabs.add(tvTabPL);
            tabList.add(Tab.PL);
            tvTabPL.setOnClickListener(this);
            tvTabGL.setVisibility(View.GONE);
        }

        if (canAccessOC) {
            tabs.add(tvTabOC);
            tabList.add(Tab.OC);
            tvTabOC.setOnClickListener(this);
        } else {
            tvTabOC.setVisibility(View.GONE);
        }

        if (tabList.size() <= 1) {
            //only one tab, so we don't need the whole tab view.
            tabLayout.setVisibility(View.GONE);
        }

        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // The page count and the position-to-fragment mapping both come from tabList, so the pages
        // match the order in which tabs were added.
        fragmentPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public Fragment getItem(int position) {
                Logger.d(TAG, "getItem:" + position);
                switch (getTab(position)) {
                    case GL:
                        return getGLFragment();
                    case PL:
                        return getPLFragment();
                    case OC:
                        return getOCFragment();
                }
                // Reached only for Tab.None, which init never adds.
                return null;
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.d(TAG, "onPageSelected:" + position);
                selectTab(position);

                switch (getTab(position)) {
                    case GL:
                        AdobeTrackManager.trackGLAction("action.ClassTypeSwitch", "GL");
                        break;
                    case PL:
                        AdobeTrackManager.trackGLAction("action.ClassTypeSwitch", "PL");
                        break;
                    case OC:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Selecting position 0 on a fresh pager is not reported as a page change, so selectTab(0)
        // is called directly to highlight the first tab. No analytics event is sent for this
        // initial page.
        viewPager.setCurrentItem(0);
        selectTab(0);


    }

    /**
     * Marks only the view at the given position as selected. getItem may create the page's
     * fragment here. Because ocFragment is also a GLFragment, glFragment is marked active on the
     * OC page as well as on the GL page.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }

        if (glFragment != null) {
            glFragment.setActive(fragmentPagerAdapter.getItem(position) instanceof GLFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // fragmentManager is set only when init completes, so clicks before that are ignored.
        if (fragmentManager == null)
            return;
        switch (v.getId()) {
            case R.id.tv_tab_gl:
                // indexOf turns the tab into its pager position. The value is never -1 here,
                // because only views for tabs in tabList have listeners.
                viewPager.setCurrentItem(tabList.indexOf(Tab.GL));
                break;
            case R.id.tv_tab_pl:
                viewPager.setCurrentItem(tabList.indexOf(Tab.PL));
                break;
            case R.id.tv_tab_oc:
                viewPager.setCurrentItem(tabList.indexOf(Tab.OC));
                break;
        }
    }

    enum Tab {
        PL,
        GL,
        OC,
        None
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside tabList.
     */
    public Tab getTab(int position) {
        return tabList.get(position);
    }

    /**
     * Uses fixed positions per mode rather than tabList. GL is position 1 in PLGL and 0 in OnlyGL,
     * and PL is 0 whenever present. Requests for OC, None, or a tab the mode hides (GL in OnlyPL,
     * PL in OnlyGL) leave the page unchanged.
     */
    public void setCurrentTab(Tab tab) {
        switch (tab) {
            case GL: {
                if (displayMode == Mode.PLGL) {
                    viewPager.setCurrentItem(1);
                } else if (displayMode == Mode.OnlyGL) {
                    viewPager.setCurrentItem(0);
                }
            }
            break;
            case PL: {
                if (displayMode == Mode.PLGL || displayMode == Mode.OnlyPL) {
                    viewPager.setCurrentItem(0);
                }
            }
            break;

            case OC:
                break;

        }
    }

    /**
     * Reaches only the PL page, and only after its fragment has been created.
     */
    void refresh(boolean reload) {
        if (plFragment != null) {
            plFragment.reloadMyBooking(reload);
        }
    }

    public void finishPLSurvey(int requestCode) {
        if (plFragment != null) {
            plFragment.finishSurvey(requestCode);
        }
    }

    /**
     * Survey results go to the GL page fragment only, not to ocFragment.
     */
    public void onSurveyResult(int requestCode, Intent data) {
        if (glFragment != null) {
            glFragment.onSurveyResult(requestCode, data);
        }
    }
}
