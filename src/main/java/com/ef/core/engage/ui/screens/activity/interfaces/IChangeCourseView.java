/*
 * Adds to the base view a call that hands the screen the list of courses the user can enroll in,
 * for display.
 */
package com.ef.core.engage.ui.screens.activity.interfaces;

import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.IBaseView;
import com.ef.engage.domainlayer.model.EnrollableCourse;

import java.util.List;

public interface IChangeCourseView extends IBaseView {
    void updateCourses(List<EnrollableCourse> courses);
}
