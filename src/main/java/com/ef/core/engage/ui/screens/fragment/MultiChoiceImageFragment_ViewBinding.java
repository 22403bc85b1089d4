/*
 * Binds imageView on top of the base fragment's bindings. unbind clears this class's field first
 * and then lets the base binding clear its own fields.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class MultiChoiceImageFragment_ViewBinding extends BaseQuestionsFragment_ViewBinding {
  private MultiChoiceImageFragment target;

  @UiThread
  public MultiChoiceImageFragment_ViewBinding(MultiChoiceImageFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails with the given description if the layout has no multichoice_image_imageview.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.multichoice_image_imageview, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiChoiceImageFragment target = this.target;
    // Throws on a second unbind, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    super.unbind();
  }
}
