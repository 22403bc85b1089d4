/*
 * Shows the courses the user can choose as pages of one pager, one page per course, each listing
 * that course's levels. The presenter is created for this screen and asked for the courses in
 * createView. updateCourses then builds all pages and their tab titles in one pass and sets them
 * on the pager. The pager has no adapter until updateCourses has run.
 */
package com.ef.core.engage.ui.screens.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.databinding.ActivityChangeCourseBinding;
import com.ef.core.engage.databinding.FragmentCourseStructureBinding;
import com.ef.core.engage.ui.presenters.ChangeCoursePresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.activity.interfaces.IChangeCourseView;
import com.ef.core.engage.ui.screens.adapter.CourseStructureAdapter;
import com.ef.core.engage.ui.screens.adapter.MainPagerAdapter;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Change course: one page per course the user may take (tabs with the course names), each listing
 * the course's levels. Tapping a level closes the screen with RESULT_OK and the chosen "levelId"
 * (CourseStructureAdapter); the home screen then switches to that level.
 */
public class ChangeCourseActivity extends BaseActivity<IChangeCourseView, ChangeCoursePresenter> implements IChangeCourseView {

    private ActivityChangeCourseBinding binding;

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        binding = ActivityChangeCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setOrientation();
        actionBarWrapper.showBackButton();
        actionBarWrapper.setTitle(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CHANGE_COURSE));

        // updateCourses is the only place that gives the pager an adapter, so the screen stays
        // empty until the course list is delivered to it.
        getPresenter().initLevels();
    }

    @SuppressWarnings("unchecked")
    @Override
    public ChangeCoursePresenter createPresenter() {
        return new ChangeCoursePresenter(this, this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing without setResult hands the caller RESULT_CANCELED, so the home screen keeps
        // its current level.
        finish();
        return true;
    }

    /**
     * Opens on the course the user is enrolled in.
     */
    @Override
    public void updateCourses(final List<EnrollableCourse> courses) {
        // Builds the views on the UI thread, so the course list may be delivered from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AbstractDomainProvider domainProvider = EFDroidApp.get().getDomainProvider();
                List<View> pages = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                // Stays 0 when no course is enrolled, so the first page shows. When several are
                // enrolled, the last one wins: for courses [A, B enrolled, C], the index becomes 1
                // after B and stays 1.
                int currentPage = 0;
                for (EnrollableCourse course : courses) {
                    FragmentCourseStructureBinding page = FragmentCourseStructureBinding.inflate(getLayoutInflater(),
                            binding.pagerChangeCourse, false);
                    page.recyclerCourseLevel.setLayoutManager(new LinearLayoutManager(ChangeCourseActivity.this));
                    page.recyclerCourseLevel.setAdapter(new CourseStructureAdapter(ChangeCourseActivity.this, course));
                    pages.add(page.getRoot());
                    // The course name is the translation key in the current language. pages and
                    // titles grow together, so tab i names page i.
                    titles.add(domainProvider.getLocalizationService().getGenericTranslation(
                            domainProvider.getCurrentLanguage(), course.getCourseName()));
                    if (course.isEnrolled()) {
                        currentPage = pages.size() - 1;
                    }
                }
                // An empty course list gives an adapter with no pages, and item 0 is then
                // selected.
                binding.pagerChangeCourse.setAdapter(new MainPagerAdapter(pages, titles));
                binding.pagerChangeCourse.setCurrentItem(currentPage);
            }
        });
    }
}
