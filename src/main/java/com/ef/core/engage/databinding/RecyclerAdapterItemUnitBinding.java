/*
 * Gives field access to the unit list item's children under a RelativeLayout root. The inflate
 * overloads build the tree from the layout and pass its root to bind. bind checks each required
 * child by ID in order and stops at the first one that is absent. It then throws with that ID's
 * resource name, or returns a binding whose final fields are set once. One field, groupParent, is
 * the root itself rather than a looked-up child.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class RecyclerAdapterItemUnitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View centerAnchor;

  /**
   * Refers to the same object that getRoot returns, because bind assigns the cast root here
   * without an ID lookup.
   */
  @NonNull
  public final RelativeLayout groupParent;

  @NonNull
  public final ImageView imageViewSlash;

  @NonNull
  public final CustomizedFontTextView textViewTitle;

  @NonNull
  public final CustomizedFontTextView textViewUnitIndex;

  @NonNull
  public final CustomizedFontTextView textViewUnitStatus;

  private RecyclerAdapterItemUnitBinding(@NonNull RelativeLayout rootView,
      @NonNull View centerAnchor, @NonNull RelativeLayout groupParent,
      @NonNull ImageView imageViewSlash, @NonNull CustomizedFontTextView textViewTitle,
      @NonNull CustomizedFontTextView textViewUnitIndex,
      @NonNull CustomizedFontTextView textViewUnitStatus) {
    this.rootView = rootView;
    this.centerAnchor = centerAnchor;
    this.groupParent = groupParent;
    this.imageViewSlash = imageViewSlash;
    this.textViewTitle = textViewTitle;
    this.textViewUnitIndex = textViewUnitIndex;
    this.textViewUnitStatus = textViewUnitStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerAdapterItemUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerAdapterItemUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that addView below attaches exactly once. If attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.recycler_adapter_item_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerAdapterItemUnitBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.center_anchor;
      View centerAnchor = rootView.findViewById(id);
      if (centerAnchor == null) {
        break missingId;
      }

      // The root itself serves as groupParent. This step cannot fail a lookup and records no ID,
      // but a root that is not a RelativeLayout throws ClassCastException here, before the
      // remaining children are checked.
      RelativeLayout groupParent = (RelativeLayout) rootView;

      id = R.id.imageViewSlash;
      ImageView imageViewSlash = rootView.findViewById(id);
      if (imageViewSlash == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      CustomizedFontTextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewUnitIndex;
      CustomizedFontTextView textViewUnitIndex = rootView.findViewById(id);
      if (textViewUnitIndex == null) {
        break missingId;
      }

      id = R.id.textViewUnitStatus;
      CustomizedFontTextView textViewUnitStatus = rootView.findViewById(id);
      if (textViewUnitStatus == null) {
        break missingId;
      }

      return new RecyclerAdapterItemUnitBinding((RelativeLayout) rootView, centerAnchor,
          groupParent, imageViewSlash, textViewTitle, textViewUnitIndex, textViewUnitStatus);
    }
    // id still holds the ID tried last. For example, if textViewTitle is absent, id is
    // R.id.textViewTitle, and getResourceName gives its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
