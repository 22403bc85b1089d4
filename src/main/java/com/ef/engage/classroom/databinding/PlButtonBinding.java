/*
 * Ties the pl_button layout, a LinearLayout root, to a card view and its title and description
 * texts. FragmentClassroomSelectorBinding passes the included copy found at plButtonHolder to
 * bind, and the inflate overloads serve use on its own. Bind checks plCv, plDescriptionTv and
 * plTitleTv in order and calls the private constructor only when all of them exist, so no field of
 * an instance is null.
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
 * A view binding class for the layout: <code>pl_button</code>.
 */
@SuppressWarnings("unused")
public final class PlButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final CardView plCv;

  @NonNull
  public final TextView plDescriptionTv;

  @NonNull
  public final TextView plTitleTv;

  private PlButtonBinding(@NonNull LinearLayout rootView_, @NonNull CardView plCv,
      @NonNull TextView plDescriptionTv, @NonNull TextView plTitleTv) {
    this.rootView_ = rootView_;
    this.plCv = plCv;
    this.plDescriptionTv = plDescriptionTv;
    this.plTitleTv = plTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static PlButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate is told not to attach, so it hands back the new root rather than the parent.
    // Attaching happens by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.pl_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlButtonBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the id whose lookup returned null. For example, a layout lacking
    // only plTitleTv yields a message naming plTitleTv.
    missingId: {
      id = R.id.plCv;
      CardView plCv = rootView.findViewById(id);
      if (plCv == null) {
        break missingId;
      }

      id = R.id.plDescriptionTv;
      TextView plDescriptionTv = rootView.findViewById(id);
      if (plDescriptionTv == null) {
        break missingId;
      }

      id = R.id.plTitleTv;
      TextView plTitleTv = rootView.findViewById(id);
      if (plTitleTv == null) {
        break missingId;
      }

      return new PlButtonBinding((LinearLayout) rootView, plCv, plDescriptionTv, plTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
