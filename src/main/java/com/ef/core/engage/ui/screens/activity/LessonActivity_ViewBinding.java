/*
 * Finds each of LessonActivity's ten bound views by id in a root view, stores them in the
 * activity's fields, and sets them back to null on unbind.
 */
package com.ef.core.engage.ui.screens.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.LessonOverviewForegroundLayout;
import com.ef.core.engage.ui.screens.widget.SlidingUpPanelLayout;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class LessonActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which clears it so a second unbind can be detected.
   */
  private LessonActivity target;

  @UiThread
  public LessonActivity_ViewBinding(LessonActivity target) {
    // Uses the window's decor view as the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonActivity_ViewBinding(LessonActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of the wrong type, with a message
    // naming the field, so a layout lacking any of these ids fails at bind time.
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImage'", ImageView.class);
    target.moduleMenu = Utils.findRequiredViewAsType(source, R.id.template_menu, "field 'moduleMenu'", GridView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mainLayout'", SlidingUpPanelLayout.class);
    target.lessonDescription = Utils.findRequiredViewAsType(source, R.id.lesson_description, "field 'lessonDescription'", TextView.class);
    target.modulesPage = Utils.findRequiredViewAsType(source, R.id.modules_page, "field 'modulesPage'", RelativeLayout.class);
    target.lessonOverviewForegroundLayout = Utils.findRequiredViewAsType(source, R.id.lesson_foreground_layout, "field 'lessonOverviewForegroundLayout'", LessonOverviewForegroundLayout.class);
    target.lessonStatusParent = Utils.findRequiredViewAsType(source, R.id.lesson_status_parent, "field 'lessonStatusParent'", LinearLayout.class);
    target.lessonStatusText = Utils.findRequiredViewAsType(source, R.id.lesson_status_indicator, "field 'lessonStatusText'", TextView.class);
    target.textViewTitleInner = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textViewTitleInner'", TextView.class);
    target.lessonTextParent = Utils.findRequiredViewAsType(source, R.id.lesson_text_parent, "field 'lessonTextParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views, so the activity must not touch them after unbind.
    target.backgroundImage = null;
    target.moduleMenu = null;
    target.mainLayout = null;
    target.lessonDescription = null;
    target.modulesPage = null;
    target.lessonOverviewForegroundLayout = null;
    target.lessonStatusParent = null;
    target.lessonStatusText = null;
    target.textViewTitleInner = null;
    target.lessonTextParent = null;
  }
}
