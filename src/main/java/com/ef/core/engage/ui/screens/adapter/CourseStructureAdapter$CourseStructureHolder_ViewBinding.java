/*
 * Binds CourseStructureHolder.image to the row's course_structure_level_image view and releases it
 * on unbind. Utils.findRequiredViewAsType throws when that id is missing or is not an ImageView.
 * Binding happens once, in the constructor; unbind clears both the field and the stored target.
 */
package com.ef.core.engage.ui.screens.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class CourseStructureAdapter$CourseStructureHolder_ViewBinding implements Unbinder {
  private CourseStructureAdapter.CourseStructureHolder target;

  @UiThread
  public CourseStructureAdapter$CourseStructureHolder_ViewBinding(CourseStructureAdapter.CourseStructureHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.course_structure_level_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseStructureAdapter.CourseStructureHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
