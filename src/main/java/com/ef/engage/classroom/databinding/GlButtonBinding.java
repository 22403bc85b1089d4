/*
 * Ties the gl_button layout, a LinearLayout root, to its card view and two text views. It can be
 * inflated on its own, or bind can wrap an included copy found inside a larger layout, as
 * FragmentClassroomSelectorBinding does with glButtonHolder. Bind checks glCv, glDescriptionTv and
 * glTitleTv in that order and builds the object only when all three are present.
 */
package com.ef.engage.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ef.engage.classroom.R;

/**
 * A view binding class for the layout: <code>gl_button</code>.
 */
@SuppressWarnings("unused")
public final class GlButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final CardView glCv;

  @NonNull
  public final TextView glDescriptionTv;

  @NonNull
  public final TextView glTitleTv;

  private GlButtonBinding(@NonNull LinearLayout rootView_, @NonNull CardView glCv,
      @NonNull TextView glDescriptionTv, @NonNull TextView glTitleTv) {
    this.rootView_ = rootView_;
    this.glCv = glCv;
    this.glDescriptionTv = glDescriptionTv;
    this.glTitleTv = glTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static GlButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the gl_button root itself. The addView below then
    // attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.gl_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.glCv;
      CardView glCv = rootView.findViewById(id);
      if (glCv == null) {
        break missingId;
      }

      id = R.id.glDescriptionTv;
      TextView glDescriptionTv = rootView.findViewById(id);
      if (glDescriptionTv == null) {
        break missingId;
      }

      id = R.id.glTitleTv;
      TextView glTitleTv = rootView.findViewById(id);
      if (glTitleTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any view handed to bind, including an include root,
      // must be one.
      return new GlButtonBinding((LinearLayout) rootView, glCv, glDescriptionTv, glTitleTv);
    }
    // Id holds whichever of the three lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
