/*
 * Wraps the home screen's action bar layout. inflate builds the view tree from the layout resource
 * and hands it to bind, which finds four child views by id and stores them in final fields, so
 * callers never have to look them up again. The constructor is private, so a binding can only come
 * out of bind, and every field is set once and is never null. If any required child is absent,
 * bind throws rather than return a partly filled binding.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewCustomActionbarHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionbarParent;

  @NonNull
  public final ImageView imageViewDropDown;

  @NonNull
  public final ImageButton resyncImageButton;

  @NonNull
  public final CustomizedFontTextView titleTextView;

  private ViewCustomActionbarHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionbarParent, @NonNull ImageView imageViewDropDown,
      @NonNull ImageButton resyncImageButton, @NonNull CustomizedFontTextView titleTextView) {
    this.rootView = rootView;
    this.actionbarParent = actionbarParent;
    this.imageViewDropDown = imageViewDropDown;
    this.resyncImageButton = resyncImageButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomActionbarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomActionbarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching turned off even when a parent is given, so the parent only supplies
    // layout params. The attach is done below, so the returned root is the inflated view and not
    // the parent. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.view_custom_actionbar_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomActionbarHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionbar_parent;
      LinearLayout actionbarParent = rootView.findViewById(id);
      if (actionbarParent == null) {
        break missingId;
      }

      id = R.id.imageViewDropDown;
      ImageView imageViewDropDown = rootView.findViewById(id);
      if (imageViewDropDown == null) {
        break missingId;
      }

      id = R.id.resyncImageButton;
      ImageButton resyncImageButton = rootView.findViewById(id);
      if (resyncImageButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      CustomizedFontTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewCustomActionbarHomeBinding((RelativeLayout) rootView, actionbarParent,
          imageViewDropDown, resyncImageButton, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
