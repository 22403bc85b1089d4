/*
 * Binds the four views shared by every lesson row to a LessonViewHolder, and clears them again.
 * The constructor looks up each view by id under the given root and casts it to the field's type.
 * If a view is absent or of the wrong type, it throws an error that names the field. unbind nulls
 * the fields so the holder no longer refers to the views.
 */
package com.ef.core.engage.ui.screens.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AlignImageView;

public class LessonRecyclerAdapter$LessonViewHolder_ViewBinding implements Unbinder {
  private LessonRecyclerAdapter.LessonViewHolder target;

  @UiThread
  public LessonRecyclerAdapter$LessonViewHolder_ViewBinding(LessonRecyclerAdapter.LessonViewHolder target,
      View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'description'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'image'", AlignImageView.class);
    target.mask = Utils.findRequiredView(source, R.id.maskView, "field 'mask'");
    target.status = Utils.findRequiredViewAsType(source, R.id.statusImageView, "field 'status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonRecyclerAdapter.LessonViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.image = null;
    target.mask = null;
    target.status = null;
  }
}
