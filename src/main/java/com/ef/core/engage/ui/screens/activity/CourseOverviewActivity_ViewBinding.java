/*
 * Binds the content holder view of the course overview screen and clears it again. Views are found
 * in the window's decor view, or in a given source view. unbind may run once only.
 */
package com.ef.core.engage.ui.screens.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

/**
 * Butter Knife binding of CourseOverviewActivity (its subclasses bind through it): the content
 * holder of the home screen.
 */
public class CourseOverviewActivity_ViewBinding implements Unbinder {
  private CourseOverviewActivity target;

  @UiThread
  public CourseOverviewActivity_ViewBinding(CourseOverviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseOverviewActivity_ViewBinding(CourseOverviewActivity target, View source) {
    this.target = target;

    // Throws if the layout has no content_holder view or if it is not a FrameLayout.
    target.contentHolder = Utils.findRequiredViewAsType(source, R.id.content_holder, "field 'contentHolder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseOverviewActivity target = this.target;
    // A second unbind fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentHolder = null;
  }
}
