/*
 * Presenter that loads the courses open for enrollment from the domain provider and hands them to
 * its view for display.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;

import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.interfaces.IChangeCourseView;
import com.ef.engage.domainlayer.model.EnrollableCourse;

import java.util.List;

public class ChangeCoursePresenter<W extends IChangeCourseView> extends BasePresenter<W> {

    protected List<EnrollableCourse> enrollableCourses;

    public ChangeCoursePresenter(W view, Context context) {
        super(view, context);
    }

    public void initLevels() {
        // Kept in the field so subclasses work on the same list the view was given.
        enrollableCourses = getDomainProvider().getEnrollCourses();
        getView().updateCourses(enrollableCourses);
    }
}
