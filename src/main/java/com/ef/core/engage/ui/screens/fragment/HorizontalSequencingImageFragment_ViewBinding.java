/*
 * Binds the image view of the image sequencing fragment on top of the base question bindings, and
 * clears it on unbind before the base bindings are cleared.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class HorizontalSequencingImageFragment_ViewBinding extends BaseQuestionsFragment_ViewBinding {
  private HorizontalSequencingImageFragment target;

  @UiThread
  public HorizontalSequencingImageFragment_ViewBinding(HorizontalSequencingImageFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or the view is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.multichoice_image_imageview, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    HorizontalSequencingImageFragment target = this.target;
    // A second unbind fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    super.unbind();
  }
}
