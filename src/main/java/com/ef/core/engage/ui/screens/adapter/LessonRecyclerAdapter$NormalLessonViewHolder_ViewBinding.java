/*
 * Adds the four normal-row views on top of the shared bindings. super(target, source) binds
 * description, image, mask and status first, and then this class binds lessonTitle,
 * checkUnitProgress, passOnPc and debugPassLesson. unbind clears this class's own fields before
 * calling super.unbind.
 */
package com.ef.core.engage.ui.screens.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class LessonRecyclerAdapter$NormalLessonViewHolder_ViewBinding extends LessonRecyclerAdapter$LessonViewHolder_ViewBinding {
  /**
   * This typed reference is kept apart from the superclass's private target, so each level can
   * check and clear its own reference.
   */
  private LessonRecyclerAdapter.NormalLessonViewHolder target;

  @UiThread
  public LessonRecyclerAdapter$NormalLessonViewHolder_ViewBinding(LessonRecyclerAdapter.NormalLessonViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.lessonTitle = Utils.findRequiredViewAsType(source, R.id.lessonTitleNumTextView, "field 'lessonTitle'", TextView.class);
    target.checkUnitProgress = Utils.findRequiredViewAsType(source, R.id.checkUnitProgress, "field 'checkUnitProgress'", ProgressBar.class);
    target.passOnPc = Utils.findRequiredViewAsType(source, R.id.passOnPcImageView, "field 'passOnPc'", ImageView.class);
    target.debugPassLesson = Utils.findRequiredViewAsType(source, R.id.debug_pass_lesson, "field 'debugPassLesson'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LessonRecyclerAdapter.NormalLessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lessonTitle = null;
    target.checkUnitProgress = null;
    target.passOnPc = null;
    target.debugPassLesson = null;

    // Called last, so the shared fields are cleared only after this level's guard has passed.
    super.unbind();
  }
}
